/*
 * Shows a list of coupons handed over by the launching screen and returns the user's choice to
 * that screen. The coupons arrive in the intent extra "coupons", which is read in beforeInitView.
 * afterInitView binds them into the list that initView created, so initView must run before it.
 * Tapping a row returns that coupon's id and price under result code 1003 and closes the screen.
 * The tv_order_coupons view returns the same result code with an empty id and a price of -1.
 */
package com.eldero.mengniu.ui.activity.my;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.ConfirmInfo;
import com.eldero.mengniu.bean.CouponInfo;
import com.eldero.widget.adapter.BaseAdapterHolder;
import com.eldero.widget.adapter.RecyclerViewAdapter;
import com.eldero.widget.adapter.ViewHolder;
import com.eldero.widget.recyclerview.ReRecyclerView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class OrderCouponActivity extends BaseNewActivity {

    private TextView title_bar_title, tv_order_coupons;
    private ReRecyclerView rv_me_coupon_list;
    private RecyclerViewAdapter<ConfirmInfo.CouponUsers> mAdapter;
    private List<ConfirmInfo.CouponUsers> mDatas = new ArrayList<>();
    private int pageNum = 1;
    private int pageSize = 10;
    private int pageTotal = 1;
    private List<CouponInfo.Rows> couponInfo = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_coupons_recyclerview);
    }

    @Override
    public void beforeInitView() {
        title_bar_title = (TextView) findView(this, R.id.title_bar_title);
        title_bar_title.setText("我的优惠券");
        // The cast expects the caller to have stored an ArrayList. If the extra is missing, mDatas
        // becomes null, replacing the empty list it was given at declaration.
        mDatas = (ArrayList<ConfirmInfo.CouponUsers>) getIntent().getSerializableExtra("coupons");

    }

    @Override
    public void initView() {
        rv_me_coupon_list = (ReRecyclerView) findView(this, R.id.recyclerView);
        tv_order_coupons = (TextView) findView(this, R.id.tv_order_coupons);
        rv_me_coupon_list
                .setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void afterInitView() {
        // Each row is inflated from item_coupon and shows the activity name, the content, the
        // price followed by 元, and the end time.
        mAdapter = new RecyclerViewAdapter<ConfirmInfo.CouponUsers>(this) {

            @Override
            public ViewHolder<ConfirmInfo.CouponUsers> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<ConfirmInfo.CouponUsers>(parent, OrderCouponActivity.this, R.layout.item_coupon) {
                    @Override
                    public void setData(ViewHolder viewHolder, final ConfirmInfo.CouponUsers object) {
                        viewHolder.setText(R.id.tv_item_coupon_name, object.getActivityName());
                        viewHolder.setText(R.id.tv_item_coupon_content, object.getContent());
                        viewHolder.setText(R.id.tv_item_coupon_amount, object.getPrice() + "元");
                        viewHolder.setText(R.id.tv_item_coupon_endtime, "有限期至：" + object.getEndTime());
                        // Both a row tap and the no-coupon view return result code 1003, so the
                        // caller can only tell them apart by the extras.
                        viewHolder.setOnClickListener(R.id.ll_item_coupons, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent data = new Intent();
                                data.putExtra("couponId", object.getCouponUserMapId());
                                data.putExtra("couponPrice", object.getPrice());
                                setResult(1003, data);
                                finish();
                            }
                        });
                    }
                };
            }
        };
        rv_me_coupon_list.setAdapter(mAdapter);
        // post queues the runnable on the view's UI message queue, so the rows are added after the
        // current setup work has finished.
        rv_me_coupon_list.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.addAll(mDatas);
                rv_me_coupon_list.dismissSwipeRefresh();
            }
        });
        // This hides the refresh indicator at once; the posted runnable hides it again after the
        // rows are added.
        rv_me_coupon_list.dismissSwipeRefresh();
    }

    @Override
    public void bindListener() {
        // The activity itself is the listener, so taps on this view reach the onClick below.
        tv_order_coupons.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class gets the click first, then the switch handles this screen's own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_order_coupons:
                // No coupon selected: empty id and a negative price
                Intent data = new Intent();
                data.putExtra("couponId", "");
                data.putExtra("couponPrice", -1);
                setResult(1003, data);
                finish();
                break;
        }
    }

    @Override
    public String getRequestURL() {
        // The rows shown come from the intent extra; nothing in this class reads a response from
        // this endpoint.
        return "http://203.0.113.10:8082/app/userMall/findCouponUserMaps";
    }

    @Override
    public JsonObject getRequestParams() {

        return null;
    }
}
