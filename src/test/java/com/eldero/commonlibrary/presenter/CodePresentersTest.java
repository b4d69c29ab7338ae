package com.eldero.commonlibrary.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.commonlibrary.ShownToast;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.mengniu.AppRun;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** H2 the code presenters, driven by a caller's views: getting an SMS code and checking a code. */
@RunWith(RobolectricTestRunner.class)
public class CodePresentersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the presenters' listeners, with a Result or with null; the tests only count the
     * entries or read the first one.
     */
    private final List<Result> answers = new ArrayList<>();
    /**
     * Request bodies sent to /send, in arrival order; the server's handler adds them and the test
     * reads them.
     */
    private final List<String> emailed = new ArrayList<>();
    /**
     * Null unless startChecker ran; the first test does not start it, so stop checks for null.
     */
    private HttpServer checker;

    @After
    public void stop() {
        if (checker != null) {
            checker.stop(0);
        }
    }

    /** A code service on this machine: /send sends a code by e-mail, /check accepts the code 246810. */
    private void startChecker() throws Exception {
        // Port 0 lets the system pick a free port, which getRequestURL reads back through
        // getAddress().getPort().
        checker = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single handler serves every path; it tells a send from a check by comparing the path
        // with /send.
        checker.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            // Reads the request body byte by byte until read returns -1.
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
            String asked = body.toString("UTF-8");
            boolean sending = exchange.getRequestURI().getPath().equals("/send");
            if (sending) {
                emailed.add(asked);
            }
            // A send is always accepted. A check passes only if the body holds the exact text
            // "code":"246810", so {"code":"111111"} gets header code 403 and the message the tests
            // later expect as a toast.
            boolean right = sending || asked.contains("\"code\":\"246810\"");
            byte[] reply = ("{\"header\":{\"code\":" + (right ? 200 : 403) + ",\"message\":\""
                    + (right ? "ok" : "验证码不正确") + "\"},\"body\":{}}").getBytes("UTF-8");
            // The HTTP status is 200 even for a wrong code; the outcome is carried only in the
            // JSON header code.
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        checker.start();
    }

    private EditText field(String text) {
        EditText field = new EditText(context);
        field.setText(text);
        return field;
    }

    /**
     * Waits up to AppRun.await's limit, about 15 s, for at least count answers. It then asserts
     * exactly count, so an extra listener call also fails the test.
     */
    private void awaitAnswers(int count) throws Exception {
        AppRun.await(() -> answers.size() >= count);
        assertEquals(count, answers.size());
    }

    @Test
    public void theCodeButtonAsksTheServerThenCountsDownAndComesBack() throws Exception {
        StandInServer server = StandInServer.start();
        final EditText phone = field("1390000");
        PhoneNumberInputPresenter phoneInput = new PhoneNumberInputPresenter(context);
        phoneInput.setEtPhoneNumber(phone);
        // getRequestParams reads the phone field when the request is built, so the number set just
        // before the second click is the one sent.
        GetSMSCodePresenter getCode = new GetSMSCodePresenter(context) {
            @Override
            public int getBackgroundResID(boolean enabled) {
                return enabled ? android.R.color.holo_green_dark : android.R.color.darker_gray;
            }

            @Override
            public String getSMSCodeNotice() {
                return "获取验证码";
            }

            @Override
            public String getRequestURL() {
                return "http://203.0.113.10:8082/app/user/getVerificationCode";
            }

            @Override
            public JsonObject getRequestParams() {
                JsonObject body = new JsonObject();
                body.addProperty("telephone", phone.getText().toString());
                body.addProperty("validateType", "0");
                return body;
            }
        };
        TextView button = new TextView(context);
        getCode.setBtnSMSCode(button);
        getCode.setPhoneNumberInputPresenter(phoneInput);
        getCode.setGetSMSCodeListener(answers::add);
        // ready is called after the button, phone presenter and listener are set and before any
        // click.
        getCode.ready();

        // "1390000" is only 7 digits, so the phone check refuses it with a toast and the button
        // stays enabled.
        button.performClick();
        assertEquals("手机号码格式不正确，请重新输入", ShownToast.lastToast());
        assertTrue(button.isEnabled());

        phone.setText("13900000005");
        button.performClick();
        // The button is disabled as soon as a valid number is sent, before any reply arrives.
        assertFalse(button.isEnabled());
        awaitAnswers(1);
        String smsUUID = answers.get(0).getResult().get("smsUUID").getAsString();
        assertEquals("13900000005", server.find("codes", "smsUUID", smsUUID).get("telephone").getAsString());
        // idleFor advances the main looper's clock. The countdown text ending in 秒 is still shown
        // at 10 s, and by 31 s in total the button is back to its notice and enabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(button.getText().toString().endsWith("秒"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void aCheckedCodeReachesTheListenerAndAWrongOneShowsTheServersMessage() throws Exception {
        startChecker();
        final EditText code = field("111111");
        PhoneNumberInputPresenter phoneInput = new PhoneNumberInputPresenter(context);
        phoneInput.setEtPhoneNumber(field("13800000001"));
        CheckSMSCodePresenter check = new CheckSMSCodePresenter(context) {
            @Override
            public String getRequestURL() {
                return "http://127.0.0.1:" + checker.getAddress().getPort() + "/check";
            }

            @Override
            public JsonObject getRequestParams() {
                JsonObject body = new JsonObject();
                body.addProperty("code", code.getText().toString());
                return body;
            }
        };
        check.setEtVerCode(code);
        check.setPhoneNumberInputPresenter(phoneInput);

        // An empty code is refused at once with the fill-in toast.
        code.setText("");
        check.checkSMSCode(() -> answers.add(null));
        assertEquals("请填写验证码", ShownToast.lastToast());
        code.setText("111111");
        // "111111" reaches /check, gets 403, and its message shows as a toast while the listener
        // stays uncalled. The reply comes on another thread, so the test waits for the toast.
        check.checkSMSCode(() -> answers.add(null));
        AppRun.await(() -> "验证码不正确".equals(ShownToast.lastToast()));
        assertEquals("验证码不正确", ShownToast.lastToast());
        assertTrue(answers.isEmpty());
        code.setText("246810");
        // The accepted code calls the listener once.
        check.checkSMSCode(() -> answers.add(null));
        awaitAnswers(1);
    }

    @Test
    public void anEmailCodeGoesOnlyToAWellFormedAddressAndIsCheckedByTheServer() throws Exception {
        startChecker();
        final String service = "http://127.0.0.1:" + checker.getAddress().getPort();
        // "liu@" fails the e-mail format check, so the click shows a toast and emailed stays
        // empty.
        final EditText email = field("liu@");
        final EditText code = field("111111");
        EmailInputPresenter emailInput = new EmailInputPresenter(context);
        emailInput.setEtEmail(email);
        GetEmailVerCodePresenter getCode = new GetEmailVerCodePresenter(context) {
            @Override
            public String getEmailCodeNotice() {
                return "发送验证码";
            }

            @Override
            public int getBackgroundResID(boolean enabled) {
                return enabled ? android.R.color.holo_green_dark : android.R.color.darker_gray;
            }

            @Override
            public String getRequestURL() {
                return service + "/send";
            }

            @Override
            public JsonObject getRequestParams() {
                JsonObject body = new JsonObject();
                body.addProperty("email", email.getText().toString());
                return body;
            }
        };
        TextView button = new TextView(context);
        getCode.setBtnVerCode(button);
        getCode.setEmailInputPresenter(emailInput);
        getCode.setGetEmailVerCodeListener(() -> answers.add(null));
        getCode.ready();

        button.performClick();
        assertEquals("邮箱格式不正确，请重新输入", ShownToast.lastToast());
        assertTrue(emailed.isEmpty());
        email.setText("liu.min@example.com");
        button.performClick();
        assertFalse(button.isEnabled());
        awaitAnswers(1);
        // The /send body is exactly the JSON built by getRequestParams.
        assertEquals("{\"email\":\"liu.min@example.com\"}", emailed.get(0));

        CheckEmailVerCodePresenter check = new CheckEmailVerCodePresenter(context) {
            @Override
            public String getRequestURL() {
                return service + "/check";
            }

            @Override
            public JsonObject getRequestParams() {
                JsonObject body = new JsonObject();
                body.addProperty("code", code.getText().toString());
                return body;
            }
        };
        check.setEtVerCode(code);
        check.setEmailInputPresenter(emailInput);
        // The code field still holds "111111", so this first check gets the server's wrong-code
        // message.
        check.checkEmailVerCode(() -> answers.add(null));
        AppRun.await(() -> "验证码不正确".equals(ShownToast.lastToast()));
        assertEquals("验证码不正确", ShownToast.lastToast());
        code.setText("246810");
        check.checkEmailVerCode(() -> answers.add(null));
        // Two answers are expected because the send listener already added one.
        awaitAnswers(2);
    }
}
