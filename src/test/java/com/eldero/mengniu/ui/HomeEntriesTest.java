/*
 * Drives the home tab's entry buttons in Robolectric and checks the list screens they open against
 * the data held by the server that AppRun.start() returns. Every test goes through open, which
 * builds MainActivity once per test and keeps it in the field main, clicks an entry and builds
 * whatever activity that click started. rows then waits until that screen's SimpleBaseAdapter
 * holds data, and tapFirstRow clicks the first clickable row and checks the goods detail intent it
 * starts. Some tests change the server's state or LocationUtil's local code, and those changes
 * must come before open so the new screen's request sees them.
 */
package com.eldero.mengniu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.eldero.mengniu.AppRun;
import com.eldero.mengniu.R;
import com.eldero.mengniu.model.goods.Custom;
import com.eldero.mengniu.model.goods.GoodsActivitiesItem;
import com.eldero.mengniu.model.goods.MilkOfGrid;
import com.eldero.mengniu.ui.activity.MainActivity;
import com.eldero.mengniu.ui.activity.shop.detail.GoodsDetailActivity;
import com.eldero.mengniu.util.LocationUtil;
import com.eldero.mengniu.view.pull2refresh.SimpleBaseAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** A6 the home tab's entries: the milk and yoghurt grids, the custom sets and the promotions. */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {
    /**
     * Set by AppRun.start() before each test; tests edit its state() JSON to shape what the
     * screens load.
     */
    private StandInServer server;
    /**
     * Built lazily by open and reused for the rest of one test, so consecutive opens click entries
     * on the same main screen; a test may also set it itself, as the type-two user test does.
     */
    private MainActivity main;

    @Before
    public void startTheServer() throws Exception {
        server = AppRun.start();
    }

    /** Taps the home tab's entry and opens the screen it starts, which then asks the server. */
    private Activity open(int entry) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // Runs pending main-looper work so the home tab is laid out and clickable before the
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        // The click must start an activity; if it starts none, this intent is null and classOf
        // fails on it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Building the screen with the started intent keeps its extras, so the new screen sees
        // what the home tab passed.
        return Robolectric.buildActivity(classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static RecyclerView list(Activity screen) {
        return AppRun.find(screen.getWindow().getDecorView(), RecyclerView.class);
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> rows(Activity screen) throws Exception {
        // Waits until the adapter holds at least one row, since the screen fills it from a server
        // reply; the cast is unchecked, so T is whatever row type the caller assigns the result
        // to.
        AppRun.await(() -> !((SimpleBaseAdapter<T>) list(screen).getAdapter()).getData().isEmpty());
        return ((SimpleBaseAdapter<T>) list(screen).getAdapter()).getData();
    }

    /** Taps the list's first row and gives the goods detail intent it starts. */
    private static Intent tapFirstRow(Activity screen) {
        RecyclerView rows = list(screen);
        // Scans only the attached row views and clicks the first one with a click listener,
        // skipping children without one.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).hasOnClickListeners()) {
                rows.getChildAt(i).performClick();
                break;
            }
        }
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Every entry screen here passes area code "4201" along with the goods to the detail
        // screen.
        assertEquals("4201", detail.getStringExtra("areaCode"));
        return detail;
    }

    @Test
    public void milkAndYoghurtGridsListTheirGoodsAndOpenTheDetail() throws Exception {
        Activity milk = open(R.id.iv_home_milk);
        assertEquals("新鲜牛奶", ((TextView) milk.findViewById(R.id.title_bar_title)).getText().toString());
        List<MilkOfGrid> milkRows = rows(milk);
        assertEquals(1, milkRows.size());
        assertEquals("巴氏鲜牛奶 250ml", milkRows.get(0).getGoodsName());
        Intent detail = tapFirstRow(milk);
        assertEquals("1001", detail.getStringExtra("goodsId"));
        // A grid goods opens the detail with isSet 0, while a custom set uses 1; the default of -1
        // makes a missing extra fail.
        assertEquals(0, detail.getIntExtra("isSet", -1));

        Activity yoghurt = open(R.id.iv_home_yoghurt);
        assertEquals("美味酸奶", ((TextView) yoghurt.findViewById(R.id.title_bar_title)).getText().toString());
        List<MilkOfGrid> yoghurtRows = rows(yoghurt);
        assertEquals("1002", yoghurtRows.get(0).getGoodsId());
        assertEquals(1, yoghurtRows.size());
    }

    @Test
    public void theGridLoadsPageAfterPageUntilTheLastAndIsEmptyWhereNothingIsSold() throws Exception {
        // Adds 24 copies of the first goods with ids 2000 to 2023, so with the original milk row
        // the grid has 25 goods to page through.
        JsonArray goods = server.state().getAsJsonArray("goods");
        for (int i = 0; i < 24; i++) {
            JsonObject copy = goods.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("goodsId", String.valueOf(2000 + i));
            goods.add(copy);
        }
        Activity milk = open(R.id.iv_home_milk);
        // The first page holds 20 rows, leaving 5 of the 25 for the next page.
        assertEquals(20, rows(milk).size());
        // Scrolling far past the end triggers the next page; the wait ends once the adapter counts
        // more than 21 items.
        list(milk).scrollBy(0, 100000);
        AppRun.await(() -> list(milk).getAdapter().getItemCount() > 21);
        assertEquals(25, rows(milk).size());
        // A further scroll at the end must add nothing: idling the looper lets any load run, and
        // the data stays at 25 rows.
        list(milk).scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, rows(milk).size());

        // Changing the local code makes the same entry ask for another area, where the server
        // sells none of these goods, so the screen shows its empty-data text.
        LocationUtil.setLocalCode("4403");
        Activity elsewhere = open(R.id.iv_home_milk);
        // The empty view is looked up before waiting, because it exists in the layout and is only
        // shown once the empty reply arrives.
        TextView empty = findText(elsewhere.getWindow().getDecorView(), "亲！暂无数据哦");
        AppRun.await(() -> empty.isShown());
        // rowsNow reads without waiting, since rows would keep waiting for data that never comes.
        assertTrue(rowsNow(elsewhere).isEmpty());
    }

    private static List<?> rowsNow(Activity screen) {
        return ((SimpleBaseAdapter<?>) list(screen).getAdapter()).getData();
    }

    private static TextView findText(View root, String text) {
        List<View> found = new ArrayList<>();
        // findViewsWithText takes an ArrayList, so the list is built as one and cast back; get(0)
        // below throws when no view has the text.
        root.findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }

    @Test
    public void customSetsShowTheirPicturesAndOpenTheDetailAsASet() throws Exception {
        Activity custom = open(R.id.iv_home_custome);
        List<Custom> sets = rows(custom);
        assertEquals(1, sets.size());
        assertEquals("定制生日鲜奶礼盒", sets.get(0).getName());
        ConvenientBanner<?> banner = AppRun.find(custom.getWindow().getDecorView(), ConvenientBanner.class);
        // The banner is expected to hold two child views once the set's pictures load.
        AppRun.await(() -> banner.getChildCount() == 2);
        Intent detail = tapFirstRow(custom);
        assertEquals("1004", detail.getStringExtra("goodsId"));
        // A custom set opens the detail with isSet 1.
        assertEquals(1, detail.getIntExtra("isSet", -1));
    }

    @Test
    public void promotionsListTheGoodsOnOfferInThePagesColour() throws Exception {
        Activity promotions = open(R.id.iv_home_interact);
        List<GoodsActivitiesItem> offers = rows(promotions);
        assertEquals(2, offers.size());
        assertEquals("1002", offers.get(0).getGoodsId());
        assertEquals("1003", offers.get(1).getGoodsId());
        // The title bar's background must be a plain ColorDrawable of rgb(232, 84, 60).
        assertEquals(Color.rgb(232, 84, 60),
                ((ColorDrawable) promotions.findViewById(R.id.title_bar_root).getBackground()).getColor());
        assertEquals("1002", tapFirstRow(promotions).getStringExtra("goodsId"));
    }

    @Test
    public void aUserOfTypeTwoIsToldPromotionsAreForOrdinaryUsers() throws Exception {
        // Logs in a type-two user and clicks on its main screen directly instead of through open,
        // since no activity is expected to start.
        main = AppRun.logInToMain("13800000002", "654321");
        main.findViewById(R.id.iv_home_interact).performClick();
        // The promotions entry starts nothing for this user; a dialog shows the refusal text
        // instead.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("很抱歉，该活动只对普通用户开放",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }
}
