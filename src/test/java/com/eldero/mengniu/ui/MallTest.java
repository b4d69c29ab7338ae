/*
 * Drives the mall tab, its search screen and its goods-type screens through Robolectric, against
 * the server returned by AppRun.start, whose JSON state each test edits before acting. Every test
 * begins in openTheMall, which opens the mall on a fresh main screen. Tests read the screen back
 * through names, which collects the shown goods titles in view-tree order. Screens started by taps
 * are followed with next, which takes the started intent and builds that activity from it. Paging
 * is driven by scrolling RecyclerViews to their end, and a failed page comes from swapping a
 * server array for a plain number and then restoring it.
 */
package com.eldero.mengniu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.commonlibrary.ShownToast;
import com.eldero.mengniu.AppRun;
import com.eldero.mengniu.R;
import com.eldero.mengniu.ui.activity.MainActivity;
import com.eldero.mengniu.ui.activity.WebViewActivity;
import com.eldero.mengniu.ui.activity.shop.CityListActivity;
import com.eldero.mengniu.ui.activity.shop.SearchActivity;
import com.eldero.mengniu.ui.activity.shop.ShopTypeActivity;
import com.eldero.mengniu.ui.activity.shop.ShopTypeList;
import com.eldero.mengniu.ui.activity.shop.detail.GoodsDetailActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** C1 the mall tab, C2 search, C3 goods types. */
@RunWith(RobolectricTestRunner.class)
public class MallTest {
    private StandInServer server;
    private MainActivity main;

    @Before
    public void openTheMall() throws Exception {
        // The server is started before the main screen is built, so the screen's first requests
        // can be answered. Later edits to server.state() change what later requests get, and the
        // tests that append goods rely on that.
        server = AppRun.start();
        // setup() runs the activity through create, start, resume and visible, so its views can be
        // clicked at once.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_mall).performClick();
        // The mall fills in asynchronously, so each test starts only once at least one goods title
        // is shown.
        AppRun.await(() -> !names(main).isEmpty());
    }

    /** The goods names that the screen shows, top to bottom. */
    private static List<String> names(Activity screen) {
        return names(screen.getWindow().getDecorView());
    }

    private static List<String> names(View root) {
        List<String> names = new ArrayList<>();
        collect(root, names);
        return names;
    }

