/*
 * Shows a two-column staggered grid of made-to-order goods under an auto-turning image banner,
 * loading pages through the base list activity's refresh and load-more hooks. init builds the
 * list, adds the banner as its header, starts the first refresh and separately asks the presenter
 * for banner images. Both replies arrive in onRequestSuccessful and are told apart by request URL:
 * the goods page goes to notifyDataSetChanged and the image list rebuilds the banner. The banner
 * turns while the screen is resumed and stops in onStop. The activity registers on the event bus
 * in init, re-runs the refresh on a login event, and unregisters in onDestroy.
 */
package com.eldero.mengniu.ui.activity.home;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.commonlibrary.util.PxConvertUtil;
import com.eldero.commonlibrary.util.SysUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.model.events.LoginEvent;
import com.eldero.mengniu.model.goods.Custom;
import com.eldero.mengniu.presenter.GoodsPresenter;
import com.eldero.mengniu.ui.activity.BaseListViewActivity;
import com.eldero.mengniu.ui.adapter.home.CustomAdapter;
import com.eldero.mengniu.util.LocationUtil;
import com.eldero.mengniu.view.pull2refresh.IOnItemClickListener;
import com.eldero.mengniu.view.pull2refresh.RecyclerViewDivider;
import com.google.gson.JsonArray;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CustomActivity extends BaseListViewActivity implements IOnItemClickListener<Custom>{
    private CustomAdapter adapter;
    private GoodsPresenter goodsPresenter;
    /**
     * Created once in init and used by turning, updateBanner and the lifecycle callbacks, so init
     * must run before onResume touches it.
     */
    private ConvenientBanner headerView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom);
        // Runs after setContentView because init looks up the list view by id in that layout.
        init();
    }
    protected void init(){
        super.init();
        setTitleText("度身定制");
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentListView(R.id.custom_content_refreshrecyclerview);
        goodsPresenter = new GoodsPresenter(this);
        adapter = new CustomAdapter(this);
        // Two vertical columns whose items can differ in height.
        contentRrv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        contentRrv.addItemDecoration(new RecyclerViewDivider(this, 3, 5, 0, 2));
        contentRrv.setAdapter(adapter);
        contentRrv.setOnItemClickListener(this);
        // The banner must exist before it is added as the list header and before the banner reply
        // calls updateBanner on it.
        headerView = getBanner();
        contentRrv.addHeaderView(headerView);
        contentRrv.setRefreshing();
        // The goods page and the banner images are separate requests, so their replies may come
        // back in either order.
        goodsPresenter.doGetCustomsBanner();
    }
    private void bannerViewMatching(ConvenientBanner mHeaderBanner){

        int screenWidth = SysUtil.getScreenWidth(this);
        // The banner height is 70% of the screen width with integer division, e.g. 1080 px wide
        // gives 1080*7/10 = 756 px.
        int height = screenWidth*7/10;
        RelativeLayout.LayoutParams relativeParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,height);
        relativeParam.setMargins(0,0,0, PxConvertUtil.dip2px(this,10));
        mHeaderBanner.setLayoutParams(relativeParam);

    }
    private ConvenientBanner getBanner() {
        ConvenientBanner cb = new ConvenientBanner<String>(this);
        // setPageIndicator returns the banner, so the result is kept in cb.
        cb = cb.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        bannerViewMatching(cb);
        return cb;
    }
    @Override
    protected void onResume() {
        super.onResume();
//开始自动翻页
        turning(headerView.getChildCount() > 1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        //停止翻页
        turning(false);
    }

    private void turning(boolean state){
        if (state){
            // Pages advance every 3000 ms.
            headerView.startTurning(3000);
        }else{
            headerView.stopTurning();
        }
    }
    private void updateBanner(List<String> imageLst) {
        // A null list leaves the current banner untouched. With zero or one image, manual swiping
        // and auto-turning are both switched off.
        if(imageLst != null){
            headerView.setManualPageable(imageLst.size() > 1);
            turning(imageLst.size() > 1);
            // Each page holder makes its own ImageView, stretched with FIT_XY. UpdateUI loads that
            // page's URL into the holder's own view.
            headerView.setPages(new CBViewHolderCreator<Holder<String>>() {
                @Override
                public Holder<String> createHolder() {
                    return new Holder<String>() {
                        ImageView iv;
                        @Override
                        public View createView(Context context) {
                            iv = new ImageView(context);
                            iv.setScaleType(ImageView.ScaleType.FIT_XY);
                            return iv;
                        }

                        @Override
                        public void UpdateUI(Context context, int position, String data) {
                            displayImage(data,iv,0);
                        }
                    };
                }
            }, imageLst);
        }
    }
    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        try {
            switch (result.getUrl()) {
                case "http://203.0.113.10:8082/app/goods/search":
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result.getResult().toString());
                    // rows is parsed into Custom entities, and total is handed on so the base
                    // class can judge whether more pages remain.
                    List<Custom> list = JsonUtil.json2Entity(jsonObject.optString("rows"), new TypeToken<List<Custom>>() {
                    });
                    notifyDataSetChanged(list, jsonObject.optInt("total"), adapter);
                    break;
                case "http://203.0.113.10:8082/app/other/findSetImageList":
                    JsonArray jsonArray = result.getResultArray();
                    List<String> img = new ArrayList<>(jsonArray.size());
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Each array element must be an object with a showImageUrl string. Any
                        // element that breaks this throws to the catch below, and the banner is
                        // then not updated.
                        img.add(jsonArray.get(i).getAsJsonObject().get("showImageUrl").getAsString());
                    }
                    updateBanner(img);
                    break;
            }
        }catch (Exception e){
            showToast("系统错误，请稍候再试");
        }
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
        // Only a failed goods page is reported to the list. A failed banner request leaves the
        // banner as it was.
        switch (result.getUrl()){
            case "http://203.0.113.10:8082/app/goods/search":
                whenLoadFeiled();
                break;
        }
    }

    @Override
    protected void onListViewRefresh() {
        String areaCode = LocationUtil.getLastLocalCode();
        // Refresh and load-more send the same call. The page they get depends only on the pageNum
        // kept by the base class.
        goodsPresenter.doGetCustoms(pageSize, pageNum, areaCode);
    }

    @Override
    protected void onListViewLoadmore() {
        String areaCode = LocationUtil.getLastLocalCode();
        goodsPresenter.doGetCustoms(pageSize, pageNum, areaCode);
    }

    @Override
    public void onItemClick(Custom obj, int position) {
        String areaCode = LocationUtil.getLastLocalCode();
        // Opens the goods detail for the tapped item, passing the last known area code.
        ActivityGoto.getInstance().gotoGoodsDetailActivity(this,obj.getGoodsId(),1,areaCode);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event){
        contentRrv.setRefreshing();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
