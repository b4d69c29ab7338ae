/*
 * Logs the first user in before each test, then ends the session in four ways. These are logging
 * out in the settings, a token changed on the server, a user type that a page refuses, and IM
 * disconnect errors. Each test checks the notice shown, either as a dialog message or as the last
 * toast. All tests except the user-type one also check that the application no longer reports a
 * user logged in; that one checks that the page closes instead.
 */
package com.eldero.mengniu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.eldero.commonlibrary.ShownToast;
import com.eldero.mengniu.AppRun;
import com.eldero.mengniu.MyApplication;
import com.eldero.mengniu.R;
import com.eldero.mengniu.ui.activity.MainActivity;
import com.eldero.mengniu.ui.activity.home.GoodsActivitiesActivity;
import com.eldero.mengniu.ui.activity.my.MySetActivity;
import com.hyphenate.EMError;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** B4 logging out in the settings; B6 the session's end: 204, 901 and the IM's notices. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private StandInServer server;
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        server = AppRun.start();
        main = AppRun.logInToMain("13800000001", "123456");
    }

    /**
     * Reads the standard android.R.id.message view, so the dialog passed in must be an alert-style
     * dialog that has one.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void loggingOutInTheSettingsEndsTheSessionAndTheMineTabOffersLogin() throws Exception {
        main.findViewById(R.id.rb_person_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_my_settings).performClick();
        MySetActivity settings = Robolectric.buildActivity(MySetActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.tv_set_logout).performClick();
        // Logging out asks for confirmation first; button1 is the dialog's positive button.
        assertEquals("是否确认退出？", message(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertFalse(MyApplication.getDefault().isUserLogin());
        // Logging out also clears the IM client's current user. The push alias is stored as an
        // empty string rather than removed, since a missing alias would read back as null.
        assertEquals(null, EMClient.getInstance().getCurrentUser());
        assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences("jpush", Context.MODE_PRIVATE)
                .getString("alias", null));

        // A new MainActivity shows the login entry on the mine tab once the session has ended.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.rb_person_center).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.findViewById(R.id.tv_mine_login).isShown());
    }

    @Test
    public void aSessionTheServerNoLongerKnowsIsLoggedOutWithANotice() throws Exception {
        // Changing the stored token means the app's token no longer matches the server's record
        // for the shop cart tab's requests.
        server.find("users", "id", "1").addProperty("token", "ended-elsewhere");
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rb_shop_cart).performClick();
        AppRun.await(() -> !MyApplication.getDefault().isUserLogin());
        assertEquals("登录失效，请重新登录", ShownToast.lastToast());
    }

    @Test
    public void aPageTheUserMayNotSeeAlertsAndGoesBack() throws Exception {
        // With userType set to 2, the promotions page must refuse this user.
        server.find("users", "id", "1").addProperty("userType", "2");
        GoodsActivitiesActivity promotions = Robolectric.buildActivity(GoodsActivitiesActivity.class).setup().get();
        // The login's loading dialog comes first; the alert is the first with a message.
        AppRun.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null);
        assertEquals("很抱歉，您当前没有权限访问当前页面", message(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(promotions.isFinishing());
    }

    @Test
    public void theImEndingTheSessionShowsWhyAndLogsOut() {
        // Each pair is an EMError code written as a string and the message expected for it; the
        // code is parsed back before calling disconnect.
        String[][] reasons = {{String.valueOf(EMError.USER_LOGIN_ANOTHER_DEVICE), "同一帐号已在其他设备登录"},
                {String.valueOf(EMError.USER_REMOVED), "账号被删除"}};
        for (String[] reason : reasons) {
            EMClient.getInstance().disconnect(Integer.parseInt(reason[0]));
            // The disconnect starts MainActivity from the application context. Building it from
            // that intent shows the dialog whose message names the reason.
            Intent notice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), notice.getComponent().getClassName());
            Robolectric.buildActivity(MainActivity.class, notice).setup();
            assertEquals(reason[1], message(ShadowDialog.getLatestDialog()));
            // Checked for each reason; the second pass runs after the first has already logged the
            // user out.
            assertFalse(MyApplication.getDefault().isUserLogin());
        }
    }
}
