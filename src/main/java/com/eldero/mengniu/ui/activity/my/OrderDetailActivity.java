/*
 * Shows one order's details. The order is loaded when the screen opens and again on
 * pull-to-refresh, using the orderId extra. The reply fills a goods list and a footer of order
 * data, and the order status decides which action controls appear. Every server reply arrives in
 * onRequestSuccessful, which tells requests apart by their URL and then renders the detail, closes
 * the screen, passes a payment reply to PayPresenter, or reloads. Clicks on the two action
 * controls branch on statusDetail, which the last detail reply set, to cancel, pay, confirm
 * receipt, comment or open stop-milk records. Results from the address and comment screens come
 * back through onActivityResult.
 */
package com.eldero.mengniu.ui.activity.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.mengniu.Constant;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.OrderCommentInfo;
import com.eldero.mengniu.bean.OrderDetailInfo;
import com.eldero.mengniu.presenter.PayPresenter;
import com.eldero.mengniu.util.MoneyFormatUtil;
import com.eldero.mengniu.view.SelectPayPopupWindow;
import com.eldero.widget.adapter.Action;
import com.eldero.widget.adapter.BaseAdapterHolder;
import com.eldero.widget.adapter.RecyclerViewAdapter;
import com.eldero.widget.adapter.ViewHolder;
import com.eldero.widget.recyclerview.ReRecyclerView;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单--详情
 */
public class OrderDetailActivity extends BaseNewActivity {
    /**
     * Goods rows from the latest detail reply. The list is cleared on each refresh and copied into
     * mAdapter only after the whole reply has been processed.
     */
    private List<OrderDetailInfo.OrderGoodsSnapshot4Detail> mDatas =
            new ArrayList<OrderDetailInfo.OrderGoodsSnapshot4Detail>();

    /**
     * Activity entries from the latest reply. They are not shown as list rows; instead they are
     * joined into the single text of tv_order_detail_activity.
     */
    private List<OrderDetailInfo.OrderActivitySnapshot4DetailDto> mActivityDatas =
            new ArrayList<OrderDetailInfo.OrderActivitySnapshot4DetailDto>();

