/*
 * Shows a two-column grid of either milk or yogurt goods, chosen by the "type" string extra that
 * init reads. The type sets the title and decides which presenter call each refresh or load-more
 * makes. Both calls are passed pageNum, pageSize and the last known area code. Their replies come
 * back on the goods search URL and feed notifyDataSetChanged. A parse error shows a toast and
 * closes the screen, while a failed request marks the load as failed. A login event on the bus
 * restarts the refresh.
 */
package com.eldero.mengniu.ui.activity.home;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.model.events.LoginEvent;
import com.eldero.mengniu.model.goods.MilkOfGrid;
import com.eldero.mengniu.presenter.GoodsPresenter;
import com.eldero.mengniu.ui.activity.BaseListViewActivity;
import com.eldero.mengniu.ui.adapter.home.MilkOfGridAdapter;
import com.eldero.mengniu.util.LocationUtil;
import com.eldero.mengniu.view.pull2refresh.IOnItemClickListener;
import com.eldero.mengniu.view.pull2refresh.RecyclerViewDivider;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MilkOfGridActivity extends BaseListViewActivity implements IOnItemClickListener<MilkOfGrid> {

    private MilkOfGridAdapter adapter;
    private GoodsPresenter goodsPresenter;
    /**
     * Replaced in init by the intent extra. A value other than "x" or "s" gets no title, and the
     * load hooks then send no request.
     */
    private String type = "x";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.milk_of_grid);
        init();
    }

    @Override
    protected void init() {
        super.init();
        type = getIntent().getStringExtra("type");
        // Only "x" and "s" set a title. Any other value falls through with the base title
        // unchanged.
        switch (type) {
            case "x":
                setTitleText("新鲜牛奶");
                break;
            case "s":
                setTitleText("美味酸奶");
                break;
        }
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentListView(R.id.milk_of_grid_content_refreshrecyclerview);
        goodsPresenter = new GoodsPresenter(this);
        // A plain two-column grid, so each row takes the height of its tallest cell.
        contentRrv.setLayoutManager(new GridLayoutManager(this, 2));
        contentRrv.addItemDecoration(new RecyclerViewDivider(this, 3, 5, 0, 2));
        // Text shown when the list has no items.
        setDefaultEmptyView("亲！暂无数据哦");
        adapter = new MilkOfGridAdapter(this);
        contentRrv.setAdapter(adapter);
        contentRrv.setOnItemClickListener(this);
        contentRrv.setRefreshing();
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);


        switch (result.getUrl()) {
            case "http://203.0.113.10:8082/app/goods/search":
                try {
                    JSONObject jsonObject = new JSONObject(result.getResult().toString());
                    // rows must be a JSON array. If it is missing or not an array, optJSONArray
                    // yields null and the call ends up in the catch below.
                    List<MilkOfGrid> milkOfGrids = JsonUtil.json2Entity(jsonObject.optJSONArray("rows").toString(),
                            new TypeToken<List<MilkOfGrid>>() {
                            });
                    // total tells the base class how many items exist, so it can stop load-more
                    // after the last page.
                    notifyDataSetChanged(milkOfGrids, jsonObject.optInt("total"), adapter);
                } catch (Exception e) {
                    showToast("数据出错，请稍候再试");
                    // A bad reply closes the screen instead of showing a partial list.
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
        switch (result.getUrl()) {
            case "http://203.0.113.10:8082/app/goods/search":
                // Lets the base class end the refresh or load-more that is waiting.
                whenLoadFeiled();
                break;
        }
    }


    @Override
    protected void onListViewRefresh() {
        String areaCode = LocationUtil.getLastLocalCode();
        // These presenter methods take pageNum before pageSize, the reverse of the argument order
        // the other list screens use.
        switch (type) {
            case "x":
                goodsPresenter.toGetMilkGoods(pageNum, pageSize, areaCode);
                break;
            case "s":
                goodsPresenter.goGetYogurtGoods(pageNum, pageSize, areaCode);
                break;
        }
    }

    @Override
    protected void onListViewLoadmore() {
        String areaCode = LocationUtil.getLastLocalCode();
        // Same choice as in refresh. The base class's pageNum decides which page is fetched.
        switch (type) {
            case "x":
                goodsPresenter.toGetMilkGoods(pageNum, pageSize, areaCode);
                break;
            case "s":
                goodsPresenter.goGetYogurtGoods(pageNum, pageSize, areaCode);
                break;
        }
    }

    @Override
    public void onItemClick(MilkOfGrid obj, int position) {
        String areaCode = LocationUtil.getLastLocalCode();
        // Opens the goods detail for the tapped cell, passing the last known area code.
        ActivityGoto.getInstance().gotoGoodsDetailActivity(this, obj.getGoodsId(), 0, areaCode);
    }

    @Override
    public void setContentLayout() {

    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public String getRequestURL() {
        return null;
    }

    @Override
    public JsonObject getRequestParams() {
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        contentRrv.setRefreshing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in init.
        EventBus.getDefault().unregister(this);
    }
}
