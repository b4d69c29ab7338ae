/*
 * Runs LoginActivity through AppRun.logIn against the server from AppRun.start and checks what a
 * login changes: the app's login flag, UserInfo, the chat client's current user, the push alias
 * stored in preferences and which screen follows. Malformed input is expected to be refused with a
 * toast before any request, while a server refusal shows the server's own message.
 * ShownToast.lastToast gives the text of the latest toast for these checks.
 */
package com.eldero.mengniu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.widget.EditText;

import com.eldero.commonlibrary.ShownToast;
import com.eldero.mengniu.AppRun;
import com.eldero.mengniu.MyApplication;
import com.eldero.mengniu.R;
import com.eldero.mengniu.chat.ChatHelper;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.model.UserInfo;
import com.eldero.mengniu.ui.activity.LoginActivity;
import com.eldero.mengniu.ui.activity.MainActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** B1 login through LoginActivity, as the app opens it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StandInServer server;

    @Before
    public void startTheServer() throws Exception {
        server = AppRun.start();
    }

    @Test
    public void theRightPasswordLogsInToTheShopAndTheImAndBindsThePushes() throws Exception {
        // Gives user 1 a head image path before login, so the chat user info built afterwards has
        // an avatar to check.
        server.find("users", "id", "1").addProperty("headImage", "/head/1.jpg");
        final LoginActivity login = AppRun.logIn("13800000001", "123456");
        // The screen finishes only when the login succeeds, so waiting for it marks the end of the
        // request.
        AppRun.await(login::isFinishing);
        assertTrue(MyApplication.getDefault().isUserLogin());
        UserInfo user = UserInfo.getInstance();
        assertEquals("1", user.getUserId());
        assertEquals("张三", user.getUserName());
        assertEquals(server.find("users", "id", "1").get("token").getAsString(), user.getToken());
        // Both the chat user and the push alias are the phone number with the "mn" prefix.
        assertEquals("mn13800000001", EMClient.getInstance().getCurrentUser());
        assertEquals("mn13800000001", RuntimeEnvironment.getApplication()
                .getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The avatar arrives after the login finishes, so it is awaited; it is the server's image
        // address joined with the head image path.
        AppRun.await(() -> ChatHelper.getInstance().getUserInfo("mn13800000001") != null && "http://203.0.113.10:8081/image/head/1.jpg"
                .equals(ChatHelper.getInstance().getUserInfo("mn13800000001").getAvatar()));
        assertEquals("张三", ChatHelper.getInstance().getUserInfo("mn13800000001").getNick());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity login = AppRun.logIn("13800000001", "1234567");
        // The wait is for a toast rather than for finishing, since a refused login keeps the
        // screen open.
        AppRun.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("密码错误", ShownToast.lastToast());
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.getDefault().isUserLogin());
    }

    @Test
    public void aMissingOrMalformedPhoneOrPasswordIsRefusedBeforeAsking() {
        // Each row is phone, password and expected toast: an empty phone, a ten-digit phone, an
        // eleven-digit phone starting with 2, an empty password, and passwords of 5 and 13
        // characters, just outside the 6 to 12 range.
        String[][] refused = {{"", "123456", "请输入手机号"}, {"1380000000", "123456", "手机号不合法"},
                {"23800000001", "123456", "手机号不合法"}, {"13800000001", "", "请输入密码"},
                {"13800000001", "12345", "密码长度范围6-12位"}, {"13800000001", "1234567890123", "密码长度范围6-12位"}};
        for (String[] attempt : refused) {
            LoginActivity login = AppRun.logIn(attempt[0], attempt[1]);
            // Read without waiting, so each refusal must be shown as soon as logIn returns.
            assertEquals(attempt[2], ShownToast.lastToast());
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void aLoginAskedForOnTheWayGoesBackWithTheLastPhoneFilledIn() throws Exception {
        LoginActivity first = AppRun.logIn("13800000001", "123456");
        AppRun.await(first::isFinishing);
        // Drains the MainActivity intent of the first login so the last check sees only what the
        // second login starts.
        shadowOf(first).getNextStartedActivity();

        Application app = RuntimeEnvironment.getApplication();
        // Opens login from the application context with the flag true, as a login asked for on the
        // way.
        ActivityGoto.getInstance().gotoLoginActivity(app, true);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // The phone of the last successful login is filled in.
        assertEquals("13800000001", ((EditText) again.findViewById(R.id.et_login_account)).getText().toString());
        ((EditText) again.findViewById(R.id.et_login_password)).setText("123456");
        again.findViewById(R.id.singin).performClick();
        AppRun.await(again::isFinishing);
        // This login finishes without starting MainActivity, going back to whatever asked for it.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