    /**
     * Walks the tree depth first, parent before children, so titles come in layout order. Only the
     * two title ids count, and isShown drops views that are hidden themselves or sit under a
     * hidden ancestor.
     */
    private static void collect(View view, List<String> names) {
        int id = view.getId();
        if ((id == R.id.tv_item_shop_title || id == R.id.tv_product_name) && view.isShown()) {
            names.add(((TextView) view).getText().toString());
        }
        // The instanceof test sits in the loop condition, so a plain view runs no iterations
        // instead of failing the cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), names);
        }
    }

    private <T extends Activity> T next(Activity from, Class<T> screen) {
        // Idling the main looper first lets posted work from the tap run, so the start is already
        // recorded when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken only once; if nothing was started, the next line fails on null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from that very intent keeps its extras, which the tests read back through
        // getIntent.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Adds copies of the yoghurt 1002, which is sold in Wuhan. */
    private void addYoghurts(int count) {
        JsonArray goods = server.state().getAsJsonArray("goods");
        for (int i = 0; i < count; i++) {
            // deepCopy leaves the original 1002 unchanged while the copy's goodsId is rewritten.
            // With count 10 the ids run from 3000 to 3009, giving eleven goods of that kind in
            // all.
            JsonObject copy = server.find("goods", "goodsId", "1002").deepCopy();
            copy.addProperty("goodsId", String.valueOf(3000 + i));
            goods.add(copy);
        }
    }

    /** Scrolls the list to its end while the server fails every goods request, then lets it answer again. */
    private void failALoadMore(RecyclerView list) throws Exception {
        // The real array is kept so that the same object, copies included, can be put back
        // afterwards.
        JsonElement goods = server.state().get("goods");
        server.state().add("goods", new JsonPrimitive(0));
        // A distance far beyond any list height always lands at the end, which is what asks for
        // the next page.
        list.scrollBy(0, 100000);
        // Forty rounds of a 25 ms sleep and a looper idle give about one second for the failing
        // answer to arrive off the main thread and be handled on it.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only requests answered before this line meet the failure; later ones see the goods
        // again.
        server.state().add("goods", goods);
    }

    /** Scrolls the list back a little and to its end until it holds this many rows. */
    private static void scrollUntil(RecyclerView list, int rows) throws Exception {
        AppRun.await(() -> {
            // At the end, a further scrollBy moves nothing, and RecyclerView reports no scroll
            // when nothing moved. The one-pixel step back gives the following call a real move,
            // which can ask for the page again.
            list.scrollBy(0, -1);
            list.scrollBy(0, 100000);
            // Exact equality means a page added twice would never satisfy the wait.
            return list.getAdapter().getItemCount() == rows;
        });
    }

    @Test
    public void theMallPagesSortsAndOpensItsAdsAndGoods() throws Exception {
        JsonArray goods = server.state().getAsJsonArray("goods");
        // Five copies of the third goods, with ids 2000 to 2004 and prices 50 to 54, add enough
        // rows for the grid to need a second page.
        for (int i = 0; i < 5; i++) {
            JsonObject copy = goods.get(2).getAsJsonObject().deepCopy();
            copy.addProperty("goodsId", String.valueOf(2000 + i));
            copy.addProperty("goodsPrice", 50 + i);
            goods.add(copy);
        }
        View price = main.findViewById(R.id.menu_title_3);
        AppRun.find(main.findViewById(R.id.banner), ImageView.class).performClick();
        // The banner's image opens the web screen, and the address to load travels as the url
        // extra.
        assertEquals("http://203.0.113.10:8082/app/html/ad1.html", next(main, WebViewActivity.class).getIntent()
                .getStringExtra("url"));

        // Tapping this sort header re-sorts the grid. The test then expects the whole-milk goods
        // first and the yoghurt last once every page is in.
        price.performClick();
        RecyclerView grid = AppRun.find(main.findViewById(R.id.rv_shop_list), RecyclerView.class);
        // The grid holds seven rows before any paging; the name check alone could be met before
        // that count is reached.
        AppRun.await(() -> names(main).contains("全脂纯牛奶 250ml×12盒") && grid.getAdapter().getItemCount() == 7);
        assertEquals("全脂纯牛奶 250ml×12盒", names(main).get(0));
        // Scrolling to the end asks for the next page, which takes the count from 7 to 9.
        grid.scrollBy(0, 100000);
        AppRun.await(() -> grid.getAdapter().getItemCount() == 9);
        // A second scroll brings the last rows into view, because names walks only the rows that
        // are attached.
        grid.scrollBy(0, 100000);
        AppRun.await(() -> names(main).contains("原味风味酸奶 200g"));
        assertEquals("原味风味酸奶 200g", names(main).get(names(main).size() - 1));

        // Only attached children are searched, which is why the grid was scrolled to its end
        // first; the row holding the yoghurt takes the click.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (names(grid.getChildAt(i)).contains("原味风味酸奶 200g")) {
                grid.getChildAt(i).performClick();
            }
        }
        GoodsDetailActivity detail = next(main, GoodsDetailActivity.class);
        // The detail screen receives the tapped goods' id as the goodsId extra.
        assertEquals("1002", detail.getIntent().getStringExtra("goodsId"));
    }

    /** A mall page that failed to load is asked for again on the next scroll, not skipped. */
    @Test
    public void aMallPageThatFailedIsLoadedOnTheNextScroll() throws Exception {
        // Ten copies plus the original make eleven yoghurts for the grid under menu_title_1. Seven
        // rows show first, the failing scroll adds none, and the retried page brings the count to
        // fourteen.
        addYoghurts(10);
        main.findViewById(R.id.menu_title_1).performClick();
        RecyclerView grid = AppRun.find(main.findViewById(R.id.rv_shop_list), RecyclerView.class);
        AppRun.await(() -> grid.getAdapter().getItemCount() == 7);
        failALoadMore(grid);
        scrollUntil(grid, 14);
    }

    /** Picks 深圳市 from the city list that the mall's area opens, and waits for the mall to show it. */
    private void pickShenzhen() throws Exception {
        main.findViewById(R.id.tv_shop_area).performClick();
        CityListActivity cities = Robolectric.buildActivity(CityListActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.country_lvcountry);
        // Three rows show once the cities load, and position 1 is the city the mall is then
        // expected to show.
        AppRun.await(() -> list.getChildCount() == 3);
        list.performItemClick(list.getChildAt(1), 1, 0);
        // Picking a city must close the list by itself.
        assertTrue(cities.isFinishing());
        TextView area = (TextView) main.findViewById(R.id.tv_shop_area);
        // No result is handed back through receiveResult, so the area text and the single-goods
        // list change by a path other than onActivityResult.
        AppRun.await(() -> "深圳市".equals(area.getText().toString()) && names(main).size() == 1);
    }

    @Test
    public void anotherCityPickedFromTheListReloadsTheMall() throws Exception {
        pickShenzhen();
        assertEquals("全脂纯牛奶 250ml×12盒", names(main).get(0));
    }

    /** The mall of a main screen that was closed no longer answers a city picked afterwards. */
    @Test
    public void aClosedMainScreensMallIgnoresACityPickedLater() throws Exception {
        // A second main screen is opened on the mall and then destroyed, while main stays alive to
        // receive the pick.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        closed.get().findViewById(R.id.rb_mall).performClick();
        AppRun.await(() -> !names(closed.get()).isEmpty());
        TextView area = (TextView) closed.get().findViewById(R.id.tv_shop_area);
        String before = area.getText().toString();
        // The screen goes through pause and stop before destroy, the order in which an activity
        // ends.
        closed.pause().stop().destroy();
        pickShenzhen();
        // The destroyed screen's area keeps its earlier text even though main switched to 深圳市.
        assertEquals(before, area.getText().toString());
    }

    @Test
    public void searchFindsGoodsByAPartOfTheirNameButNeedsAWord() throws Exception {
        main.findViewById(R.id.ll_shop_screach).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        EditText word = (EditText) search.findViewById(R.id.et_title_bar_title);
        // Focus is placed on the word field, as it would be while typing.
        shadowOf(search).setCurrentFocus(word);
        search.findViewById(R.id.iv_search_btn).performClick();
        // An empty word must be answered with this toast.
        assertEquals("请输入关键字", ShownToast.lastToast());

        word.setText("牛奶");
        search.findViewById(R.id.iv_search_btn).performClick();
        // 牛奶 matches two names by a part of each, and the two asserts fix the order in which they
        // are shown.
        AppRun.await(() -> names(search).size() == 2);
        assertEquals("巴氏鲜牛奶 250ml", names(search).get(0));
        assertEquals("全脂纯牛奶 250ml×12盒", names(search).get(1));
    }

    @Test
    public void searchPagesPastTheFirstTenAndKeepsThem() throws Exception {
        JsonArray goods = server.state().getAsJsonArray("goods");
        // Ten copies of the third goods, with ids 2000 to 2009, plus the original give eleven
        // matches for 纯牛奶.
        for (int i = 0; i < 10; i++) {
            JsonObject copy = goods.get(2).getAsJsonObject().deepCopy();
            copy.addProperty("goodsId", String.valueOf(2000 + i));
            goods.add(copy);
        }
        main.findViewById(R.id.ll_shop_screach).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        EditText word = (EditText) search.findViewById(R.id.et_title_bar_title);
        shadowOf(search).setCurrentFocus(word);
        word.setText("纯牛奶");
        search.findViewById(R.id.iv_search_btn).performClick();
        RecyclerView list = AppRun.find(search.findViewById(R.id.rv_search_list), RecyclerView.class);
        // Scrolling inside the wait keeps asking for more rows until the eleventh, past a first
        // page of ten, is in.
        AppRun.await(() -> {
            list.scrollBy(0, 100000);
            return list.getAdapter().getItemCount() == 11;
        });
    }

    /** A search page that failed to load is asked for again on the next scroll. */
    @Test
    public void aSearchPageThatFailedIsLoadedOnTheNextScroll() throws Exception {
        addYoghurts(10);
        main.findViewById(R.id.ll_shop_screach).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        EditText word = (EditText) search.findViewById(R.id.et_title_bar_title);
        shadowOf(search).setCurrentFocus(word);
        word.setText("酸奶");
        search.findViewById(R.id.iv_search_btn).performClick();
        RecyclerView list = AppRun.find(search.findViewById(R.id.rv_search_list), RecyclerView.class);
        // The eleven yoghurts fill a first page of ten; after the failed load, the retried page
        // adds the eleventh.
        AppRun.await(() -> list.getAdapter().getItemCount() == 10);
        failALoadMore(list);
        scrollUntil(list, 11);
    }

    /** Opens the goods types from the mall and taps 酸奶. */
    private ShopTypeList openTheYoghurtType() throws Exception {
        main.findViewById(R.id.ib_shop_type).performClick();
        ShopTypeActivity types = next(main, ShopTypeActivity.class);
        ExpandableListView groups = (ExpandableListView) types.findViewById(R.id.rv_shop_type_list);
        // Six rows show once the types load, and position 2 is expected to be 酸奶.
        AppRun.await(() -> groups.getChildCount() == 6);
        // The item id is read from the list itself, so the click carries the same id a real tap
        // would.
        groups.performItemClick(groups.getChildAt(2), 2, groups.getItemIdAtPosition(2));
        return next(types, ShopTypeList.class);
    }

    @Test
    public void aGoodsTypeListsOnlyItsGoodsFromTheFirstOpen() throws Exception {
        ShopTypeList yoghurt = openTheYoghurtType();
        assertEquals("酸奶", ((TextView) yoghurt.findViewById(R.id.title_bar_title)).getText().toString());
        AppRun.await(() -> !names(yoghurt).isEmpty());
        // Only the original 1002 is a yoghurt in this test, so exactly one name shows.
        assertEquals(1, names(yoghurt).size());
        assertEquals("原味风味酸奶 200g", names(yoghurt).get(0));
    }

    /** A goods type pages on past a failed page and keeps its margins and the place scrolled to. */
    @Test
    public void aGoodsTypePagesOnKeepingItsMarginsAndPlace() throws Exception {
        addYoghurts(10);
        ShopTypeList yoghurt = openTheYoghurtType();
        // The type list's grid is the first RecyclerView found in its window.
        RecyclerView grid = AppRun.find(yoghurt.getWindow().getDecorView(), RecyclerView.class);
        AppRun.await(() -> grid.getAdapter().getItemCount() == 10);
        // The first row's left decoration is measured before paging, so it can be compared once
        // the new page is in.
        int margin = grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(0));
        failALoadMore(grid);
        // The step back and then the long scroll retry the failed page, as scrollUntil does.
        grid.scrollBy(0, -1);
        grid.scrollBy(0, 100000);
        AppRun.await(() -> grid.getAdapter().getItemCount() == 11);
        // Idling lets the layout of the new rows settle before the margin is measured again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(margin, grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(0)));
        // A first visible position above 0 means the grid stayed near its end rather than jumping
        // back to the top.
        assertTrue(((LinearLayoutManager) grid.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    /** The goods types stop their spinner when they fail to load. */
    @Test
    public void theGoodsTypesStopTheirSpinnerWhenTheyFailToLoad() throws Exception {
        // A number in place of goodsClasses makes the types request fail, with the message
        // asserted below.
        server.state().add("goodsClasses", new JsonPrimitive(0));
        main.findViewById(R.id.ib_shop_type).performClick();
        ShopTypeActivity types = next(main, ShopTypeActivity.class);
        AppRun.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("参数检验错误", ShownToast.lastToast());
        // After the failure, the pull-to-refresh spinner must no longer be refreshing.
        assertFalse(((SwipeRefreshLayout) types.findViewById(R.id.swipe_container)).isRefreshing());
    }
}
