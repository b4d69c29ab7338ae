/*
 * Shows the list of reviews for one product, named by the "goodsId" intent extra. The activity
 * closes at once when that extra is empty. Both the refresh hook and the load-more hook ask
 * GoodsPresenter for reviews using the inherited pageSize and pageNum. Each reply is matched by
 * its URL: the rows and the total go to notifyDataSetChanged, and a failed request goes to
 * whenLoadFeiled.
 */
package com.eldero.mengniu.ui.activity.shop.detail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.model.goods.Evaluate;
import com.eldero.mengniu.presenter.GoodsPresenter;
import com.eldero.mengniu.ui.activity.BaseListViewActivity;
import com.eldero.mengniu.ui.adapter.shop.EvaluateAdapter;
import com.eldero.mengniu.view.pull2refresh.RecyclerViewDivider;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class EvaluateActivity extends BaseListViewActivity {
    private String goodsId;
    private GoodsPresenter goodsPresenter;
    private EvaluateAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluate);
        init();
    }

    @Override
    protected void init() {
        super.init();
        goodsId = getIntent().getStringExtra("goodsId");
        // Without a product id there is nothing to load, so the activity shows an error toast and
        // closes without setting up the list.
        if (TextUtils.isEmpty(goodsId)) {
            showToast("系统错误");
            finish();
        } else {
            setTitleText("评价");
            setContentListView(R.id.evaluate_content_refreshrecyclerview);
            contentRrv.setLayoutManager(new LinearLayoutManager(this,
                    LinearLayoutManager.VERTICAL, false));
            contentRrv.addItemDecoration(new RecyclerViewDivider(this,
                    LinearLayoutManager.VERTICAL, 5, 0, 1));


            setDefaultEmptyView("亲！暂无数据哦");

            goodsPresenter = new GoodsPresenter(this);
            adapter = new EvaluateAdapter(this);
            contentRrv.setAdapter(adapter);
            // Starts the first load through the list's refresh state.
            contentRrv.setRefreshing();
        }

    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        switch (result.getUrl()) {
            case "http://203.0.113.10:8082/app/comment/findByGoodsId":
                JSONObject body;
                // If the body has no "rows" array, optJSONArray returns null and toString throws;
                // that case and any parse failure land in the catch, which shows a toast and
                // closes.
                try {
                    body = new JSONObject(result.getResult().toString());
                    List<Evaluate> evaluates = JsonUtil.json2Entity(body.optJSONArray("rows").toString(), new TypeToken<List<Evaluate>>() {
                    });
                    // optInt yields 0 when "total" is missing; the rows, the total and the adapter
                    // are all handed to the base class to update the list.
                    notifyDataSetChanged(evaluates, body.optInt("total"), adapter);
                } catch (Exception e) {
                    showToast("数据出错，请稍候再试");
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
        switch (result.getUrl()) {
            case "http://203.0.113.10:8082/app/comment/findByGoodsId":
                // Only failures of the review request are passed on; failures of any other URL are
                // left to the base class.
                whenLoadFeiled();
                break;
        }
    }

    @Override
    protected void onListViewRefresh() {
        goodsPresenter.toGetEvaluates(goodsId, pageSize, pageNum);
    }

    @Override
    protected void onListViewLoadmore() {
        // Same call as refresh; pageNum is inherited and is not changed here, so which page is
        // fetched depends on its current value.
        goodsPresenter.toGetEvaluates(goodsId, pageSize, pageNum);
    }

    @Override
    public String getRequestURL() {
        // Returns null because this activity sends its requests through GoodsPresenter, not
        // through this method.
        return null;
    }

    @Override
    public JsonObject getRequestParams() {
        return null;
    }

}
