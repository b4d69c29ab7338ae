/*
 * Drives the cart tab and the order confirmation screen for a logged-in user whose cart holds two
 * lines, checking both what the screens show and what the server records. Before each test,
 * openTheCart starts the server, logs in, switches main to the cart tab and waits until both lines
 * are listed, leaving `lines` pointing at the cart's RecyclerView for line() to read. settleBoth
 * ticks both lines, settles them, and builds the confirmation screen from the intent main started.
 * The coupon and payment-result screens are likewise built by hand from started intents, and the
 * coupon result is fed back with receiveResult.
 */
package com.eldero.mengniu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.eldero.commonlibrary.ShownToast;
import com.eldero.commonlibrary.rxbus.RxBus;
import com.eldero.mengniu.AppRun;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.ConfirmInfo;
import com.eldero.mengniu.comment.pay.PayResultActivity;
import com.eldero.mengniu.ui.activity.MainActivity;
import com.eldero.mengniu.ui.activity.my.OrderConfirmActivity;
import com.eldero.mengniu.ui.activity.my.OrderCouponActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.StandInServer;

/** D1 the cart and D2 the order confirmation, for user 1 with its two seeded cart lines. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CartAndOrderTest {
    private StandInServer server;
    private MainActivity main;
    /**
     * line() reads this list, so it must be looked up again whenever main is rebuilt.
     */
    private RecyclerView lines;

    @Before
    public void openTheCart() throws Exception {
        server = AppRun.start();
        main = AppRun.logInToMain("13800000001", "123456");
        main.findViewById(R.id.rb_shop_cart).performClick();
        // Runs the tab switch's posted work before the cart list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        lines = AppRun.find(main.findViewById(R.id.rv_cart_list), RecyclerView.class);
        // The lines come from the server asynchronously, so the test waits until both names are
        // listed.
        AppRun.await(() -> line("原味风味酸奶 200g") != null && line("巴氏鲜牛奶 250ml") != null);
    }

    /**
     * Matches the product name exactly; children without a tv_product_name view are skipped, and
     * null means no laid-out row has that name.
     */
    private View line(String goodsName) {
        for (int i = 0; i < lines.getChildCount(); i++) {
            TextView name = (TextView) lines.getChildAt(i).findViewById(R.id.tv_product_name);
            if (name != null && goodsName.equals(name.getText().toString())) {
                return lines.getChildAt(i);
            }
        }
        return null;
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Chooses both lines and settles them into the confirmation screen. */
    private OrderConfirmActivity settleBoth() throws Exception {
        line("巴氏鲜牛奶 250ml").findViewById(R.id.cb_cards_way).performClick();
        line("原味风味酸奶 200g").findViewById(R.id.cb_cards_way).performClick();
        main.findViewById(R.id.tv_cart_pay).performClick();
        // Settling completes asynchronously, so the test waits until the next activity has been
        // started.
        AppRun.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        OrderConfirmActivity confirm = Robolectric.buildActivity(OrderConfirmActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The receiver view may not exist or be filled yet, so both conditions are polled until
        // the address has loaded.
        AppRun.await(() -> confirm.findViewById(R.id.tv_order_confirm_receiver) != null
                && ((TextView) confirm.findViewById(R.id.tv_order_confirm_receiver)).getText().toString().contains("张丽"));
        return confirm;
    }

    @Test
    public void theCartTotalsTheChosenLinesChangesACountAndSettles() throws Exception {
        main.findViewById(R.id.tv_cart_pay).performClick();
        // Paying with no line ticked only shows a toast and starts nothing.
        assertEquals("选择商品", ShownToast.lastToast());
        line("巴氏鲜牛奶 250ml").findViewById(R.id.cb_cards_way).performClick();
        line("原味风味酸奶 200g").findViewById(R.id.cb_cards_way).performClick();
        assertEquals("192.00", text(R.id.tv_cart_total_money));
        assertEquals("去结算（2）", text(R.id.tv_cart_pay));

        line("原味风味酸奶 200g").findViewById(R.id.iv_cards_plus).performClick();
        // One more yogurt adds 6.00: 192.00 becomes 198.00, and the server's count rises to 3.
        assertEquals("198.00", text(R.id.tv_cart_total_money));
        AppRun.await(() -> server.find("cart", "shoppingCartId", "3002").get("buyCount").getAsInt() == 3);

        main.findViewById(R.id.tv_cart_pay).performClick();
        AppRun.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The cart hands the order to the confirmation screen as a serializable ConfirmInfo, whose
        // pay price equals the cart total of 198.00.
        ConfirmInfo info = (ConfirmInfo) shadowOf(main).getNextStartedActivity().getSerializableExtra("confirmInfo");
        assertEquals(2, info.getGoodsList().size());
        assertEquals(198.0, info.getPayPrice(), 0.001);
        assertEquals(2, info.getCouponUsers().size());
    }

    @Test
    public void aLineRemovedInEditModeLeavesTheServersCart() throws Exception {
        main.findViewById(R.id.title_bar_edit).performClick();
        // In edit mode the title button reads "完成", and each line shows a delete control.
        assertEquals("完成", text(R.id.title_bar_edit));
        line("巴氏鲜牛奶 250ml").findViewById(R.id.tv_cart_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppRun.await(() -> server.find("cart", "shoppingCartId", "3001") == null);
        // A new MainActivity loads the cart again, so the final check reads what the server kept
        // rather than the old list.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_shop_cart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        lines = AppRun.find(main.findViewById(R.id.rv_cart_list), RecyclerView.class);
        AppRun.await(() -> line("原味风味酸奶 200g") != null && line("巴氏鲜牛奶 250ml") == null);
    }

    /** A long press on a line asks to remove it and opens no goods detail besides. */
    @Test
    public void aLongPressOnALineOnlyAsksToRemoveIt() throws Exception {
        View goods = line("巴氏鲜牛奶 250ml").findViewById(R.id.ll_item_cards);
        long now = SystemClock.uptimeMillis();
        // Down and up are sent at the same point, one second apart, so the gesture is a press held
        // in place.
        goods.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the looper clock by a second lets the long-press timeout fire before the up
        // event arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        goods.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No activity was started, so the up event after the long press did not also count as a
        // tap that opens the goods.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The cart that a turn of the screen leaves behind no longer reloads on a change of city. */
    @Test
    public void aCityChangeAfterATurnLeavesTheOldCartAlone() throws Exception {
        line("原味风味酸奶 200g").findViewById(R.id.cb_cards_way).performClick();
        // A reference to the view from before the recreate is kept, so it is the old screen's view
        // that gets checked.
        TextView oldTotal = (TextView) main.findViewById(R.id.tv_cart_total_money);
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The city change is posted on RxBus as "LocationEvent", with a code and a city name.
        RxBus.getInstance().post("LocationEvent", new String[] {"4201", "武汉市"});
        shadowOf(Looper.getMainLooper()).idle();
        // Only the yogurt line is ticked: 2 at 6.00 gives 12.00, and the old view must still show
        // that value.
        assertEquals("12.00", oldTotal.getText().toString());
    }

    @Test
    public void theConfirmedOrderTakesTheAddressACouponPointsAndADateThenAsksHowToPay() throws Exception {
        OrderConfirmActivity confirm = settleBoth();
        confirm.findViewById(R.id.tv_order_confirm_btn).performClick();
        // Confirming with no delivery date is refused with a toast.
        assertEquals("请选择配送日期", ShownToast.lastToast());

        confirm.findViewById(R.id.tv_order_confirm_coupon).performClick();
        // The coupon screen is opened for a result, so its intent is taken from the
        // started-for-result record.
        Intent pick = shadowOf(confirm).getNextStartedActivityForResult().intent;
        OrderCouponActivity coupons = Robolectric.buildActivity(OrderCouponActivity.class, pick).setup().get();
        RecyclerView list = AppRun.find(coupons.getWindow().getDecorView(), RecyclerView.class);
        list.getChildAt(1).findViewById(R.id.ll_item_coupons).performClick();
        // Feeds the coupon screen's result code and intent back to the confirmation, as returning
        // from that screen would.
        shadowOf(confirm).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        EditText points = (EditText) confirm.findViewById(R.id.et_order_confirm_jifen);
        points.setText("2000");
        // 2000 is more points than the user holds, so a toast asks for another amount; 1000 is
        // then accepted.
        assertEquals("输入积分超过剩余积分，请重新输入", ShownToast.lastToast());
        points.setText("1000");
        confirm.findViewById(R.id.rl_order_confirm_receive).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Accepting the dialog keeps the date it was preset with.
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm.findViewById(R.id.tv_order_confirm_btn).performClick();
        AppRun.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rl_order_confirm_wechat) != null);

        // The new order has id 5006; after the coupon and the 1000 points, its price of 198.00 is
        // down to 162.00.
        JsonObject order = server.find("orders", "orderId", "5006");
        assertEquals(162.0, order.get("allGoodsPayPrice").getAsDouble(), 0.001);
        assertEquals("4001", order.get("receiptAddressId").getAsString());
        assertEquals("待支付", order.get("statusDetailCn").getAsString());
        assertEquals(20, order.get("orderCode").getAsString().length());
        // The chosen coupon is consumed, 260 points remain, and the ordered cart line is gone from
        // the server.
        assertNull(server.find("coupons", "couponUserMapId", "6002"));
        assertEquals(260, server.find("balance", "userId", "1").get("point").getAsInt());
        assertNull(server.find("cart", "shoppingCartId", "3001"));
        // The confirmation stays open while the pay dialog is shown.
        assertFalse(confirm.isFinishing());
    }

    /** The confirmation stays open while Alipay pays, then shows the result and closes. */
    @Test
    public void theConfirmationHearsThePaymentsResult() throws Exception {
        OrderConfirmActivity confirm = settleBoth();
        confirm.findViewById(R.id.rl_order_confirm_receive).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        confirm.findViewById(R.id.tv_order_confirm_btn).performClick();
        AppRun.await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rl_order_confirm_alipay) != null);
        // Makes the next PayTask payment report success.
        PayTask.setPaid(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_order_confirm_alipay).performClick();
        AppRun.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertFalse(confirm.isFinishing());
        // Only when the result screen is set up does the success toast appear and the confirmation
        // finish.
        Robolectric.buildActivity(PayResultActivity.class, shadowOf(confirm).getNextStartedActivity()).setup();
        assertEquals("支付成功", ShownToast.lastToast());
        assertTrue(confirm.isFinishing());
    }
}
