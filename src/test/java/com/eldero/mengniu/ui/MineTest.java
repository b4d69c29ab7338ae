/*
 * Exercises the mine tab, the screens it opens and the make-money tab, all on a main screen
 * reached by logging in. The tall default screen size set on the class lets long lists lay out
 * many rows at once. Screens are read as text through text and screen, which join the text of
 * every shown TextView with a bar after each piece. Screens are opened through open, which taps an
 * entry on main and builds the activity from the intent it started. Paging and failure cases
 * append copies to server arrays, or swap an array for a number and restore it afterwards.
 */
package com.eldero.mengniu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.eldero.commonlibrary.ShownToast;
import com.eldero.mengniu.AppRun;
import com.eldero.mengniu.R;
import com.eldero.mengniu.chat.ui.ChatActivity;
import com.eldero.mengniu.ui.activity.MainActivity;
import com.eldero.mengniu.ui.activity.makemoney.TurnOverActivity;
import com.eldero.mengniu.ui.activity.makemoney.WithdrawActivity;
import com.eldero.mengniu.ui.activity.my.AboutActivity;
import com.eldero.mengniu.ui.activity.my.AboutVideo;
import com.eldero.mengniu.ui.activity.my.CollectionActivity;
import com.eldero.mengniu.ui.activity.my.CouponActivity;
import com.eldero.mengniu.ui.activity.my.FeedBackActivity;
import com.eldero.mengniu.ui.activity.my.MyOrderActivity;
import com.eldero.mengniu.ui.activity.shop.detail.GoodsDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** G1 the mine tab and its screens (G2 collections … G6 customer service), G7 the make-money tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class MineTest {
    private StandInServer server;
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        // The server is started first so the login made by logInToMain can be answered;
        // logInToMain returns the main screen.
        server = AppRun.start();
        main = AppRun.logInToMain("13800000001", "123456");
    }

    private static String text(View view) {
        // Each piece of text gets a trailing bar, so a contains check cannot match a phrase made
        // by joining two neighbouring texts.
        StringBuilder all = new StringBuilder();
        // Buttons and EditTexts are TextViews too, so their text is included, while hidden views
        // are skipped.
        if (view instanceof TextView && view.isShown()) {
            all.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private static String screen(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    private String shown(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps the tab or entry and opens the screen it starts. */
    private <T extends Activity> T open(int entry, Class<T> type) {
        // Idling first runs any posted work, so earlier starts are already recorded before this
        // tap's intent is consumed.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void tab(int tab) {
        // Idling before and after the tap lets the tab switch finish, so the tab's views can be
        // found on main.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMineTabShowsTheUserAndPointsAndOpensTheOrderTabs() throws Exception {
        tab(R.id.rb_person_center);
        // The points line fills in after the tab shows, so the wait is on its full text.
        AppRun.await(() -> "积分：1260".equals(shown(R.id.tv_my_point)));
        assertEquals("张三", shown(R.id.tv_my_name));
        MyOrderActivity toReceive = open(R.id.ll_me_order_redceipt, MyOrderActivity.class);
        // The to-receive entry must open the order list on tab 2.
        assertEquals(2, toReceive.getIntent().getIntExtra("page", -1));
    }

    @Test
    public void collectionsListCancelAndOpen() throws Exception {
        tab(R.id.rb_person_center);
        CollectionActivity collections = open(R.id.tv_me_collection, CollectionActivity.class);
        // Both collected goods must be shown before a row is picked.
        AppRun.await(() -> screen(collections).contains("原味风味酸奶 200g") && screen(collections).contains("全脂纯牛奶"));
        View row = list(collections).getChildAt(1);
        // The row order is not fixed, so the goods id is worked out from row 1's text: if it shows
        // 全脂纯牛奶 the id is 1003, otherwise it is 1002.
        String goods = text(row).contains("全脂纯牛奶") ? "1003" : "1002";
        row.performLongClick();
        // button1 is the positive button of the dialog the long press opened, and it confirms the
        // cancel.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // The collection leaves the server's array once the cancel request is answered.
        AppRun.await(() -> server.find("collections", "goodsId", goods) == null);
        assertTrue(!screen(collections).contains(goods.equals("1003") ? "全脂纯牛奶" : "原味风味酸奶"));

        // With one row left, row 0 is the other goods; for example, when 1003 was cancelled, the
        // remaining row must open 1002.
        View left = list(collections).getChildAt(0);
        left.performClick();
        Intent detail = shadowOf(collections).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(goods.equals("1003") ? "1002" : "1003", detail.getStringExtra("goodsId"));
    }

    /** A long press on a collection asks whether to cancel it and opens nothing. */
    @Test
    public void aLongPressOnACollectionOnlyAsksToCancelIt() throws Exception {
        tab(R.id.rb_person_center);
        CollectionActivity collections = open(R.id.tv_me_collection, CollectionActivity.class);
        AppRun.await(() -> list(collections).getChildCount() == 2);
        View row = list(collections).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // A real press is sent as a down event and an up event one second later, so the long-press
        // timeout passes while the finger is down.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // idleFor advances the looper clock, which fires the long-press callback posted on the
        // down event.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Nothing was started, so the release after the long press was not also taken as a tap.
        assertNull(shadowOf(collections).getNextStartedActivity());
    }

    private static android.support.v7.widget.RecyclerView list(Activity screen) {
        return AppRun.find(screen.getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class);
    }

    /** The rows that the screen's list holds. */
    private static int rows(Activity screen) {
        return list(screen).getAdapter().getItemCount();
    }

    @Test
    public void collectionsAndTheCashStreamLoadTheirSecondPageOnce() throws Exception {
        // Ten copies each take both arrays to twelve entries. The collections get copies of entry
        // 0, and the stream gets copies that alternate between its first two entries.
        JsonArray collections = server.state().getAsJsonArray("collections");
        JsonArray stream = server.state().getAsJsonArray("moneyStream");
        for (int i = 0; i < 10; i++) {
            collections.add(collections.get(0).deepCopy());
            stream.add(stream.get(i % 2).deepCopy());
        }
        tab(R.id.rb_person_center);
        CollectionActivity collected = open(R.id.tv_me_collection, CollectionActivity.class);
        // Scrolling inside the wait keeps asking for the next page until at least twelve rows
        // exist.
        AppRun.await(() -> {
            list(collected).scrollBy(0, 100000);
            return rows(collected) >= 12;
        });
        // Another second of idle time would let a repeated answer for the second page arrive.
        // Exactly twelve rows means that page was added once.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(12, rows(collected));

        tab(R.id.rb_gain_money);
        // The cash stream opens from the make-money tab and must load the same twelve rows.
        TurnOverActivity cash = open(R.id.ll_turnover, TurnOverActivity.class);
        AppRun.await(() -> rows(cash) == 12);
    }

    /** A page of collections that failed to load is asked for again on the next scroll. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aPageOfCollectionsThatFailedIsLoadedOnTheNextScroll() throws Exception {
        // This test runs on a shorter screen than the class default, so the first ten rows can
        // overflow it and the scroll to the end has somewhere to go.
        JsonArray collections = server.state().getAsJsonArray("collections");
        for (int i = 0; i < 10; i++) {
            collections.add(collections.get(0).deepCopy());
        }
        tab(R.id.rb_person_center);
        CollectionActivity collected = open(R.id.tv_me_collection, CollectionActivity.class);
        // The first page holds ten of the twelve collections.
        AppRun.await(() -> rows(collected) == 10);
        JsonElement kept = server.state().get("collections");
        server.state().add("collections", new JsonPrimitive(0));
        // The toast count is taken before the scroll, so only a toast that comes after it ends the
        // wait.
        int toasts = ShadowToast.shownToastCount();
        // While the number sits in place of the array, the page request fails.
        list(collected).scrollBy(0, 100000);
        AppRun.await(() -> ShadowToast.shownToastCount() > toasts);
        // Restoring the same array brings back all twelve entries for the retry.
        server.state().add("collections", kept);
        // The one-pixel step back makes the following scroll a real move, so the list asks for the
        // page again, and that page must bring exactly twelve rows.
        AppRun.await(() -> {
            list(collected).scrollBy(0, -1);
            list(collected).scrollBy(0, 100000);
            return rows(collected) == 12;
        });
    }

    @Test
    public void couponsAboutAndFeedbackShowWhatTheServerHolds() throws Exception {
        tab(R.id.rb_person_center);
        CouponActivity coupons = open(R.id.ll_me_coupon, CouponActivity.class);
        AppRun.await(() -> screen(coupons).contains("夏日鲜奶券"));
        // The assertion message is the whole screen text, so a failure shows what was on screen.
        assertTrue(screen(coupons), screen(coupons).contains("10.0元") && screen(coupons).contains("有限期至：2027-12-31"));

        AboutActivity about = open(R.id.ll_my_about, AboutActivity.class);
        AppRun.await(() -> screen(about).contains("我们为您每日配送新鲜乳品到家"));
        about.findViewById(R.id.iv_about_picture).performClick();
        // The video screen is started with a plain start, so it is taken from the about screen's
        // next started activity.
        AboutVideo video = Robolectric.buildActivity(AboutVideo.class, shadowOf(about).getNextStartedActivity())
                .setup().get();
        // The shadow VideoView keeps the URI it was given, so the address can be checked without
        // playing anything.
        assertEquals("http://203.0.113.10:8081/video/about.mp4",
                shadowOf((VideoView) video.findViewById(R.id.vv_about_video)).getVideoURIString());

        FeedBackActivity feedback = open(R.id.tv_me_feedback, FeedBackActivity.class);
        // Submitting with no text must only show the reminder toast.
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        assertEquals("请输入反馈内容", ShownToast.lastToast());
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("希望增加周末配送时段");
        feedback.findViewById(R.id.tv_feedback_submit).performClick();
        // A successful submit closes the screen, after which the server's feedback array holds the
        // text as its first entry.
        AppRun.await(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShownToast.lastToast());
        assertEquals("希望增加周末配送时段", server.state().getAsJsonArray("feedback").get(0).getAsJsonObject()
                .get("content").getAsString());
    }

    @Test
    public void customerServiceChatShowsTheSentMessagesWithTheirTime() throws Exception {
        tab(R.id.rb_person_center);
        main.findViewById(R.id.tv_my_contact).performClick();
        // The chat start is awaited rather than read at once; peek leaves the intent in place for
        // getNextStartedActivity below.
        AppRun.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        assertEquals("mnkefu01", chat.getIntent().getStringExtra("userId"));
        assertTrue(screen(chat).contains("在线客服"));
        EditText input = (EditText) chat.findViewById(R.id.chat_input_edittext);
        // Each message is typed and then sent in turn, so the send button reads the field once for
        // each message.
        for (String message : new String[] {"你好，明天的奶能晚点送吗？", "送到门口就行"}) {
            input.setText(message);
            chat.findViewById(R.id.chat_send_button).performClick();
        }
        ListView messages = (ListView) chat.findViewById(R.id.chat_msg_listview);
        // Idling lets the list update before its adapter count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, messages.getAdapter().getCount());
        String shownChat = text(messages);
        assertTrue(shownChat, shownChat.contains("你好，明天的奶能晚点送吗？") && shownChat.contains("送到门口就行"));
        // (?s) lets . match across line breaks in the joined text. The pattern needs one or two
        // hour digits, a colon and two minute digits somewhere in the messages.
        assertTrue(shownChat, shownChat.matches("(?s).*\\d{1,2}:\\d{2}.*"));
    }

    @Test
    public void aWithdrawalWithinTheBalanceShowsInTheBalanceAndTheCashStream() throws Exception {
        tab(R.id.rb_gain_money);
        TextView balance = (TextView) main.findViewById(R.id.fragment_money_total);
        // The starting balance of 128.5 is shown with a ￥ sign.
        AppRun.await(() -> "￥128.5".equals(balance.getText().toString()));
        WithdrawActivity withdraw = open(R.id.iv_withdraw, WithdrawActivity.class);
        EditText amount = (EditText) withdraw.findViewById(R.id.et_withdraw_count);
        // The first Button found in the window is taken as the withdraw button.
        Button take = AppRun.find(withdraw.getWindow().getDecorView(), Button.class);
        take.performClick();
        // Empty and zero amounts get their toasts straight after the tap, with no wait.
        assertEquals("请输入提款金额", ShownToast.lastToast());
        amount.setText("0");
        take.performClick();
        assertEquals("请输入的金额不能为0", ShownToast.lastToast());
        amount.setText("200");
        // The refusal of 200, which exceeds 128.5, comes asynchronously, so the toast count is
        // taken here and the wait is on a new toast.
        int toasts = ShadowToast.shownToastCount();
        take.performClick();
        AppRun.await(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("提现金额不能超过账户余额", ShownToast.lastToast());
        // 28.5 leaves 128.5 − 28.5 = 100 in the account.
        amount.setText("28.5");
        take.performClick();
        AppRun.await(withdraw::isFinishing);
        assertEquals("提现申请成功", ShownToast.lastToast());

        // Leaving the tab and coming back makes it load the balance again, which should now read
        // ￥100.
        tab(R.id.rb_main_page);
        tab(R.id.rb_gain_money);
        AppRun.await(() -> "￥100".equals(balance.getText().toString()));
        TurnOverActivity stream = open(R.id.ll_turnover, TurnOverActivity.class);
        AppRun.await(() -> screen(stream).contains("提现到中国工商银行"));
        // The stream lists the withdrawal as a negative amount with two decimals.
        assertTrue(screen(stream).contains("-28.50"));
        // The server's own balance record for user 1 must hold 100, within 0.001.
        assertEquals(100.0, server.find("balance", "userId", "1").get("balance").getAsDouble(), 0.001);
    }
}