    protected ImageView title_bar_back;
    protected TextView titleTv;
    private TextView tv_order_type_btn;
    private TextView tv_order_dateil_order_code;
    private LinearLayout ll_order_dateil_set;
    private ImageView iv_order_detail_setimg;
    private ImageView iv_order_detail_uploadimg;
    private TextView tv_order_detail_content;
    private TextView tv_order_dateil_create_time;
    private TextView tv_order_dateil_pay_time;
    private TextView tv_order_dateil_name;
    private TextView tv_order_dateil_telephone;
    private TextView tv_order_dateil_address;
    private TextView tv_order_dateil_deliver_date;
    private TextView tv_order_dateil_discount_price;
    private TextView tv_order_dateil_discount_point;
    private TextView tv_order_dateil_discount_total_price;
    private TextView tv_order_dateil_discount_pay_price;
    private LinearLayout ll_order_dateil_modity;
    private TextView tv_order_dateil_modity;
    private TextView tv_order_dateil_stop;
    private ReRecyclerView rv_order_dateil_list;
    /**
     * Created in afterInitView. getData and onRequestSuccessful both call it, so it must exist
     * before the first load runs.
     */
    private RecyclerViewAdapter<OrderDetailInfo.OrderGoodsSnapshot4Detail> mAdapter;
    /**
     * Serves as the request code for the address screen and also as the result code that
     * onActivityResult checks. That screen must therefore finish with 102 for the chosen address
     * to be applied.
     */
    private static final int RESULT_CODE = 102;
    private TextView tv_order_detail_activity;
    /**
     * Last parsed detail reply. Click handlers and onActivityResult read the order id from it, so
     * they need a detail load to have succeeded first.
     */
    private OrderDetailInfo orderDateilInfo;
    /**
     * Inflated once in initView and reattached after each successful load, so its views keep their
     * last text and visibility from one refresh to the next.
     */
    private View footer;
    /**
     * First character of the order's status detail. It stays "0" until the first reply, and
     * onClick compares it to choose between cancel, pay, confirm receipt and comment.
     */
    private String statusDetail = "0";
    /**
     * Top-level status code from the reply. Values 1 and 9 hide both action controls, whatever
     * statusDetail holds.
     */
    private int status = 0;
    /**
     * Order code passed to the pay presenter once a payment method is chosen in the popup.
     */
    private String orderCode = "";
    private PayPresenter payPresenter;
    /**
     * Rebuilt from the goods on each comment click and sent to the comment screen as a
     * Serializable extra.
     */
    private List<OrderCommentInfo> orderCommentInfoList =
            new ArrayList<OrderCommentInfo>();
    /**
     * Created on first use by showPayList and reused afterwards. It is dismissed when the
     * payment-sign reply arrives.
     */
    private SelectPayPopupWindow menuWindow;
    protected TextView tv_order_status;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_order_dateil);
    }

    @Override
    public void beforeInitView() {
        init();
        setTitleText("订单详情");
    }

    @Override
    public void initView() {
        title_bar_back = findView(this, R.id.title_bar_back);
        tv_order_status = findView(this, R.id.tv_order_status);
        titleTv = findView(this,R.id.title_bar_title);
        tv_order_type_btn = findView(this, R.id.tv_order_type_btn);
        rv_order_dateil_list = findView(this, R.id.rv_order_dateil_list);
        rv_order_dateil_list.setLayoutManager(new LinearLayoutManager(this));
        footer = LinearLayout.inflate(this, R.layout.order_detail_foot, null);
        tv_order_dateil_order_code = footer.findViewById(R.id.tv_order_dateil_order_code);
        ll_order_dateil_set = footer.findViewById(R.id.ll_order_dateil_set);
        iv_order_detail_setimg = footer.findViewById(R.id.iv_order_detail_setimg);
        iv_order_detail_uploadimg = footer.findViewById(R.id.iv_order_detail_uploadimg);
        tv_order_detail_content = footer.findViewById(R.id.tv_order_detail_content);
        tv_order_dateil_create_time = footer.findViewById(R.id.tv_order_dateil_create_time);
        tv_order_dateil_pay_time = footer.findViewById(R.id.tv_order_dateil_pay_time);
        tv_order_dateil_name = footer.findViewById(R.id.tv_order_dateil_name);
        tv_order_dateil_telephone = footer.findViewById(R.id.tv_order_dateil_telephone);
        tv_order_dateil_address = footer.findViewById(R.id.tv_order_dateil_address);
        tv_order_dateil_deliver_date = footer.findViewById(R.id.tv_order_dateil_deliver_date);
        tv_order_dateil_discount_price = footer.findViewById(R.id.tv_order_dateil_discount_price);
        tv_order_dateil_discount_point = footer.findViewById(R.id.tv_order_dateil_discount_point);
        tv_order_dateil_discount_total_price = footer.findViewById(R.id.tv_order_dateil_discount_total_price);
        tv_order_dateil_discount_pay_price = footer.findViewById(R.id.tv_order_dateil_discount_pay_price);
        ll_order_dateil_modity = footer.findViewById(R.id.ll_order_dateil_modity);
        tv_order_dateil_modity = footer.findViewById(R.id.tv_order_dateil_modity);
        tv_order_dateil_stop = footer.findViewById(R.id.tv_order_dateil_stop);
        tv_order_detail_activity = footer.findViewById(R.id.tv_order_detail_activity);
        // The first load is posted to the list's queue instead of running here, so it happens
        // after the current setup pass. getData uses mAdapter, which is only assigned in
        // afterInitView.
        rv_order_dateil_list.post(new Runnable() {
            @Override
            public void run() {
                rv_order_dateil_list.showSwipeRefresh();
                getData(true);
            }
        });
        // Pull-to-refresh reloads everything through the same path as the first load.
        rv_order_dateil_list.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                getData(true);
            }
        });
        payPresenter = new PayPresenter(this);

    }

    /**
     * 获取数据
     *
     * @param isRefresh 是否刷新
     */
    public void getData(boolean isRefresh) {
        // Only a refresh does any work; a call with false is a no-op.
        if (isRefresh) {
            // The footer and rows are removed and both lists cleared before sending. The reply is
            // then appended to empty lists instead of duplicating the earlier rows.
            mAdapter.removeFooter();
            mAdapter.clear();
            mDatas.clear();
            mActivityDatas.clear();
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());

        }
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // The refresh spinner stops on every successful reply, whichever request it answers.
        rv_order_dateil_list.dismissSwipeRefresh();
        // Replies are dispatched by comparing their URL with each endpoint this screen calls.
        if (getRequestURL().equals(result.getUrl())) {
            orderDateilInfo = JsonUtil.json2Entity(result.getResult().toString(), OrderDetailInfo.class);
            for (OrderDetailInfo.OrderGoodsSnapshot4Detail newInfo : orderDateilInfo.getOrderGoodsSnapshot4Detail()) {
                mDatas.add(newInfo);
            }
            // Only the first character of the status detail is kept, so "21" becomes "2". Both the
            // switch below and onClick match on that single character.
            statusDetail = orderDateilInfo.getStatusDetail().substring(0, 1);
            status = orderDateilInfo.getStatus();
            orderCode = orderDateilInfo.getOrderCode();
            // The address-change row is hidden by default. It is shown again only for detail "1"
            // or "2", so it never lingers from an earlier load.
            ll_order_dateil_modity.setVisibility(View.GONE);
            // Status 1 and 9 hide both controls: INVISIBLE keeps the status label's space, while
            // GONE removes the button. Any other status falls through to the statusDetail switch.
            switch (status) {
                case 1:
                    tv_order_status.setVisibility(View.INVISIBLE);
                    tv_order_type_btn.setVisibility(View.GONE);
                    break;
                case 9:
                    tv_order_status.setVisibility(View.INVISIBLE);
                    tv_order_type_btn.setVisibility(View.GONE);
                    break;
                default:
                    // The mapping is: "0" shows cancel and pay and hides the pay time; "1" shows
                    // stop-milk records, confirm receipt and the address change; "2" is the same
                    // but with comment; "3" shows records only and hides the main button. Any
                    // other value leaves the views as they were.
                    switch (statusDetail) {
                        case "0":
                            tv_order_status.setText("取消订单");
                            tv_order_status.setVisibility(View.VISIBLE);
                            tv_order_dateil_pay_time.setVisibility(View.GONE);
                            tv_order_type_btn.setText("支付");
                            break;
                        case "1":
                            tv_order_status.setText("停奶记录");
                            tv_order_status.setVisibility(View.VISIBLE);
                            ll_order_dateil_modity.setVisibility(View.VISIBLE);
                            tv_order_type_btn.setText("确认收货");
                            break;
                        case "2":
                            tv_order_status.setText("停奶记录");
                            tv_order_status.setVisibility(View.VISIBLE);
                            ll_order_dateil_modity.setVisibility(View.VISIBLE);
                            tv_order_type_btn.setText("评论");
                            break;
                        case "3":
                            tv_order_status.setText("停奶记录");
                            tv_order_status.setVisibility(View.VISIBLE);
                            tv_order_type_btn.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    break;
            }

            for (OrderDetailInfo.OrderActivitySnapshot4DetailDto newInfo : orderDateilInfo.getOrderActivitySnapshot4DetailDto()) {
                mActivityDatas.add(newInfo);
            }

            // An exactly empty set-image URL hides the whole block. Any other value, including
            // null, shows the remark and both images, with img_default as the placeholder.
            if ("".equals((orderDateilInfo.getSetImageUrl()))) {
                ll_order_dateil_set.setVisibility(View.GONE);
            } else {
                tv_order_detail_content.setText(orderDateilInfo.getRemark());
                LoadImageFactory.getInstance().displayImage(orderDateilInfo.getSetImageUrl(), iv_order_detail_setimg,
                    false, R.drawable.img_default, R.drawable.img_default);
                LoadImageFactory.getInstance().displayImage(orderDateilInfo.getUploadImageUrl(),
                    iv_order_detail_uploadimg,
                    false, R.drawable.img_default, R.drawable.img_default);
                ll_order_dateil_set.setVisibility(View.VISIBLE);
            }

            // Reset so that each reload rebuilds the activity text from scratch instead of
            // appending to the previous one.
            activityType = "";
            // index of the last entry that is listed (type "3" entries are skipped)
            int lastShownIndex = mActivityDatas.size() - 1;
            // Walks back from the end over type "3" entries, stopping at index 0. For example,
            // types A, B, "3" give lastShownIndex 1, so B receives no trailing newline.
            while (lastShownIndex > 0 && "3".equals(mActivityDatas.get(lastShownIndex).getActivityType())) {
                lastShownIndex--;
            }
            // Each entry that is not type "3" becomes "[label]description", with the label from
            // Constant.getType. For example, types A, "3", B yield "[A]…\n[B]…", because only
            // index 2 equals lastShownIndex.
            for (int i = 0; i < mActivityDatas.size(); i++) {
                if (!"3".equals(mActivityDatas.get(i).getActivityType())) {
                    activityType = activityType + "[" + Constant.getType(mActivityDatas.get(i).getActivityType()) +
                        "]" + mActivityDatas.get(i).getActivityDesc();
                    if (i != lastShownIndex) {
                        activityType = activityType + "\n";
                    }
                }
            }
            tv_order_detail_activity.setText(activityType);
            // Visibility depends on the count of all entries, type "3" included, not on whether
            // any text was built.
            if (mActivityDatas.size() != 0) {
                tv_order_detail_activity.setVisibility(View.VISIBLE);
            } else {
                tv_order_detail_activity.setVisibility(View.GONE);
            }

            // Footer fields are plain label-plus-value strings. The telephone is shown without a
            // label.
            tv_order_dateil_order_code.setText("订单号：" + orderDateilInfo.getOrderCode());
            tv_order_dateil_create_time.setText("创建时间：" + orderDateilInfo.getCreateTime());
            tv_order_dateil_pay_time.setText("支付时间：" + orderDateilInfo.getPayTime());
            tv_order_dateil_name.setText("收货人：" + orderDateilInfo.getReceiptName());
            tv_order_dateil_telephone.setText(orderDateilInfo.getReceiptTel());
            tv_order_dateil_address.setText("收货地址：" + orderDateilInfo.getAddress());
            // With a non-empty end date that differs from the deliver date, a "start~end" delivery
            // period is shown. Otherwise only the single delivery date is shown.
            if (!TextUtils.isEmpty(orderDateilInfo.getEndDate()) && !orderDateilInfo.getEndDate().equals(orderDateilInfo.getDeliverDate
                ())) {
                tv_order_dateil_deliver_date.setText("订奶配送周期：" + orderDateilInfo.getDeliverDate() + "~" +
                    orderDateilInfo.getEndDate() + "");
            } else {
                tv_order_dateil_deliver_date.setText("配送时间：" + orderDateilInfo.getDeliverDate() + "");
            }
            // Money values go through MoneyFormatUtil.getDf behind a currency sign. Points are
            // printed as they are.
            tv_order_dateil_discount_price.setText("￥" + MoneyFormatUtil.getDf(orderDateilInfo.getActivityDiscountMoney
                ()));
            tv_order_dateil_discount_point.setText(orderDateilInfo.getAllGoodsPoint() + "");
            tv_order_dateil_discount_total_price.setText("￥" + MoneyFormatUtil.getDf(orderDateilInfo
                .getAllGoodsDiscountPrice()));
            tv_order_dateil_discount_pay_price.setText("￥" + MoneyFormatUtil.getDf(orderDateilInfo.getAllGoodsPayPrice
                ()));
            // Rows are added first and the footer last, so the footer sits below the goods.
            mAdapter.addAll(mDatas);
            mAdapter.setFooter(footer);
        } else if ("http://203.0.113.10:8082/app/order/cancel".equals(result.getUrl())) {
            showToast("订单已取消");
            finish();
        } else if ("http://203.0.113.10:8082/app/order/changeReceiptAddress".equals(result.getUrl())) {
            finish();
        } else if ("http://203.0.113.10:8082/app/order/paySign".equals(result.getUrl())) {
            menuWindow.dismiss();
            payPresenter.payCallback(result);
        } else if ("http://203.0.113.10:8082/app/order/confirmReceipt".equals(result.getUrl())) {
            getData(true);
        }
    }

    @Override
    public void onRequestFailed(Result result) {
        // Failure only stops the spinner. Because getData cleared the list beforehand, it stays
        // empty until the next successful refresh.
        super.onRequestFailed(result);
        rv_order_dateil_list.dismissSwipeRefresh();
    }

    /**
     * Joined activity text, rebuilt on each detail reply.
     */
    private String activityType = "";

    @Override
    public void afterInitView() {
        // Each goods row is inflated from item_order_detail and bound from one
        // OrderGoodsSnapshot4Detail.
        mAdapter = new RecyclerViewAdapter<OrderDetailInfo.OrderGoodsSnapshot4Detail>(this) {
            @Override
            public ViewHolder<OrderDetailInfo.OrderGoodsSnapshot4Detail> onCreateBaseViewHolder(ViewGroup parent,
                                                                                                int viewType) {
                return new BaseAdapterHolder<OrderDetailInfo.OrderGoodsSnapshot4Detail>(parent, OrderDetailActivity
                    .this, R.layout.item_order_detail) {
                    @Override
                    public void setData(final ViewHolder viewHolder, OrderDetailInfo.OrderGoodsSnapshot4Detail object) {
                        super.setData(viewHolder, object);

                        viewHolder.setText(R.id.tv_item_order_name, object.getGoodsName());
                        viewHolder.setText(R.id.tv_item_order_count, "X" + object.getBuyCount());
                        viewHolder.setText(R.id.tv_item_order_price, "￥" + MoneyFormatUtil.getDf(object
                            .getGoodsPrice()));

                        // An order-days value of 0 hides the period label; any other value shows
                        // it as "周期：N天".
                        if (object.getOrderDays() == 0) {
                            viewHolder.setVisible(R.id.tv_item_order_period, false);
                        } else {
                            viewHolder.setVisible(R.id.tv_item_order_period, true);
                            viewHolder.setText(R.id.tv_item_order_period, "周期：" + object.getOrderDays() + "天");
                        }

                        // The activity tag is hidden on every row, because activities are shown in
                        // the footer instead.
                        viewHolder.setVisible(R.id.tv_item_order_activity, false);

                        LoadImageFactory.getInstance().displayImage(object.getGoodsImageUrl(),
                            (ImageView) viewHolder.getView(R.id.iv_item_order_image), false,
                            R.drawable.img_default, R.drawable.img_default);
                    }
                };
            }
        };

        rv_order_dateil_list.setAdapter(mAdapter);
    }

    @Override
    public void bindListener() {
        // This activity is the click listener for all of these, so each click ends up in onClick.
        tv_order_type_btn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        tv_order_status.setOnClickListener(this);
        tv_order_dateil_stop.setOnClickListener(this);
        tv_order_dateil_modity.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the address picker updates the footer at once. It then sends the new
        // address id with the order id, and success of that request closes the screen. The data
        // intent must be non-null here.
        if (resultCode == RESULT_CODE) {
            tv_order_dateil_name.setText("收货人：" + data.getStringExtra("receiver"));
            receiptAddressId = data.getStringExtra("receiptAddressId");
            tv_order_dateil_telephone.setText(data.getStringExtra("phone"));
            tv_order_dateil_address.setText("收货地址：" + data.getStringExtra("address"));

            JsonObject params = new JsonObject();
            params.addProperty("receiptAddressId", receiptAddressId);
            params.addProperty("orderId", orderDateilInfo.getOrderId());
            getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/order/changeReceiptAddress", params);
        }

        // Request 1040 is the comment screen; finishing it with RESULT_OK reloads the order.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1040:
                    getData(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Address id chosen in the address picker, kept for the change request.
     */
    private String receiptAddressId = "";

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Dispatches by view id, covering both this screen's views and the rows of the pay popup.
        switch (v.getId()) {
            case R.id.title_bar_back:
                finish();
                break;
            case R.id.tv_order_status:
                // With detail "0" this label means cancel and asks for confirmation before
                // sending. Otherwise it opens the stop-milk records for the order.
                if ("0".equals(statusDetail)) {
                    getController().getDialogs().showConfirmDialog("", "确定要取消订单吗？",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                JsonObject params = new JsonObject();
                                params.addProperty("orderId", orderDateilInfo.getOrderId());
                                displayLoading("正在提交...");
                                getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/order/cancel", params);
                            }
                        }, null);
                } else {
                    startActivity(new Intent().putExtra("orderId", orderDateilInfo.getOrderId()).setClass(this,
                        StopMilkRecordActivity.class));
                }
                break;
            case R.id.tv_order_type_btn:
                // Detail "2" means comment. One OrderCommentInfo is built per goods row, and
                // request code 1040 lets a successful comment trigger a reload.
                if ("2".equals(statusDetail)) {

                    orderCommentInfoList.clear();
                    for (int i = 0; i < orderDateilInfo.getOrderGoodsSnapshot4Detail().size(); i++) {
                        OrderCommentInfo newInfo = new OrderCommentInfo();
                        newInfo.setGoodsId(orderDateilInfo.getOrderGoodsSnapshot4Detail().get(i).getGoodsId());
                        newInfo.setGoogsName(orderDateilInfo.getOrderGoodsSnapshot4Detail().get(i).getGoodsName());
                        newInfo.setGoogsImg(orderDateilInfo.getOrderGoodsSnapshot4Detail().get(i).getGoodsImageUrl());
                        orderCommentInfoList.add(newInfo);
                    }
                    Intent intent = new Intent(this, OrderCommentActivity.class);
                    intent.putExtra("orderId", orderDateilInfo.getOrderId());
                    intent.putExtra("orderDetail", (Serializable) orderCommentInfoList);
                    startActivityForResult(intent, 1040);
                } else if ("1".equals(statusDetail)) {
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("orderId", orderDateilInfo.getOrderId());
                    getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/order/confirmReceipt", jsonObject);
                    displayLoading("正在请求...");
                } else if ("0".equals(statusDetail)) {
                    showPayList();
                }
                break;
            case R.id.tv_order_dateil_modity:
                // Opens the address picker with orderConfirm set, using RESULT_CODE so the result
                // is handled in onActivityResult.
                startActivityForResult(new Intent().putExtra("orderConfirm", true).setClass(this,
                    ReceiptAddressActivity.class), RESULT_CODE);
                break;
            case R.id.tv_order_dateil_stop:
                // Passes the stop start date as deliverDate together with the order id.
                startActivity(new Intent().putExtra("deliverDate", orderDateilInfo.getStopStartDate()).putExtra
                    ("orderId", orderDateilInfo.getOrderId()).setClass
                    (this, StopMilkActivity.class));
                break;
            // Row ids from the pay popup. They reach this method because the popup is constructed
            // with this activity.
            case R.id.rl_order_confirm_alipay:
                payPresenter.toGetAlipayInfo(orderCode);
                break;
            case R.id.rl_order_confirm_wechat:
                payPresenter.toGetWXpayInfo(orderCode);
                break;
            default:
                break;
        }
    }


    //弹框支付
    private void showPayList() {
        // Lazy creation: the popup is built once and shown again on later pay clicks.
        if (menuWindow == null) {
            menuWindow = new SelectPayPopupWindow(this, this);
        }
        menuWindow.show();
    }

    @Override
    public String getRequestURL() {
        // Detail endpoint. It also serves in onRequestSuccessful as the key that recognises detail
        // replies.
        return "http://203.0.113.10:8082/app/order/detail";
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject params = new JsonObject();
        // The order id comes from the launching intent, so callers must put an "orderId" extra.
        params.addProperty("orderId", getIntent().getStringExtra("orderId"));
        return params;
    }
}
