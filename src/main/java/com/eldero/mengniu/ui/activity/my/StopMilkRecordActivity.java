/*
 * Shows the pause records of one order, whose id comes from the launching intent, as a
 * pull-to-refresh list of start date, end date and creation time. getData clears the adapter and
 * sends a single request. onRequestSuccessful parses the result array into StopMilkInfo items,
 * adds them all and hides the refresh spinner, and onRequestFailed also hides the spinner.
 */
package com.eldero.mengniu.ui.activity.my;

import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.StopMilkInfo;
import com.eldero.widget.adapter.Action;
import com.eldero.widget.adapter.BaseAdapterHolder;
import com.eldero.widget.adapter.RecyclerViewAdapter;
import com.eldero.widget.adapter.ViewHolder;
import com.eldero.widget.recyclerview.ReRecyclerView;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class StopMilkRecordActivity extends BaseNewActivity {
    private ReRecyclerView rv_stop_milk_record;
    private RecyclerViewAdapter<StopMilkInfo> mAdapter;
    private String orderId;
    /**
     * Stays null until the first response arrives, which is why getData checks for null before
     * clearing it.
     */
    private ArrayList<StopMilkInfo> mDatas;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_stop_milk_record);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("停奶记录");
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initView() {
        rv_stop_milk_record = (ReRecyclerView) findView(this, R.id.rv_stop_milk_record);
    }

    @Override
    public void afterInitView() {
        mAdapter = new RecyclerViewAdapter<StopMilkInfo>(this) {
            @Override
            public ViewHolder<StopMilkInfo> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<StopMilkInfo>(parent, StopMilkRecordActivity.this, R.layout.item_stop_milk) {
                    @Override
                    public void setData(ViewHolder viewHolder, StopMilkInfo object) {
                        super.setData(viewHolder, object);
                        viewHolder.setText(R.id.tv_item_start, object.getStartDate());
                        viewHolder.setText(R.id.tv_item_end, object.getEndDate());
                        // The creation time of each record fills the operation column.
                        viewHolder.setText(R.id.tv_item_operation, object.getCreateTime());
                    }
                };
            }
        };
        rv_stop_milk_record.setLayoutManager(new LinearLayoutManager(this));
        rv_stop_milk_record.setAdapter(mAdapter);
        // The first load is queued on the view's message queue, so it runs after this setup is
        // done, with the spinner shown while the request is in flight.
        rv_stop_milk_record.post(new Runnable() {
            @Override
            public void run() {
                rv_stop_milk_record.showSwipeRefresh();
                getData();
            }
        });
        rv_stop_milk_record.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                getData();
            }
        });
    }

    public void getData() {
        // Clearing before the request means each refresh replaces the rows instead of adding a
        // second copy.
        mAdapter.clear();
        if (null != mDatas) {
            mDatas.clear();
        }
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/order/findStopList";
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject params = new JsonObject();
        params.addProperty("orderId", orderId);
        return params;
    }

    @Override
    public void bindListener() {

    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // Each response replaces mDatas with a newly parsed list instead of adding to the old one.
        mDatas = JsonUtil.fromJsonList(result.getResultArray().toString(), StopMilkInfo.class);
        mAdapter.addAll(mDatas);
        rv_stop_milk_record.dismissSwipeRefresh();
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
        rv_stop_milk_record.dismissSwipeRefresh();
    }
}
