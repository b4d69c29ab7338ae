/*
 * Checks the order screens of a logged-in user against the orders held on the server: the order
 * tabs, an order's detail, commenting on an order and stopping its delivery. Rows are found by
 * visible text. shown looks for an on-screen view whose text contains a string, row looks for an
 * order's code line, and rowOf climbs from a view to the RecyclerView child that holds it. Screens
 * are built from the intents the app starts, and screens started for a result hand that result
 * back through receiveResult. After each action the tests read the order's JSON on the server to
 * see what the app sent.
 */
package com.eldero.mengniu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.mengniu.AppRun;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.ConfirmInfo;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.ui.activity.MainActivity;
import com.eldero.mengniu.ui.activity.my.MyOrderActivity;
import com.eldero.mengniu.ui.activity.my.OrderCommentActivity;
import com.eldero.mengniu.ui.activity.my.OrderDetailActivity;
import com.eldero.mengniu.ui.activity.my.ReceiptAddressActivity;
import com.eldero.mengniu.ui.activity.my.StopMilkActivity;
import com.eldero.mengniu.ui.activity.my.StopMilkRecordActivity;
import com.eldero.mengniu.ui.activity.shop.detail.EvaluateActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.StandInServer;

/** E1 my orders, E2 an order's detail, E3 commenting an order, E4 stopping its delivery. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class OrdersTest {
    private StandInServer server;
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        server = AppRun.start();
        main = AppRun.logInToMain("13800000001", "123456");
    }

    private JsonObject order(String orderId) {
        // Returns the server's live JSON object, so reads made after an action see its current
        // fields.
        return server.find("orders", "orderId", orderId);
    }

    private String code(String orderId) {
        return order(orderId).get("orderCode").getAsString();
    }

    /** The shown view holding this text, or null. */
    private static View shown(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string, ignoring case, so a
        // search also finds longer texts that hold it.
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // isShown means the view and its ancestors are visible, and a true
            // getGlobalVisibleRect means part of the view is on screen. Views on hidden tabs or
            // scrolled off the screen are passed over.
            if (view.isShown() && view.getGlobalVisibleRect(new Rect())) {
                return view;
            }
        }
        return null;
    }

    /** The list row of the order with this code on the shown tab. */
    private static View row(Activity screen, String orderCode) {
        // Order codes follow the 订单号： label; when no such line shows, null passes through rowOf
        // unchanged.
        return rowOf(shown(screen, "订单号：" + orderCode));
    }

    /** The list row that holds this view, or null. */
    private static View rowOf(View view) {
        // Climbs until the parent is the RecyclerView, so the result is the row itself. A parent
        // that is not a View, as at the top of the window, ends the climb with null.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        return view;
    }

    private MyOrderActivity orders(int page) {
        // gotoOrderList starts the order list from main on the given tab. In these tests 0 is all
        // orders, 1 is to pay, 2 is to receive, 3 is to comment and 4 is completed.
        ActivityGoto.getInstance().gotoOrderList(main, page);
        return Robolectric.buildActivity(MyOrderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static void pickDate(int year, int month, int day) {
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so month 6 is passed as 5.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the date chosen with the positive button reach the screen before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the detail's 修改地址 and picks the address with these words from the list it opens. */
    private static void moveTo(OrderDetailActivity detail, String words) throws Exception {
        detail.findViewById(R.id.tv_order_dateil_modity).performClick();
        // The address list is started for a result, and the same intent is needed later to hand
        // that result back.
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        ReceiptAddressActivity addresses = Robolectric.buildActivity(ReceiptAddressActivity.class, pick).setup().get();
        AppRun.await(() -> shown(addresses, words) != null);
        rowOf(shown(addresses, words)).performClick();
        // The picked address reaches the detail through its result handler; the tests then wait
        // for the change to show on the server.
        shadowOf(detail).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
    }

    /** Opens the comment screen from the order's row on the 待评价 tab. */
    private OrderCommentActivity commentScreen(String orderId) throws Exception {
        MyOrderActivity toComment = orders(3);
        // Tab 3 lists orders waiting for a comment, and the row is awaited because the list fills
        // in after the screen opens.
        AppRun.await(() -> row(toComment, code(orderId)) != null);
        row(toComment, code(orderId)).findViewById(R.id.tv_item_comment_order).performClick();
        return Robolectric.buildActivity(OrderCommentActivity.class, shadowOf(toComment).getNextStartedActivity())
                .setup().get();
    }

    /** Opens 5002's detail and confirms its receipt there, so that it offers 评论. */
    private OrderDetailActivity receivedDetail() throws Exception {
        // 5002 is opened directly by its orderId, not from a list row.
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(main, OrderDetailActivity.class).putExtra("orderId", "5002")).setup().get();
        // Confirming receipt is offered before receipt; once it is confirmed, the detail offers
        // 评论.
        AppRun.await(() -> shown(detail, "确认收货") != null);
        shown(detail, "确认收货").performClick();
        AppRun.await(() -> shown(detail, "评论") != null);
        return detail;
    }

    @Test
    public void eachTabListsItsOrdersWhoseButtonsMoveThemOn() throws Exception {
        MyOrderActivity toPay = orders(1);
        AppRun.await(() -> row(toPay, code("5001")) != null);
        // 5002 must not be listed on the to-pay tab.
        assertEquals(null, row(toPay, code("5002")));

        MyOrderActivity all = orders(0);
        AppRun.await(() -> row(all, code("5004")) != null && row(all, code("5001")) != null);
        // The row is looked up again for each step because the list reloads after an action and
        // its row views can change.
        row(all, code("5001")).findViewById(R.id.tv_item_cancel_order).performClick();
        // button1 confirms the cancel dialog.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AppRun.await(() -> row(all, code("5001")) != null && "已关闭".equals(((TextView) row(all, code("5001"))
                .findViewById(R.id.tv_item_order_state)).getText().toString()));
        // Status 9 on the server goes with the 已关闭 label shown in the row.
        assertEquals(9, order("5001").get("status").getAsInt());

        AppRun.await(() -> row(all, code("5002")) != null);
        row(all, code("5002")).findViewById(R.id.tv_item_confirm_receipt).performClick();
        AppRun.await(() -> "待评价".equals(order("5002").get("statusDetailCn").getAsString()));

        AppRun.await(() -> row(all, code("5004")) != null);
        row(all, code("5004")).findViewById(R.id.tv_item_renew_order).performClick();
        AppRun.await(() -> shadowOf(all).peekNextStartedActivity() != null);
        // Renewing starts a screen with a ConfirmInfo built from the old order's goods: goods 1001
        // for 90 days.
        ConfirmInfo renewed = (ConfirmInfo) shadowOf(all).getNextStartedActivity().getSerializableExtra("confirmInfo");
        assertEquals("1001", renewed.getGoodsList().get(0).getGoodsId());
        assertEquals(90, renewed.getGoodsList().get(0).getOrderDays());
    }

    @Test
    public void theDetailMovesTheDeliveryToAnotherAddressAndConfirmsReceipt() throws Exception {
        MyOrderActivity all = orders(0);
        AppRun.await(() -> row(all, code("5002")) != null);
        View goods = row(all, code("5002")).findViewById(R.id.item_order_title);
        // The tap that opens the detail belongs to ll_item_order, so the climb goes up from the
        // title to that view.
        while (goods.getId() != R.id.ll_item_order) {
            goods = (View) goods.getParent();
        }
        goods.performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                shadowOf(all).getNextStartedActivity()).setup().get();
        AppRun.await(() -> shown(detail, "确认收货") != null);

        moveTo(detail, "临江雅苑");
        // Address 4002 is the one whose text contains 临江雅苑.
        AppRun.await(() -> "4002".equals(order("5002").get("receiptAddressId").getAsString()));

        // A fresh detail reads the order from the server again, so the address it shows proves the
        // move was stored.
        OrderDetailActivity again = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(main, OrderDetailActivity.class).putExtra("orderId", "5002")).setup().get();
        AppRun.await(() -> shown(again, "确认收货") != null);
        assertTrue(((TextView) again.findViewById(R.id.tv_order_dateil_address)).getText().toString().contains("临江雅苑"));
        shown(again, "确认收货").performClick();
        AppRun.await(() -> shown(again, "评论") != null);
        assertEquals("待评价", order("5002").get("statusDetailCn").getAsString());
    }

    @Test
    public void aReceivedCycleOrderStillTakesAnotherAddressAndAStop() throws Exception {
        // The order's receipt is already confirmed here, and the address and stop entries must
        // still work.
        OrderDetailActivity detail = receivedDetail();

        moveTo(detail, "临江雅苑");
        AppRun.await(() -> "4002".equals(order("5002").get("receiptAddressId").getAsString()));
        detail.findViewById(R.id.tv_order_dateil_stop).performClick();
        // The stop screen is started with a plain start and built from that intent.
        StopMilkActivity stop = Robolectric.buildActivity(StopMilkActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        stop.findViewById(R.id.tv_milk_start).performClick();
        pickDate(2026, 6, 20);
        stop.findViewById(R.id.tv_milk_stop).performClick();
        pickDate(2026, 6, 25);
        stop.findViewById(R.id.tv_milk_btn).performClick();
        AppRun.await(stop::isFinishing);
        // The new stop is stored alongside the stops the server already held, four in all.
        assertEquals(4, server.state().getAsJsonArray("stops").size());
    }

    @Test
    public void aDetailCommentedFromItsOwnButtonNoLongerOffersAnotherAddressOrAStop() throws Exception {
        OrderDetailActivity detail = receivedDetail();
        shown(detail, "评论").performClick();
        // Commenting from the detail uses a for-result start, so the detail learns of the comment
        // only from the result handed back below.
        Intent toComment = shadowOf(detail).getNextStartedActivityForResult().intent;
        OrderCommentActivity comment = Robolectric.buildActivity(OrderCommentActivity.class, toComment).setup().get();
        ((EditText) comment.findViewById(R.id.et_item_comment_content)).setText("送得很准时。");
        assertEquals("评价成功", AppRun.answerTo(comment, R.id.tv_order_comment_btn));
        shadowOf(detail).receiveResult(toComment, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        // Once the result is in, the order's action button is gone and the address-and-stop part
        // is no longer shown.
        AppRun.await(() -> detail.findViewById(R.id.tv_order_type_btn).getVisibility() == View.GONE);
        assertFalse(detail.findViewById(R.id.ll_order_dateil_modity).isShown());
    }

    @Test
    public void aCommentNeedsTextThenCompletesTheOrderAndShowsWithTheGoods() throws Exception {
        OrderCommentActivity comment = commentScreen("5003");
        // With no text, the button only answers with the reminder to write a comment.
        assertEquals("请填写评价内容", AppRun.answerTo(comment, R.id.tv_order_comment_btn));
        ((EditText) comment.findViewById(R.id.et_item_comment_content)).setText("整箱送到家，很方便。");
        assertEquals("评价成功", AppRun.answerTo(comment, R.id.tv_order_comment_btn));
        // An order commented from the 待评价 tab becomes 已完成 on the server.
        assertEquals("已完成", order("5003").get("statusDetailCn").getAsString());

        // The evaluation list for goods 1003 must show the new comment and the commenter's name.
        EvaluateActivity evaluations = Robolectric.buildActivity(EvaluateActivity.class,
                new Intent(main, EvaluateActivity.class).putExtra("goodsId", "1003")).setup().get();
        AppRun.await(() -> shown(evaluations, "整箱送到家，很方便。") != null);
        assertTrue(shown(evaluations, "张三") != null);
    }

    @Test
    public void aCycleOrderCompletedByItsCommentOffersARenewal() throws Exception {
        MyOrderActivity toReceive = orders(2);
        AppRun.await(() -> row(toReceive, code("5002")) != null);
        // 5002 has its receipt confirmed first, so that it is listed on the comment tab.
        row(toReceive, code("5002")).findViewById(R.id.tv_item_confirm_receipt).performClick();
        AppRun.await(() -> "待评价".equals(order("5002").get("statusDetailCn").getAsString()));
        OrderCommentActivity comment = commentScreen("5002");
        ((EditText) comment.findViewById(R.id.et_item_comment_content)).setText("一个月每天准时送到。");
        assertEquals("评价成功", AppRun.answerTo(comment, R.id.tv_order_comment_btn));

        MyOrderActivity done = orders(4);
        AppRun.await(() -> row(done, code("5002")) != null);
        // On tab 4, the completed cycle order offers a renewal.
        assertTrue(row(done, code("5002")).findViewById(R.id.tv_item_renew_order).isShown());
    }

    @Test
    public void aStopNeedsBothDatesWithinTheDeliveryAndIsThenRecorded() throws Exception {
        // The delivery start is taken from the order's own stopStartDate and passed as
        // deliverDate.
        Intent stopIntent = new Intent(main, StopMilkActivity.class).putExtra("orderId", "5002")
                .putExtra("deliverDate", order("5002").get("stopStartDate").getAsString());
        StopMilkActivity stop = Robolectric.buildActivity(StopMilkActivity.class, stopIntent).setup().get();
        stop.findViewById(R.id.tv_milk_start).performClick();
        pickDate(2026, 6, 20);
        // A start date alone is refused with a request for the stop date.
        assertEquals("请选择停奶时间", AppRun.answerTo(stop, R.id.tv_milk_btn));
        stop.findViewById(R.id.tv_milk_stop).performClick();
        pickDate(2026, 7, 10);
        // A stop date outside the delivery period is refused.
        assertEquals("停奶时间须在配送期内", AppRun.answerTo(stop, R.id.tv_milk_btn));
        stop.findViewById(R.id.tv_milk_stop).performClick();
        pickDate(2026, 6, 25);
        // With both dates inside the period, the stop is sent and the screen closes.
        stop.findViewById(R.id.tv_milk_btn).performClick();
        AppRun.await(stop::isFinishing);

        StopMilkRecordActivity records = Robolectric.buildActivity(StopMilkRecordActivity.class,
                new Intent(main, StopMilkRecordActivity.class).putExtra("orderId", "5002")).setup().get();
        // The record list shows the new start and end dates together with those of the stops the
        // server already held.
        AppRun.await(() -> shown(records, "2026-06-20") != null);
        assertTrue(shown(records, "2026-06-25") != null);
        assertTrue(shown(records, "2026-06-15") != null);
        assertTrue(shown(records, "2026-06-22") != null);
    }
}
