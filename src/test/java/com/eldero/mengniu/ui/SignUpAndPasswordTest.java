/*
 * Robolectric tests that drive the sign-up and forgotten-password screens from the login screen
 * against the server AppRun.start returns, then read that server's state JSON to check what it
 * texted and stored. openFromLogin, type and askForACode are the screen steps. textedCode takes
 * the newest entry of the state's "codes" array, so it must come after askForACode. Each test
 * checks the text AppRun.answerTo gives for a button, in the order the screen's rules are expected
 * to fail.
 */
package com.eldero.mengniu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eldero.commonlibrary.ShownToast;
import com.eldero.mengniu.AppRun;
import com.eldero.mengniu.MyApplication;
import com.eldero.mengniu.R;
import com.eldero.mengniu.model.UserInfo;
import com.eldero.mengniu.ui.activity.LoginActivity;
import com.eldero.mengniu.ui.activity.WebViewActivity;
import com.eldero.mengniu.ui.activity.userinfo.ForgetPwdActivity;
import com.eldero.mengniu.ui.activity.userinfo.SignUpActivity;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** B2 signing up and B3 resetting a forgotten password, each with a texted code. */
@RunWith(RobolectricTestRunner.class)
public class SignUpAndPasswordTest {
    private StandInServer server;

    /**
     * Runs before every test. The tests below rely on users in the server's state, such as
     * 13800000001 with password 123456, and read that state through this field.
     */
    @Before
    public void startTheServer() throws Exception {
        server = AppRun.start();
    }

