/*
 * Drives the pay-for-another screen as the second user. Setup logs in, switches to the mine tab
 * and builds PayForGuestActivity from the intent MainActivity started. It also keeps the
 * order-code field for the tests. Each test types a code read from the server's orders collection
 * and taps pay. It then follows the started intents to the result screen, checking its text, the
 * last toast and whether the screen finishes. The last test covers codes that are refused before
 * any payment choice appears.
 */
package com.eldero.mengniu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eldero.commonlibrary.ShownToast;
import com.eldero.mengniu.AppRun;
import com.eldero.mengniu.R;
import com.eldero.mengniu.comment.pay.PayResultActivity;
import com.eldero.mengniu.ui.activity.MainActivity;
import com.eldero.mengniu.ui.activity.my.PayForGuestActivity;
import com.eldero.mengniu.wxapi.WXPayEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** D3 payment over the billing stand-ins and D4 paying another user's order. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
    /**
     * Set from AppRun.start in setup; codeOf reads order codes from it.
     */
    private StandInServer server;
    private PayForGuestActivity payForAnother;
    private EditText orderCode;

    /** User 2 opens 代付 from the mine tab. */
    @Before
    public void openPayForAnother() throws Exception {
        server = AppRun.start();
        MainActivity main = AppRun.logInToMain("13800000002", "654321");
        main.findViewById(R.id.rb_person_center).performClick();
        // Idling the main looper lets the tab switch settle before tv_me_pay is looked up and
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.tv_me_pay).performClick();
        // Built from the intent main just started, so whatever MainActivity put on that intent
        // reaches the screen under test.
        payForAnother = Robolectric.buildActivity(PayForGuestActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        orderCode = (EditText) payForAnother.findViewById(R.id.orderid);
    }

    /**
     * Maps an orderId such as 5001 to the orderCode stored for it in the server's orders
     * collection, which is what the user types.
     */
    private String codeOf(String orderId) {
        return server.find("orders", "orderId", orderId).get("orderCode").getAsString();
    }

    /** Enters the order number and waits for the choice of payment. */
    private void choosePaymentFor(String code) throws Exception {
        orderCode.setText(code);
        shadowOf(Looper.getMainLooper()).idle();
        payForAnother.findViewById(R.id.pay).performClick();
        // The condition checks for the first payment row as well as for a dialog, so a dialog
        // without the payment rows does not end the wait.
        AppRun.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rl_order_confirm_alipay) != null);
    }

    /**
     * Reads tv_pay_result from a PayResultActivity that has already been built and set up.
     */
    private static String outcome(Activity result) {
        return ((TextView) result.findViewById(R.id.tv_pay_result)).getText().toString();
    }

    @Test
    public void anotherUsersOrderPaidWithAlipayIsConfirmed() throws Exception {
        // Set before the payment row is tapped, so the payment call sees the paid state that the
        // assertions below rely on.
        PayTask.setPaid(true);
        choosePaymentFor(codeOf("5001"));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_order_confirm_alipay).performClick();
        // peek leaves the intent queued, so getNextStartedActivity on the next line can still take
        // it.
        AppRun.await(() -> shadowOf(payForAnother).peekNextStartedActivity() != null);
        Intent result = shadowOf(payForAnother).getNextStartedActivity();
        // The result intent must carry 9000 for this paid case; -1 is only the fallback when the
        // extra is missing.
        assertEquals(9000, result.getIntExtra("code", -1));
        PayResultActivity shown = Robolectric.buildActivity(PayResultActivity.class, result).setup().get();
        assertEquals("支付成功", outcome(shown));
        assertEquals("您已经成功支付", ShownToast.lastToast());
        // A confirmed payment finishes the pay-for-another screen, unlike the cancelled case
        // below.
        assertTrue(payForAnother.isFinishing());
    }

    @Test
    public void anUnpaidWechatPaymentIsShownAsCancelled() throws Exception {
        choosePaymentFor(codeOf("5001"));
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_order_confirm_wechat).performClick();
        AppRun.await(() -> shadowOf(payForAnother).peekNextStartedActivity() != null);
        // The intent goes to WXPayEntryActivity first. Building it lets it start
        // PayResultActivity, whose intent is then taken from the wechat activity's shadow.
        WXPayEntryActivity wechat = Robolectric.buildActivity(WXPayEntryActivity.class,
                shadowOf(payForAnother).getNextStartedActivity()).setup().get();
        PayResultActivity shown = Robolectric.buildActivity(PayResultActivity.class,
                shadowOf(wechat).getNextStartedActivity()).setup().get();
        assertEquals("支付已取消", outcome(shown));
        // A cancelled payment leaves the pay-for-another screen open.
        assertFalse(payForAnother.isFinishing());
    }

    @Test
    public void aMalformedUnknownOrPaidOrderNumberIsRefused() throws Exception {
        // A three-digit code is refused on the spot with a toast, without idling the looper. The
        // two codes in the loop get a different message through AppRun.answerTo.
        orderCode.setText("123");
        payForAnother.findViewById(R.id.pay).performClick();
        assertEquals("订单号有误请重新输入", ShownToast.lastToast());
        // A twenty-digit code that matches no order and the code of order 5002 both expect the
        // same message. The screen therefore does not tell an unknown order from a paid one.
        for (String code : new String[] {"12345678901234567890", codeOf("5002")}) {
            orderCode.setText(code);
            assertEquals("订单不存在或已支付", AppRun.answerTo(payForAnother, R.id.pay));
        }
    }
}
