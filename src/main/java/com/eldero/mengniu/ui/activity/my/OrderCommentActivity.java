/*
 * Collects a comment for each goods of an order and posts them with the order's two ratings.
 * afterInitView inflates one entry per OrderCommentInfo into the goods container and keeps its
 * view in goodsViews at the same index. On submit, the text and taste stars of each entry are
 * copied back into its info object, and getRequestParams then builds the JSON body from those
 * objects and the two rating bars. The screen closes only when the success callback's URL matches
 * the save address.
 */
package com.eldero.mengniu.ui.activity.my;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.OrderCommentInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价订单: one entry per goods of the order (taste rating and comment text) plus the order's
 * service and delivery ratings. The order comes in the "orderId" extra, its goods in the
 * "orderDetail" extra (a list of OrderCommentInfo). A posted comment finishes with RESULT_OK.
 */
public class OrderCommentActivity extends BaseNewActivity {
    private LinearLayout ll_order_comment_goods;
    private RatingBar rb_order_comment_service;
    private RatingBar rb_order_comment_deliver;
    private TextView tv_order_comment_btn;
    private String orderId = "";
    /**
     * Replaced in beforeInitView by the list from the intent, so this initial empty list is not
     * the one that is shown.
     */
    private List<OrderCommentInfo> orderCommentInfoList = new ArrayList<>();
    /**
     * The views of each goods entry, in the order of orderCommentInfoList.
     */
    private List<View> goodsViews = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_order_comment);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("评价订单");
        orderId = getIntent().getStringExtra("orderId");
        // Unchecked cast: the caller must put a serializable List of OrderCommentInfo under
        // "orderDetail". Its order fixes the order of the entries on screen and of commentList in
        // the request.
        orderCommentInfoList = (List<OrderCommentInfo>) getIntent().getSerializableExtra("orderDetail");
    }

    @Override
    public void initView() {
        ll_order_comment_goods = findView(this, R.id.ll_order_comment_goods);
        rb_order_comment_service = findView(this, R.id.rb_order_comment_service);
        rb_order_comment_deliver = findView(this, R.id.rb_order_comment_deliver);
        tv_order_comment_btn = findView(this, R.id.tv_order_comment_btn);
    }

    /**
     * Relies on initView having found ll_order_comment_goods, since the entries are added into it.
     */
    @Override
    public void afterInitView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (OrderCommentInfo info : orderCommentInfoList) {
            // Inflating with attachToRoot false gives the entry the container's layout params
            // without adding it; the addView below adds it, so each entry is added exactly once.
            View item = inflater.inflate(R.layout.item_order_comment, ll_order_comment_goods, false);
            ((TextView) item.findViewById(R.id.tv_item_comment_name)).setText(info.getGoogsName());
            displayImage(info.getGoogsImg(), (ImageView) item.findViewById(R.id.iv_item_comment_img), 0);
            ll_order_comment_goods.addView(item);
            // goodsViews.get(i) must stay the entry of orderCommentInfoList.get(i), because
            // onClick pairs them by index.
            goodsViews.add(item);
        }
    }

    @Override
    public void bindListener() {
        tv_order_comment_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_order_comment_btn:
                // The typed text and the stars are copied into the entries before sending, so the
                // request is built from orderCommentInfoList alone.
                for (int i = 0; i < orderCommentInfoList.size(); i++) {
                    View item = goodsViews.get(i);
                    String content = ((EditText) item.findViewById(R.id.et_item_comment_content)).getText().toString().trim();
                    // The first blank entry stops the submit with a toast and sends nothing.
                    // Entries before it already hold their new text and stars, and the next tap
                    // writes them again.
                    if (TextUtils.isEmpty(content)) {
                        showToast("请填写评价内容");
                        return;
                    }
                    orderCommentInfoList.get(i).setContent(content);
                    // The rating bar's value, for example 3.5 for three and a half stars, is
                    // stored as the entry's feel grade and later sent as feelGrade.
                    orderCommentInfoList.get(i).setFeelGrade(((RatingBar) item.findViewById(R.id.rb_item_comment_feel)).getRating());
                }
                displayLoading("正在提交...");
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                break;
        }
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Only the save request closes the screen; a success for any other URL passes through
        // super alone.
        if (getRequestURL().equals(r.getUrl())) {
            showToast("评价成功");
            // OrderDetailActivity waits for RESULT_OK on its request code to reload the order.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/comment/save";
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject params = new JsonObject();
        params.addProperty("orderId", orderId);
        // 服务态度
        params.addProperty("serviceGrade", rb_order_comment_service.getRating());
        // 物流速度
        params.addProperty("deliverGrade", rb_order_comment_deliver.getRating());
        // One object per goods, in list order, each with goodsId, content and feelGrade. With no
        // goods the array is empty, the check loop in onClick runs zero times, and only the two
        // order ratings are sent.
        JsonArray commentList = new JsonArray();
        for (OrderCommentInfo info : orderCommentInfoList) {
            JsonObject comment = new JsonObject();
            comment.addProperty("goodsId", info.getGoodsId());
            comment.addProperty("content", info.getContent());
            // 口感
            comment.addProperty("feelGrade", info.getFeelGrade());
            commentList.add(comment);
        }
        params.add("commentList", commentList);
        return params;
    }
}
