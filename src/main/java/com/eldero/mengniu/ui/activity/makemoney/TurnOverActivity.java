/*
 * Shows a paged list of cash or points flow records in a pull-to-refresh list. A refresh or
 * load-more gesture calls getData, which resets or relies on pageNum and sends a request that
 * getRequestParams builds from the current pageNum. onRequestSuccessful parses the page, stores
 * its total in pageTotal and appends the rows. pageNum and pageTotal are shared between these
 * calls, so pageNum must be set before the request is built.
 */
package com.eldero.mengniu.ui.activity.makemoney;

import android.support.v7.widget.LinearLayoutManager;
import android.view.ViewGroup;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.model.Integration;
import com.eldero.widget.adapter.Action;
import com.eldero.widget.adapter.BaseAdapterHolder;
import com.eldero.widget.adapter.RecyclerViewAdapter;
import com.eldero.widget.adapter.ViewHolder;
import com.eldero.widget.recyclerview.ReRecyclerView;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Describe: 收支明细
 */
public class TurnOverActivity extends BaseNewActivity {


    private ReRecyclerView rv_recycler_list;

    private RecyclerViewAdapter<Integration> mAdapter;

    /**
     * Holds only the latest response's rows, because onRequestSuccessful replaces it with each
     * parsed page before appending that page to the adapter.
     */
    private List<Integration> mDatas = new ArrayList<>();

    private int pageSize = 6;

    private int pageNum = 1;

    /**
     * Taken from the response's total field and compared with pageNum to decide whether load-more
     * sends another request.
     */
    private int pageTotal = 1;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_recyclerview_list);
    }

    @Override
    public void beforeInitView() {
        init();
    }

    @Override
    public void initView() {

        // The same type extra is sent as the type parameter. "1" selects the cash view, and any
        // other value, including a missing extra, selects the points view.
        if ("1".equals(getIntent().getStringExtra("type"))) {
            setTitleText("现金流水");
        } else {
            setTitleText("积分流水");
        }
        rv_recycler_list = (ReRecyclerView) findView(this, R.id.rv_recycler_list);

        rv_recycler_list.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new RecyclerViewAdapter<Integration>(this) {
            @Override
            public ViewHolder<Integration> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<Integration>(parent, TurnOverActivity.this, R.layout.list_item_integration) {

                    @Override
                    public void setData(ViewHolder viewHolder, Integration object) {
                        super.setData(viewHolder, object);
                        viewHolder.setText(R.id.item_integration_where, object.getWhere());
                        viewHolder.setText(R.id.item_integration_time, object.getTime());
                        // A type of 0 is labelled as points and any other value as cash.
                        viewHolder.setText(R.id.item_integration_state, object.getType() == 0 ? "积分" : "现金");
                        viewHolder.setText(R.id.item_integration_number, object.getIntegrationNum());
                    }
                };
            }
        };
        rv_recycler_list.setAdapter(mAdapter);

        rv_recycler_list.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                getData(true);
            }
        });

        rv_recycler_list.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // pageNum advances before getData so that the next page is requested. Once it
                // passes pageTotal it stays advanced, and getData only shows the no-more state.
                pageNum++;
                getData(false);
            }
        });

        // Posted so that the first refresh and its spinner run on the UI thread after the list
        // view is attached.
        rv_recycler_list.post(new Runnable() {
            @Override
            public void run() {
                rv_recycler_list.showSwipeRefresh();
                getData(true);
            }
        });
    }

    /**
     * A refresh restarts at page 1 and empties the adapter and the cached rows before requesting.
     * Otherwise the already-advanced pageNum is requested unless it exceeds pageTotal. Example:
     * with pageTotal 2, a refresh loads page 1 and the first load-more loads page 2. The second
     * load-more sets pageNum to 3, which only shows the no-more state.
     */
    public void getData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            mAdapter.clear();
            mDatas.clear();
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        } else {
            if (pageNum > pageTotal) {
                rv_recycler_list.showNoMore();
            } else {
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
            }
        }
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    public String getRequestURL() {
        return "http://203.0.113.1:8082/app/youzhiyouPay/findMoneyStream";
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject json = new JsonObject();
        json.addProperty("type", getIntent().getStringExtra("type"));
        json.addProperty("pageNum", pageNum);
        json.addProperty("pageSize", pageSize);
        return json;
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Responses are matched by URL, so this string must match getRequestURL.
        switch (r.getUrl()) {
            case "http://203.0.113.1:8082/app/youzhiyouPay/findMoneyStream":
                try {
                    JSONObject body = new JSONObject(r.getResult().toString());
                    // If the rows array is missing, optJSONArray returns null and toString throws,
                    // which is handled by the catch below.
                    mDatas = JsonUtil.json2Entity(body.optJSONArray("rows").toString(), new TypeToken<List<Integration>>() {
                    });
                    // optInt gives 0 when total is absent, so the next load-more goes straight to
                    // the no-more state.
                    pageTotal = body.optInt("total");

                    rv_recycler_list.dismissSwipeRefresh();
                    mAdapter.addAll(mDatas);
                } catch (Exception e) {
                    // Any parse failure shows an error toast and closes the screen.
                    showToast("数据出错，请稍候再试");
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFailed(Result r) {
        rv_recycler_list.dismissSwipeRefresh();
    }

}
