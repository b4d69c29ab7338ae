/*
 * Checks the launch path in Robolectric: FirstStart's delayed hand-off to the guide on the first
 * launch and to MainActivity afterwards, MainActivity's tabs, the advertisement countdown and a
 * push notification's opened broadcast. Timers are driven by idling the main looper for a set
 * time, so each assertion about a started activity follows an idleFor long enough to cover the
 * screen's delay. The first-launch test depends on the order of its steps, because going through
 * the guide is what clears the "firststart" preference that a later launch reads.
 */
package com.eldero.mengniu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.eldero.mengniu.AppRun;
import com.eldero.mengniu.R;
import com.eldero.mengniu.ui.activity.AdvertisementActivity;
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

/**
 * A1 launch: from the launcher screen through the guide to the main screen and its tabs; the
 * advertisement screen; A7 a push notification's click.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void startTheServer() throws Exception {
        // The returned server is not kept, since no test here reads or edits its state.
        AppRun.start();
    }

    /**
     * Builds a fresh FirstStart, lets three seconds of looper time pass so its delay fires, checks
     * that the splash finishes itself and returns the intent it started.
     */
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

        // AppRun.throughTheGuide takes the guide intent and gives the intent that ends the guide,
        // which must open MainActivity.
        assertEquals(MainActivity.class.getName(), AppRun.throughTheGuide(first).getComponent().getClassName());

        // A second splash in the same test must skip the guide and go to MainActivity.
        assertEquals(MainActivity.class.getName(), startedAfterSplash().getComponent().getClassName());
        // The "firststart" flag in the "phone" preferences must be false after the guide; the
        // default of true makes a missing key fail.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("phone", Context.MODE_PRIVATE)
                .getBoolean("firststart", true));
    }

    /** Leaving the splash before its delay ends starts no next screen. */
    @Test
    public void backOnTheSplashBeforeItsDelayStartsNothing() {
        ActivityController<FirstStart> splash = Robolectric.buildActivity(FirstStart.class).setup();
        splash.get().onBackPressed();
        // Destroying the splash before idling means its pending delay runs after the screen is
        // gone, and it must then start nothing.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void mainShowsFiveTabsSwitchesAndAsksForLoginForTheCart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Runs pending fragment transactions so the home fragment is attached before the checks.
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
        // After switching to the mall, ShopFragment must be visible and HomeFragment hidden rather
        // than removed; other fragments are not checked.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopFragment) {
                shopShown = f.isVisible();
            } else if (f instanceof HomeFragment) {
                assertTrue(f.isHidden());
            }
        }
        assertTrue(shopShown);

        // The cart tab with no logged-in user starts LoginActivity instead of showing the cart.
        main.findViewById(R.id.rb_shop_cart).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The main screen opened at a page keeps the tab chosen afterwards when it is left and shown again. */
    @Test
    public void mainOpenedAtAPageKeepsTheChosenTabAlone() {
        Bundle page = new Bundle();
        // Opens main at page index 1 through the "index" entry of the "param" bundle.
        page.putInt("index", 1);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("param", page)).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.rb_main_page).performClick();
        // A full stop and restart cycle runs onStart and onResume again; the home tab chosen by
        // the click must survive it instead of the intent's page.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only the HomeFragment may be visible; every other fragment must not be.
            assertEquals(f instanceof HomeFragment, f.isVisible());
        }
    }

    @Test
    public void theAdvertisementCountsDownToMainOrIsSkipped() {
        AdvertisementActivity ad = Robolectric.setupActivity(AdvertisementActivity.class);
        // One second into the countdown the text reads "2"; three more seconds end it, finishing
        // the screen and starting MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("2", ((TextView) ad.findViewById(R.id.advertise_second)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(ad.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

        AdvertisementActivity skipped = Robolectric.setupActivity(AdvertisementActivity.class);
        // Skipping finishes the screen at once and starts MainActivity without waiting.
        skipped.findViewById(R.id.skip_tv).performClick();
        assertTrue(skipped.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        // Five more seconds outlast the countdown; the skipped screen's timer must not start a
        // second MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertNull(shadowOf(skipped).getNextStartedActivity());
    }

    /** Leaving the advertisement before its countdown ends starts no main screen. */
    @Test
    public void backOnTheAdvertisementBeforeItsCountdownStartsNothing() {
        ActivityController<AdvertisementActivity> ad = Robolectric.buildActivity(AdvertisementActivity.class).setup();
        ad.get().onBackPressed();
        ad.pause().stop().destroy();
        // Five seconds is longer than the countdown, so any timer left after destroy would have
        // fired by now.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);
        assertNull(shadowOf(ad.get()).getNextStartedActivity());
    }

    @Test
    public void openingAPushNotificationStartsTheLauncherScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // Sends the broadcast JPush uses for an opened notification, limited to the app's package
        // so only its own receiver gets it.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.ALERT", "您的订单已发货");
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver starts the screen from the application context, so the intent is read from
        // the application's shadow and must carry FLAG_ACTIVITY_NEW_TASK.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FirstStart.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