    /** Opens the screen that this link of the login screen starts. */
    private static <T extends Activity> T openFromLogin(int link, Class<T> screen) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(link).performClick();
        // The click only records an intent on the login screen's shadow. The target screen is
        // built from that intent, so it gets the same extras a real start would pass.
        return Robolectric.buildActivity(screen, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private static void type(Activity screen, int field, String text) {
        ((TextView) screen.findViewById(field)).setText(text);
    }
    /** Asks for a code and waits for the button's countdown, which starts when it was texted. */
    private static void askForACode(Activity screen, int button) throws Exception {
        // Runs the main looper's pending tasks first, so earlier work on the screen is done before
        // the click.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(button).performClick();
        // Waits until the button's label ends with "s". Before that, textedCode may still return
        // an older code.
        AppRun.await(() -> ((TextView) screen.findViewById(button)).getText().toString().endsWith("s"));
    }

    /** The code the server texted last. */
    private String textedCode() {
        JsonArray codes = server.state().getAsJsonArray("codes");
        // Takes the last element, so if a test asks for two codes this returns the second. An
        // empty array throws.
        return codes.get(codes.size() - 1).getAsJsonObject().get("code").getAsString();
    }

    private void logsIn(String phone, String password) throws Exception {
        LoginActivity login = AppRun.logIn(phone, password);
        // A login only counts as done once the login screen finishes, and the app must then report
        // a logged-in user.
        AppRun.await(login::isFinishing);
        assertTrue(MyApplication.getDefault().isUserLogin());
    }

    @Test
    public void aNewUserSignsUpWithTheTextedCodeAndLogsIn() throws Exception {
        SignUpActivity signUp = openFromLogin(R.id.sign_up, SignUpActivity.class);
        type(signUp, R.id.et_telphone, "13900000003");
        askForACode(signUp, R.id.but_signup_getcode);
        // The code field is expected to hold the texted code without the test typing it.
        assertEquals(textedCode(), ((TextView) signUp.findViewById(R.id.et_code)).getText().toString());
        type(signUp, R.id.et_new_pwd, "abc123");
        type(signUp, R.id.et_confrim_pwd, "abc123");
        signUp.findViewById(R.id.user_agreement).performClick();
        // The agreement link is expected to start WebViewActivity.
        assertEquals(WebViewActivity.class.getName(),
                shadowOf(signUp).getNextStartedActivity().getComponent().getClassName());
        ((CheckBox) signUp.findViewById(R.id.cb_isagree)).setChecked(true);
        assertEquals("注册成功", AppRun.answerTo(signUp, R.id.but_signup));
        assertTrue(signUp.isFinishing());

        // The new account logs in with the password it just set and has user type "3".
        logsIn("13900000003", "abc123");
        assertEquals("3", UserInfo.getInstance().getUserType());
    }

    @Test
    public void signingUpNeedsAnUnknownPhoneTheRightCodeMatchingPasswordsAndTheAgreement() throws Exception {
        SignUpActivity signUp = openFromLogin(R.id.sign_up, SignUpActivity.class);
        type(signUp, R.id.et_telphone, "13800000001");
        // A phone the server already knows is refused at the code request.
        assertEquals("该手机号已注册", AppRun.answerTo(signUp, R.id.but_signup_getcode));
        type(signUp, R.id.et_telphone, "13900000003");
        type(signUp, R.id.et_code, "123456");
        // No code has been requested for this phone yet, so the typed code is refused.
        assertEquals("验证码不正确，请重新输入", AppRun.answerTo(signUp, R.id.but_signup));
        askForACode(signUp, R.id.but_signup_getcode);
        type(signUp, R.id.et_new_pwd, "abc123");
        type(signUp, R.id.et_confrim_pwd, "abc124");
        // Now that a code has been texted, mismatched passwords are the next rule to fail, and
        // after them the unticked agreement.
        assertEquals("两次输入密码不一致", AppRun.answerTo(signUp, R.id.but_signup));
        type(signUp, R.id.et_confrim_pwd, "abc123");
        assertEquals("请同意用户协议", AppRun.answerTo(signUp, R.id.but_signup));
        ((CheckBox) signUp.findViewById(R.id.cb_isagree)).setChecked(true);
        // Picks a code that cannot match. If the texted code is 000000 it types 000001, otherwise
        // 000000.
        type(signUp, R.id.et_code, textedCode().equals("000000") ? "000001" : "000000");
        assertEquals("验证码不正确", AppRun.answerTo(signUp, R.id.but_signup));
        assertFalse(signUp.isFinishing());
        // None of the refused attempts added a user, so the server still holds 2 users.
        assertEquals(2, server.state().getAsJsonArray("users").size());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheTextedCode() throws Exception {
        // Another account logs in first, before the reset screen is opened from the login screen.
        logsIn("13800000002", "654321");
        ForgetPwdActivity reset = openFromLogin(R.id.forget_pwd, ForgetPwdActivity.class);
        assertEquals("忘记密码", ((TextView) reset.findViewById(R.id.title_bar_title)).getText().toString());
        type(reset, R.id.lt_telphone, "13900000009");
        // An unknown phone is refused at the code request.
        assertEquals("该手机号未注册", AppRun.answerTo(reset, R.id.but_get_code));
        type(reset, R.id.lt_telphone, "13800000001");
        // No code is typed afterwards; the reset is expected to succeed with the code field as the
        // screen leaves it after the request.
        askForACode(reset, R.id.but_get_code);
        type(reset, R.id.lt_new_pwd, "112233");
        type(reset, R.id.lt_confrim_pwd, "112233");
        assertEquals("密码修改成功", AppRun.answerTo(reset, R.id.but_confirm));
        // After a successful reset, the screen is expected to start the login screen. That screen
        // is built from the intent so its prefilled account field can be checked.
        LoginActivity afterReset = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(reset).getNextStartedActivity()).setup().get();
        assertEquals("13800000001", ((TextView) afterReset.findViewById(R.id.et_login_account)).getText().toString());

        LoginActivity old = AppRun.logIn("13800000001", "123456");
        // Both toast sources are checked: Robolectric must have shown a toast, and ShownToast's
        // last text must be the wrong-password message.
        AppRun.await(() -> ShadowToast.getLatestToast() != null && "密码错误".equals(ShownToast.lastToast()));
        // The old password 123456 no longer works, so the login screen stays open. The new
        // password then logs in.
        assertFalse(old.isFinishing());
        logsIn("13800000001", "112233");
    }
}
