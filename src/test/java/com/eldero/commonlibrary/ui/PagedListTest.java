package com.eldero.commonlibrary.ui;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.activity.BaseListViewActivity;
import com.eldero.mengniu.AppRun;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/** H6 the list bases: a caller's screen pages through the server's goods with BaseListViewActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PagedListTest {

    /** A caller's screen: the goods names, page by page, from goods/search. */
    public static class GoodsNames extends BaseListViewActivity {
        /**
         * Starts with no data; each row shows one string in android.R.id.text1.
         */
        final BaseQuickAdapter<String, BaseViewHolder> names =
                new BaseQuickAdapter<String, BaseViewHolder>(android.R.layout.simple_list_item_1, null) {
                    @Override
                    protected void convert(BaseViewHolder holder, String name) {
                        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(name);
                    }
                };

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The library's layout is set first, then init runs, then onRefreshAction loads the
            // first page.
            setContentView(com.eldero.commonlibrary.R.layout.fragment_address_picker);
            init();
            onRefreshAction();
        }

        @Override
        public BaseQuickAdapter getAdapter() {
            return names;
        }

        @Override
        public String getRequestURL() {
            return "http://203.0.113.10:8082/app/goods/search";
        }

        @Override
        public JsonObject getRequestParams() {
            JsonObject body = new JsonObject();
            // getNextPage supplies the page number of the request being built.
            body.addProperty("pageNum", getNextPage());
            // With 20 per page, the first load fills 20 rows and the next page carries the rest.
            body.addProperty("pageSize", 20);
            body.addProperty("areaCode", "4201");
            body.addProperty("isSet", 0);
            return body;
        }

        @Override
        public void dealWithResult(Result result) {
            List<String> page = new ArrayList<>();
            for (JsonElement goods : result.getResult().getAsJsonArray("rows")) {
                page.add(goods.getAsJsonObject().get("goodsName").getAsString());
            }
            // addData appends the page's names to what is already listed.
            addData(page);
        }
    }

    /** A caller's screen that lists the goods' specs, which it cannot read from a goods without one. */
    public static class GoodsSpecs extends GoodsNames {
        @Override
        public void dealWithResult(Result result) {
            List<String> page = new ArrayList<>();
            for (JsonElement goods : result.getResult().getAsJsonArray("rows")) {
                // A goods without goodsSpec gives null from get, so getAsString throws and this
                // page cannot be read.
                page.add(goods.getAsJsonObject().get("goodsSpec").getAsString());
            }
            addData(page);
        }
    }

    @Test
    public void theListLoadsTwentyThenTheRestWhenScrolledToItsEnd() throws Exception {
        StandInServer server = StandInServer.start();
        JsonArray goods = server.state().getAsJsonArray("goods");
        // Adds 24 copies of the third seeded goods, with ids 3000 to 3023 and names ending 0 to
        // 23.
        for (int i = 0; i < 24; i++) {
            JsonObject copy = goods.get(2).getAsJsonObject().deepCopy();
            copy.addProperty("goodsId", String.valueOf(3000 + i));
            copy.addProperty("goodsName", "纯牛奶 " + i);
            goods.add(copy);
        }
        GoodsNames screen = Robolectric.buildActivity(GoodsNames.class).setup().get();
        // The first page is 20 of the 27 goods: the 3 seeded ones plus 24 copies.
        AppRun.await(() -> screen.names.getData().size() == 20);
        // Scrolling to the last row makes the list ask for the next page.
        screen.getRecyclerView().scrollToPosition(screen.names.getItemCount() - 1);
        AppRun.await(() -> screen.names.getData().size() == 27);
        // Index 26 is the last of the 27 rows, the copy named 23.
        assertEquals("纯牛奶 23", screen.names.getData().get(26));
    }

    /** A page the screen cannot read still ends the loading, so a refresh loads the list. */
    @Test
    public void aPageTheScreenCannotReadLeavesTheRefreshWorking() throws Exception {
        StandInServer server = StandInServer.start();
        JsonObject milk = server.find("goods", "goodsId", "1001");
        // Removing goods 1001's spec makes the first page throw in dealWithResult.
        JsonElement spec = milk.remove("goodsSpec");
        GoodsSpecs screen = Robolectric.buildActivity(GoodsSpecs.class).setup().get();
        // The refresh indicator must still stop even though the page failed.
        AppRun.await(() -> !screen.getSwipeRefreshLayout().isRefreshing());
        // With the spec restored, a new refresh lists all three goods, and the first one's spec is
        // 250ml/瓶.
        milk.add("goodsSpec", spec);
        screen.onRefreshAction();
        AppRun.await(() -> screen.names.getData().size() == 3);
        assertEquals("250ml/瓶", screen.names.getData().get(0));
    }
}
