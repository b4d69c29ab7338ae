/*
 * Opens the goods detail screen the way the app does, through ActivityGoto with a goods id, a set
 * flag and a city code. It then checks adding to the cart by count or by cycle, buying now,
 * collecting, sharing, set goods and the evaluation list. detailOf builds the activity from the
 * intent main started and waits for the name view, while cartLine and the collections array read
 * the server's state to confirm changes. Dialogs and popups are reached through Robolectric's
 * latest dialog or popup window, and taps that open screens are checked through the next started
 * intent.
 */
package com.eldero.mengniu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eldero.commonlibrary.ShownToast;
import com.eldero.mengniu.AppRun;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.ConfirmInfo;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.ui.activity.MainActivity;
import com.eldero.mengniu.ui.activity.my.OrderConfirmActivity;
import com.eldero.mengniu.ui.activity.shop.detail.CardsActivity;
import com.eldero.mengniu.ui.activity.shop.detail.EvaluateActivity;
import com.eldero.mengniu.ui.activity.shop.detail.GoodsDetailActivity;
import com.eldero.mengniu.view.NumberPicker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** C5 the goods detail and C6 its evaluations, as a logged-in user opens them. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {
    private StandInServer server;
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        server = AppRun.start();
        main = AppRun.logInToMain("13800000001", "123456");
    }

    /**
     * isSet is 1 for set goods, as the set test passes; the city code is always "4201" here.
     */
    private GoodsDetailActivity detailOf(String goodsId, int isSet) throws Exception {
        ActivityGoto.getInstance().gotoGoodsDetailActivity(main, goodsId, isSet, "4201");
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The detail content is filled in after loading, so the test waits for the name view to
        // appear.
        AppRun.await(() -> detail.findViewById(R.id.g_d_b_info_name_textview) != null);
        return detail;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
    /**
     * Scans the server's whole cart for user 1's line with this goods id and order days (0 for
     * retail, 30 for the cycle used here), and returns null if none matches.
     */
    private JsonObject cartLine(String goodsId, int days) {
        for (JsonElement line : server.state().getAsJsonArray("cart")) {
            JsonObject held = line.getAsJsonObject();
            if ("1".equals(held.get("userId").getAsString()) && goodsId.equals(held.get("goodsId").getAsString())
                    && held.get("orderDays").getAsInt() == days) {
                return held;
            }
        }
        return null;
    }

    @Test
    public void theDetailAddsToTheCartByCountOrCycleAndBuysNow() throws Exception {
        GoodsDetailActivity detail = detailOf("1001", 0);
        assertEquals("巴氏鲜牛奶 250ml", text(detail, R.id.g_d_b_info_name_textview));
        assertEquals("6.50", text(detail, R.id.g_d_b_info_currentpice_textview));

        AppRun.answerTo(detail, R.id.goods_detail_addshopcar_button);
        // Adding while the retail count is zero and no cycle is chosen is refused with a toast.
        assertEquals("订奶和零售至少选择一个", ShownToast.lastToast());
        detail.findViewById(R.id.number_picker_plus_button).performClick();
        detail.findViewById(R.id.number_picker_plus_button).performClick();
        AppRun.answerTo(detail, R.id.goods_detail_addshopcar_button);
        assertEquals("已加入购物车", ShownToast.lastToast());
        // Two taps on plus set the retail count, and the server stores the line with 0 order days
        // and count 2.
        assertEquals(2, cartLine("1001", 0).get("buyCount").getAsInt());

        detail.findViewById(R.id.g_d_b_info_milk_linearlayout).performClick();
        // The cycle chooser is a popup window, so it is read from the application shadow.
        PopupWindow cycles = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View chooser = cycles.getContentView();
        chooser.findViewById(R.id.number_picker_plus_button).performClick();
        chooser.findViewById(R.id.but_order_milk_confirm).performClick();
        assertEquals("30天  ￥6.0  2份", text(detail, R.id.g_d_b_info_cycle_textview));
        AppRun.answerTo(detail, R.id.goods_detail_addshopcar_button);
        // The cycle purchase is stored as a separate cart line with 30 order days.
        assertEquals(3, cartLine("1001", 30).get("buyCount").getAsInt());

        // Runs pending main-thread work before the next tap.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.goods_detail_buy_button).performClick();
        AppRun.await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(detail).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        ConfirmInfo info = (ConfirmInfo) confirm.getSerializableExtra("confirmInfo");
        assertEquals(30, info.getGoodsList().get(0).getOrderDays());
        assertEquals(2, info.getGoodsList().get(0).getBuyCount());
        // Buying now uses the chosen cycle: 30 days at 6.0 for 2 servings gives 360.0.
        assertEquals(360.0, info.getPayPrice(), 0.001);

        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.goods_detail_gotoshopcar_linearlayout).performClick();
        // The cart shortcut opens CardsActivity rather than switching a tab.
        assertEquals(CardsActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** A step up from a count typed below the start count reports the count the picker then shows. */
    @Test
    public void aStepFromATypedCountBelowTheStartReportsTheCountShown() throws Exception {
        NumberPicker picker = (NumberPicker) detailOf("1002", 0).findViewById(R.id.g_d_b_info_number_numberpicker);
        int[] heard = {-1};
        // The array holds the last reported count, with -1 meaning nothing has been reported yet.
        picker.setOnNumberPickerChangedListener(current -> heard[0] = current);
        ((EditText) picker.findViewById(R.id.number_picker_number_edittext)).setText("0");
        picker.findViewById(R.id.number_picker_plus_button).performClick();
        assertEquals(2, picker.getIntNumber());
        // After the step, the listener must report the same value that getIntNumber shows, which
        // is 2 here.
        assertEquals(2, heard[0]);
    }

    /** The goods' own details build their view again after it was taken down, as paging away and back does. */
    @Test
    public void theDetailsBuildTheirViewAgainAfterItWasTakenDown() throws Exception {
        GoodsDetailActivity detail = detailOf("1001", 0);
        FragmentManager fragments = detail.getSupportFragmentManager();
        Fragment info = fragments.findFragmentById(R.id.goods_detail_first_frameLayout);
        // commitNow detaches and reattaches the fragment at once, so its view is destroyed and
        // then built again before the assertion.
        fragments.beginTransaction().detach(info).commitNow();
        fragments.beginTransaction().attach(info).commitNow();
        assertEquals("巴氏鲜牛奶 250ml", text(detail, R.id.g_d_b_info_name_textview));
    }

    @Test
    public void collectingTogglesAndSharingOffersTheFivePlatforms() throws Exception {
        GoodsDetailActivity detail = detailOf("1001", 0);
        int before = server.state().getAsJsonArray("collections").size();
        ImageView icon = (ImageView) detail.findViewById(R.id.goods_detail_save_imageview);
        detail.findViewById(R.id.goods_detail_save_linearlayout).performClick();
        // The icon's source drawable shows when the server's answer has come back; the collection
        // count rises by one and later falls back.
        AppRun.await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_collection);
        assertEquals(before + 1, server.state().getAsJsonArray("collections").size());
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.goods_detail_save_linearlayout).performClick();
        AppRun.await(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_no_collection);
        assertEquals(before, server.state().getAsJsonArray("collections").size());

        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.goods_detail_share_linearlayout).performClick();
        View share = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String platform : new String[] {"QQ好友", "微信好友", "朋友圈", "QQ空间", "新浪微博"}) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            share.findViewsWithText(found, platform, View.FIND_VIEWS_WITH_TEXT);
            // The platform name is the assertion message, and each name must appear exactly once
            // in the share dialog.
            assertEquals(platform, 1, found.size());
        }
    }

    @Test
    public void aSetIsBoughtOnlyWithATemplateWhosePictureOpensBig() throws Exception {
        GoodsDetailActivity set = detailOf("1004", 1);
        // Set goods hide the add-to-cart button, so buying is the only way to order them.
        assertEquals(View.GONE, set.findViewById(R.id.goods_detail_addshopcar_button).getVisibility());
        AppRun.answerTo(set, R.id.goods_detail_buy_button);
        assertEquals("请至少选择一个定制模板", ShownToast.lastToast());
        set.findViewById(R.id.goods_custom).performClick();
        // The big picture screen is started from the application context, so its intent is read
        // from the application shadow.
        Intent big = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://203.0.113.10:8081/image/set1.jpg", big.getStringExtra("pic"));
    }

    @Test
    public void theEvaluationsListTheGoodsCommentsOrSayThereAreNone() throws Exception {
        GoodsDetailActivity detail = detailOf("1001", 0);
        detail.findViewById(R.id.g_d_b_info_evaluate_linearlayout).performClick();
        EvaluateActivity evaluations = Robolectric.buildActivity(EvaluateActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        View list = evaluations.getWindow().getDecorView();
        // The comments load asynchronously, so the test waits for one of them before checking the
        // others.
        AppRun.await(() -> found(list, "续订了三个月。"));
        assertTrue(found(list, "每天早上准时送到，奶味很浓。"));
        assertTrue(found(list, "瓶子很干净，孩子爱喝。"));

        // Goods 1003 has no evaluations, so the screen must show its empty-list message.
        EvaluateActivity none = Robolectric.buildActivity(EvaluateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EvaluateActivity.class).putExtra("goodsId", "1003"))
                .setup().get();
        AppRun.await(() -> found(none.getWindow().getDecorView(), "亲！暂无数据哦"));
    }

    /**
     * Needs the first view whose text matches to be actually shown, so a matching view that is
     * laid out but hidden does not count.
     */
    private static boolean found(View root, String text) {
        java.util.ArrayList<View> views = new java.util.ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return !views.isEmpty() && views.get(0).isShown();
    }
}
