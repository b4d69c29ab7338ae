/*
 * Shows a vertical list of promotional goods under a square header image. The same server reply
 * carries the header image URL and an RGB colour that is applied to both the list and the title
 * bar. init builds the list, adds the header, registers on the event bus and starts the first
 * refresh. Refresh and load-more request the page at the base class's pageNum and pageSize, and
 * each reply is matched by request URL in onRequestSuccessful or onRequestFailed. A login event
 * re-runs the refresh, and the bus registration is undone in onDestroy.
 */
package com.eldero.mengniu.ui.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.commonlibrary.util.PxConvertUtil;
import com.eldero.commonlibrary.util.SysUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.model.events.LoginEvent;
import com.eldero.mengniu.model.goods.GoodsActivitiesItem;
import com.eldero.mengniu.presenter.GoodsPresenter;
import com.eldero.mengniu.ui.activity.BaseListViewActivity;
import com.eldero.mengniu.ui.adapter.home.GoodsActivitiesAdapter;
import com.eldero.mengniu.util.LocationUtil;
import com.eldero.mengniu.view.pull2refresh.IOnItemClickListener;
import com.eldero.mengniu.view.pull2refresh.RecyclerViewDivider;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class GoodsActivitiesActivity extends BaseListViewActivity implements IOnItemClickListener<GoodsActivitiesItem> {
    private GoodsActivitiesAdapter adapter;
    private GoodsPresenter goodsPresenter;
    /**
     * Set in init and filled by every successful page reply.
     */
    ImageView headerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_activities);
        init();
    }

    @Override
    protected void init() {
        super.init();
        setTitleText("热门活动");
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentListView(R.id.goods_activities_content_refreshrecyclerview);
        goodsPresenter = new GoodsPresenter(this);
        adapter = new GoodsActivitiesAdapter(this);
        contentRrv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        contentRrv.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.VERTICAL, 20, 0, 1));
        contentRrv.setAdapter(adapter);
        contentRrv.setOnItemClickListener(this);
        headerView = getImageview();
        contentRrv.addHeaderView(headerView);
        // Unlike the custom-goods screen, there is no separate header request: the header image
        // arrives with the first page.
        contentRrv.setRefreshing();

    }

    private ImageView getImageview() {
        ImageView iv = new ImageView(this);
        // CENTER_CROP fills the square by cropping the image instead of stretching it.
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int screenWidth = SysUtil.getScreenWidth(this);
        // width*1/1 makes the header square, e.g. 720 px wide gives 720 px high. The 20 dp bottom
        // margin set below separates it from the first row.
        int height = screenWidth * 1 / 1;
        RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, height);
        relativeParam.setMargins(0, 0, 0, PxConvertUtil.dip2px(this, 20));
        iv.setLayoutParams(relativeParam);
        return iv;
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        switch (result.getUrl()) {
            case "http://203.0.113.10:8082/app/goods/findActivityGoodss":
                // Only the JSON parse of the reply body is inside the try. The field reads after
                // it use opt accessors, which return defaults instead of throwing.
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result.getResult().toString());
                } catch (Exception e) {
                    showToast("系统错误，请稍候再试");
                    // Without a parsed object nothing below can run, so the page is handled as a
                    // failed load and the handler stops after the toast.
                    whenLoadFeiled();
                    return;
                }
                String url = jsonObject.optString("imageUrl");
                // Absent colour fields read as 0, so a reply with none of them gives opaque black.
                int color = Color.rgb(jsonObject.optInt("red"), jsonObject.optInt("green"), jsonObject.optInt("blue"));
                // Load-more replies use the same URL, so every page reloads the header image and
                // reapplies the colours.
                displayImage(url, headerView, 0);
                contentRrv.setBackgroundColor(color);
                titleBar.setBackgroundColor(color);
                List<GoodsActivitiesItem> list = JsonUtil.json2Entity(jsonObject.optString("rows"), new TypeToken<List<GoodsActivitiesItem>>() {
                });
                // total lets the base class decide whether further pages can be loaded.
                notifyDataSetChanged(list, jsonObject.optInt("total"), adapter);
                break;
        }
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
        switch (result.getUrl()) {
            case "http://203.0.113.10:8082/app/goods/findActivityGoodss":
                // Only the list request is handled here, so any other failed URL is ignored.
                whenLoadFeiled();
                break;
        }
    }

    @Override
    public void onItemClick(GoodsActivitiesItem obj, int position) {
        String areaCode = LocationUtil.getLastLocalCode();
        // Passes 0 as the third argument to the detail screen, along with the last known area
        // code.
        ActivityGoto.getInstance().gotoGoodsDetailActivity(this, obj.getGoodsId(), 0, areaCode);
    }

    @Override
    protected void onListViewRefresh() {
        String areaCode = LocationUtil.getLastLocalCode();
        goodsPresenter.doGetActivities(pageSize, pageNum, areaCode);
    }

    @Override
    protected void onListViewLoadmore() {

        String areaCode = LocationUtil.getLastLocalCode();
        // Same call as refresh. The base class's pageNum decides which page comes back.
        goodsPresenter.doGetActivities(pageSize, pageNum, areaCode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        contentRrv.setRefreshing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
