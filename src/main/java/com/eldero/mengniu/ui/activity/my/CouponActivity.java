/*
 * Pages the user's coupons into a pull-to-refresh list. getData either resets to page 1 and clears
 * the adapter, or goes on to the next page. getRequestParams sends the current pageNum and
 * pageSize. The reply goes through onRequestSuccessful, which updates pageTotal and appends the
 * rows. pageNum and pageTotal are shared between the refresh and load-more actions and the reply
 * handler.
 */
package com.eldero.mengniu.ui.activity.my;

import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.CouponInfo;
import com.eldero.widget.adapter.Action;
import com.eldero.widget.adapter.BaseAdapterHolder;
import com.eldero.widget.adapter.RecyclerViewAdapter;
import com.eldero.widget.adapter.ViewHolder;
import com.eldero.widget.recyclerview.ReRecyclerView;
import com.google.gson.JsonObject;

/**
 * 个人中心-我的优惠券，分页加载
 */
public class CouponActivity extends BaseNewActivity {

    private ReRecyclerView rv_me_coupon_list;
    private RecyclerViewAdapter<CouponInfo.Rows> mAdapter;
    /**
     * Pages are numbered from 1; a refresh goes back to 1 and each load-more raises it by one.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * The last page number as the server's total gives it; 1 until the first reply.
     */
    private int pageTotal = 1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_coupon);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("我的优惠券");
    }

    @Override
    public void initView() {
        rv_me_coupon_list = (ReRecyclerView) findView(this, R.id.rv_me_coupon_list);
        rv_me_coupon_list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void afterInitView() {
        mAdapter = new RecyclerViewAdapter<CouponInfo.Rows>(this) {
            @Override
            public ViewHolder<CouponInfo.Rows> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<CouponInfo.Rows>(parent, CouponActivity.this, R.layout.item_coupon) {
                    @Override
                    public void setData(ViewHolder viewHolder, CouponInfo.Rows object) {
                        viewHolder.setText(R.id.tv_item_coupon_name, object.getActivityName());
                        viewHolder.setText(R.id.tv_item_coupon_content, object.getContent());
                        // The price is shown as given, with "元" added; it is not formatted or
                        // rounded.
                        viewHolder.setText(R.id.tv_item_coupon_amount, object.getPrice() + "元");
                        viewHolder.setText(R.id.tv_item_coupon_endtime, "有限期至：" + object.getEndTime());
                    }
                };
            }
        };
        rv_me_coupon_list.setAdapter(mAdapter);
        // Posting to the view delays the first load until the list is attached, so the refresh
        // spinner can show.
        rv_me_coupon_list.post(new Runnable() {
            @Override
            public void run() {
                rv_me_coupon_list.showSwipeRefresh();
                getData(true);
            }
        });
    }

    @Override
    public void bindListener() {
        rv_me_coupon_list.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                getData(true);
            }
        });
        rv_me_coupon_list.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // pageNum is raised before getData, so the check and the request both see the next
                // page. Example: with pageTotal 3, after page 3 the next load-more makes pageNum
                // 4, which is greater than 3, so showNoMore runs and no request is sent.
                pageNum++;
                getData(false);
            }
        });
    }

    /**
     * 获取优惠券：刷新时从第一页重新加载，否则加载下一页
     */
    public void getData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            // Old rows are cleared before the request goes out, so the list is empty until page 1
            // arrives.
            mAdapter.clear();
        } else if (pageNum > pageTotal) {
            rv_me_coupon_list.showNoMore();
            return;
        }
        // The request reads pageNum at send time through getRequestParams, so it must be set
        // first.
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        CouponInfo couponInfo = JsonUtil.json2Entity(result.getResult().toString(), CouponInfo.class);
        // pageTotal is updated from every reply, so a later load-more checks against the latest
        // total.
        pageTotal = couponInfo.getTotal();
        rv_me_coupon_list.dismissSwipeRefresh();
        // Rows are appended; after a refresh they fill the list the refresh just cleared.
        mAdapter.addAll(couponInfo.getRows());
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
        // On failure only the spinner is stopped; pageNum keeps any increment already made.
        rv_me_coupon_list.dismissSwipeRefresh();
    }

    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/userMall/findCouponUserMaps";
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject params = new JsonObject();
        params.addProperty("pageNum", pageNum);// 页码
        params.addProperty("pageSize", pageSize);// 每页条数
        return params;
    }
}
