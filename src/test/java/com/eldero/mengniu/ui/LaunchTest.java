package com.eldero.mengniu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.eldero.mengniu.AppRun;
import com.eldero.mengniu.R;
import com.eldero.mengniu.ui.activity.LoginActivity;
import com.eldero.mengniu.ui.activity.MainActivity;
import com.eldero.mengniu.ui.fragment.HomeFragment;
import com.eldero.mengniu.ui.fragment.ShopFragment;
import com.eldero.mengniu.ui.guide.FirstStart;
import com.eldero.mengniu.ui.guide.GuideActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/** A1 launch: from the launcher screen through the guide to the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void startTheServer() throws Exception {
        AppRun.start();
    }

    private Intent startedAfterSplash() {
        FirstStart splash = Robolectric.setupActivity(FirstStart.class);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheGuideThenLaterLaunchesGoToMain() {
        Intent first = startedAfterSplash();
        assertEquals(GuideActivity.class.getName(), first.getComponent().getClassName());

        assertEquals(MainActivity.class.getName(), AppRun.throughTheGuide(first).getComponent().getClassName());

        assertEquals(MainActivity.class.getName(), startedAfterSplash().getComponent().getClassName());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("phone", Context.MODE_PRIVATE)
                .getBoolean("firststart", true));
    }

    @Test
    public void mainShowsFiveTabsSwitchesAndAsksForLoginForTheCart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        int[] tabs = {R.id.rb_main_page, R.id.rb_mall, R.id.rb_shop_cart, R.id.rb_person_center, R.id.rb_gain_money};
        for (int tab : tabs) {
            assertTrue(main.findViewById(tab).isShown());
        }
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.content_container);
        assertTrue(shown instanceof HomeFragment);

        main.findViewById(R.id.rb_mall).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean shopShown = false;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopFragment) {
                shopShown = f.isVisible();
            } else if (f instanceof HomeFragment) {
                assertTrue(f.isHidden());
            }
        }
        assertTrue(shopShown);

        main.findViewById(R.id.rb_shop_cart).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
