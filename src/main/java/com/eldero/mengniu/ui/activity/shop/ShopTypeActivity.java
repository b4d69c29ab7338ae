/*
 * Loads the goods classification tree when the screen opens and on each pull-to-refresh. It shows
 * the tree in an expandable list whose groups are all expanded and cannot be collapsed.
 * onRequestSuccessful rebuilds two index-aligned lists, the top-level categories and each one's
 * children, then creates a new adapter over them. Tapping a child posts its classify id and name
 * on RxBus and opens ShopTypeList.
 */
package com.eldero.mengniu.ui.activity.shop;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ExpandableListView;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.rxbus.RxBus;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.ShopTypeInfo;
import com.eldero.mengniu.ui.adapter.shop.ShopTypeExpandableListView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类
 */
public class ShopTypeActivity extends BaseNewActivity {
    private ExpandableListView rv_shop_type_list;
    private SwipeRefreshLayout swipe_container;
    private ShopTypeExpandableListView mAdapter;
    /**
     * Top-level categories from the latest response, replaced on every success.
     */
    private List<ShopTypeInfo> mDates = new ArrayList<>();
    /**
     * item_list.get(g) holds the children of mDates.get(g); the child click handler indexes it by
     * group and child position, so the two lists must stay aligned.
     */
    private List<List<ShopTypeInfo.Children>> item_list = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_shop_type);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("商品分类");
    }

    @Override
    public void initView() {
        rv_shop_type_list = findView(this, R.id.rv_shop_type_list);
        swipe_container = findView(this, R.id.swipe_container);
        //添加下拉刷新脚
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                swipe_container.setRefreshing(true);
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
            }
        });
        // Posting to the layout's queue runs the first load without a pull gesture and shows the
        // spinner while the request is out.
        swipe_container.post(new Runnable() {
            @Override
            public void run() {
                swipe_container.setRefreshing(true);
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
            }
        });
        // Null removes the group expand/collapse indicator.
        rv_shop_type_list.setGroupIndicator(null);
        rv_shop_type_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 分组始终展开，屏蔽点击收起
                return true;
            }
        });
        rv_shop_type_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                                      @Override
                                                      public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                                                          // Posts the child's classify ID and name as an array
                                                          // on "classifyId" before opening the list screen,
                                                          // which receives both as extras too.
                                                          RxBus.getInstance().post("classifyId", new String[]{item_list.get(groupPosition).get(childPosition).getGoodsClassifyId(), item_list.get(groupPosition).get(childPosition).getClassifyName()});
                                                          startActivity(new Intent().putExtra("ClassifyName", item_list.get(groupPosition).get(childPosition).getClassifyName()).putExtra("classifyId", item_list.get(groupPosition).get(childPosition).getGoodsClassifyId()).setClass(ShopTypeActivity.this, ShopTypeList.class));
                                                          // Returning false reports the click to the list as
                                                          // not handled.
                                                          return false;
                                                      }
                                                  }
        );
    }

    @Override
    public void afterInitView() {

    }

    public void getData() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // The spinner stops here on success, and in onRequestFailed on failure.
        swipe_container.setRefreshing(false);
        mDates = JsonUtil.fromJsonList(r.getResultArray().toString(), ShopTypeInfo.class);
        // Cleared first so a refresh rebuilds the children instead of appending to the previous
        // ones.
        item_list.clear();
        for (int i = 0; i < mDates.size(); i++) {
            List<ShopTypeInfo.Children> item_lt = new ArrayList<>();
            // Copies each group's children into a new list, keeping index g of item_list matched
            // to index g of mDates.
            item_lt.addAll(mDates.get(i).getChildren());
            item_list.add(item_lt);
        }
        // A new adapter is built on every success rather than updating the old one.
        mAdapter = new ShopTypeExpandableListView(ShopTypeActivity.this, mDates, item_list);
        rv_shop_type_list.setAdapter(mAdapter);
        // Done after setAdapter so each group index exists in the new adapter; with five
        // categories, groups 0 to 4 are expanded.
        for (int i = 0; i < mDates.size(); i++) {
            rv_shop_type_list.expandGroup(i);
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
        // Stops the spinner so a failed refresh does not leave it running.
        swipe_container.setRefreshing(false);
    }

    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/goodsClassify/findAll";
    }

    @Override
    public JsonObject getRequestParams() {
        // The request body is an empty JSON object.
        return new JsonObject();
    }
}
