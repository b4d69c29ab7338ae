package com.eldero.mengniu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.mengniu.ui.activity.MainActivity;
import com.eldero.mengniu.ui.guide.FirstStart;
import com.eldero.mengniu.ui.guide.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start (see the README): the stand-in server, then the app's launcher under Robolectric
 * through the first-launch guide to the main screen, which talks to the server. Prints the main
 * screen's visible text and saves it as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void run() throws Exception {
        AppRun.start();
        FirstStart launcher = Robolectric.setupActivity(FirstStart.class);
        // Advancing the looper 3 s lets the launcher start its next activity.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // The guide appears only when the launcher chooses it; otherwise the next intent already
        // leads to the main screen.
        if (GuideActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = AppRun.throughTheGuide(next);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // About 2 s of real time, idling after each 50 ms, lets replies from the server's threads
        // reach the main looper.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View screen = main.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        visibleText(screen, text);
        System.out.println("Main screen (" + main.getClass().getSimpleName() + "):" + text);
        // The bitmap takes the decor view's laid-out size, which the 360x640dp xhdpi qualifiers
        // set.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory the test runs in.
        File file = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void visibleText(View view, StringBuilder text) {
        // A shown TextView with text is printed. A hidden or empty one matches neither branch, so
        // it adds nothing.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
