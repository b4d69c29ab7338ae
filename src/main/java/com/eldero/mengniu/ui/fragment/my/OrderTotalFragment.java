/*
 * Shows a paged list of orders in a RecyclerView, each row with its own nested goods list, an
 * activity summary and action buttons that depend on the order status. The adapter is built once
 * when the activity is created, and every resume reloads the first page; pull-to-refresh and
 * load-more feed pageNum into the list request. One lazily created BaseHttpPresenter carries the
 * list request and the cancel, confirm-receipt and renew actions, and onRequestSuccessful tells
 * their responses apart by URL. Paying goes through a popup whose option clicks come back to
 * onClick, which passes the stored order code to PayPresenter.
 */
package com.eldero.mengniu.ui.fragment.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.ui.fragment.BaseFragment;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.commonlibrary.util.PxConvertUtil;
import com.eldero.mengniu.Constant;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.ConfirmInfo;
import com.eldero.mengniu.bean.OrderCommentInfo;
import com.eldero.mengniu.bean.OrderInfo;
import com.eldero.mengniu.presenter.PayPresenter;
import com.eldero.mengniu.ui.activity.my.OrderCommentActivity;
import com.eldero.mengniu.ui.activity.my.OrderConfirmActivity;
import com.eldero.mengniu.ui.activity.my.OrderDetailActivity;
import com.eldero.mengniu.util.DividerItemDecoration;
import com.eldero.mengniu.util.LocationUtil;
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

public class OrderTotalFragment extends BaseFragment {
    private ReRecyclerView mRecyclerView;
    private RecyclerViewAdapter<OrderInfo.Rows> mAdapter;
    private RecyclerViewAdapter<OrderInfo.OrderGoodsSnapshot4ListDto> mAdapterGoods;
    /**
     * Sent as the page size of every list request; six orders per page.
     */
    private int pageSize = 6;
    /**
     * One-based page counter: reset to 1 on refresh, raised before each load-more, and lowered
     * again when a list request beyond page 1 fails.
     */
    private int pageNum = 1;
    /**
     * Holds only the rows of the most recent response; the adapter, not this list, accumulates
     * pages.
     */
    private List<OrderInfo.Rows> mDatas = new ArrayList<OrderInfo.Rows>();
    private List<OrderInfo.OrderGoodsSnapshot4ListDto> mDateGoods = new ArrayList<OrderInfo.OrderGoodsSnapshot4ListDto>();
    private List<OrderInfo.OrderActivitySnapshot4DetailDto> mActivityDatas = new ArrayList<OrderInfo.OrderActivitySnapshot4DetailDto>();
    private List<OrderCommentInfo> orderCommentInfoList = new ArrayList<OrderCommentInfo>();
    private OrderInfo orderInfo;
    protected BaseHttpPresenter httpPresenter;
    /**
     * Taken from the total field of the last list response and compared with pageNum to decide
     * whether load-more may request another page.
     */
    private int pageTotal;
    private SelectPayPopupWindow menuWindow;
    /**
     * Despite its name this holds the order code of the row whose pay button was last tapped, read
     * later when a payment option is chosen.
     */
    private String orderId = "";

    private PayPresenter payPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return init(R.layout.activity_my_order_list);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first because initData configures the RecyclerView that initView looks
        // up.
        initView();
        initData();
    }

    private void initView() {
        payPresenter = new PayPresenter(this);
        mRecyclerView = (ReRecyclerView) getActivity().findViewById(R.id.rv_order_list);
    }

    private void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Uses the orientation of the layout manager just installed, so the dividers follow the
        // vertical list.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), layoutManager.getOrientation()));
        // Binds one order per row; everything below runs on every bind, so each row's visibility,
        // nested adapter and click listeners are rebuilt each time the view is reused.
        mAdapter = new RecyclerViewAdapter<OrderInfo.Rows>(getActivity()) {
            @Override
            public ViewHolder<OrderInfo.Rows> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<OrderInfo.Rows>(parent, getActivity(), R.layout.item_my_order) {
                    @Override
                    public void setData(ViewHolder viewHolder, final OrderInfo.Rows object) {
                        //订单编号
                        viewHolder.setText(R.id.tv_item_order_number, "订单号：" + object.getOrderCode());
                        //商品
                        mDateGoods.clear();
                        for (OrderInfo.OrderGoodsSnapshot4ListDto newInfo : object.getOrderGoodsSnapshot4ListDto()) {
                            mDateGoods.add(newInfo);
                        }
                        // All action buttons are hidden first so a recycled row never keeps
                        // buttons from the order it showed before; the switch then turns on only
                        // those that fit this status.
                        viewHolder.setVisible(R.id.tv_item_cancel_order, false);
                        viewHolder.setVisible(R.id.tv_item_pay_order, false);
                        //去评价
                        viewHolder.setVisible(R.id.tv_item_comment_order, false);
                        //续单
                        viewHolder.setVisible(R.id.tv_item_renew_order, false);
                        //确认收货
                        viewHolder.setVisible(R.id.tv_item_confirm_receipt, false);
                        viewHolder.setVisible(R.id.ll_item_status, true);

                        //订单状态处理
                        /////待支付：可以进行取消订单，继续支付
                        /////待收货：进行确认收货
                        /////待评价：进行评价，可续单时显示续单
                        /////已完成：可续单时显示续单
                        /////已关闭：隐藏操作栏
                        String status = object.getStatusDetailCn();

                        // The status must not be null, since a switch on a null String throws
                        // NullPointerException; a status that matches no case leaves every button
                        // hidden while the action bar stays visible.
                        switch (status) {
                            case "待支付":
                                viewHolder.setVisible(R.id.tv_item_pay_order, true);
                                viewHolder.setVisible(R.id.tv_item_cancel_order, true);
                                break;
                            case "待收货":
                                viewHolder.setVisible(R.id.tv_item_confirm_receipt, true);

                                break;
                            case "待评价":
                                viewHolder.setVisible(R.id.tv_item_comment_order, true);
                                if (object.getIsContinue() == 1) {
                                    viewHolder.setVisible(R.id.tv_item_renew_order, true);
                                } else {
                                    viewHolder.setVisible(R.id.tv_item_renew_order, false);
                                }
                                break;
                            case "已完成":
                                if (object.getIsContinue() == 1) {
                                    viewHolder.setVisible(R.id.tv_item_renew_order, true);
                                } else {
                                    viewHolder.setVisible(R.id.tv_item_renew_order, false);
                                }
                                break;
                            case "已关闭":
                                viewHolder.setVisible(R.id.ll_item_status, false);
                                break;
                        }
                        viewHolder.setText(R.id.tv_item_order_state, object.getStatusDetailCn());

                        // The activity line is hidden when the order has no activity list or an
                        // empty one.
                        if (object.getOrderActivitySnapshot4DetailDto() != null) {
                            if (object.getOrderActivitySnapshot4DetailDto().size() > 0) {
                                mActivityDatas.clear();
                                for (OrderInfo.OrderActivitySnapshot4DetailDto newInfo : object.getOrderActivitySnapshot4DetailDto()) {
                                    mActivityDatas.add(newInfo);
                                }
                                String activityType = "";
                                // Walks back from the end past entries whose type is "3", which
                                // are never printed, so no separator follows the last printed
                                // entry; for types [1, 2, 3] it stops at index 1. The loop stops
                                // at index 0 even if that entry is also type "3".
                                int lastShownIndex = mActivityDatas.size() - 1;
                                while (lastShownIndex > 0 && "3".equals(mActivityDatas.get(lastShownIndex).getActivityType())) {
                                    --lastShownIndex;
                                }
                                // Each printed entry becomes the bracketed result of
                                // Constant.getType followed by its description; with types [1, 2,
                                // 3] entries 0 and 1 are printed and the separator is appended
                                // only after entry 0.
                                for (int i = 0; i < mActivityDatas.size(); i++) {
                                    if (!"3".equals(mActivityDatas.get(i).getActivityType())) {
                                        activityType = activityType + "[" + Constant.getType(mActivityDatas.get(i).getActivityType()) + "]" + mActivityDatas.get(i).getActivityDesc();
                                        if (i != lastShownIndex) {
                                            activityType = activityType + "<\\br>";
                                        }
                                    }
                                }
                                // The line is hidden only when the list is exactly one type "3"
                                // entry; with two or more entries it stays visible even if every
                                // one is skipped and the text is empty.
                                if (mActivityDatas.size() == 1 && "3".equals(mActivityDatas.get(0).getActivityType())) {
                                    viewHolder.setVisible(R.id.tv_item_order_activity, false);
                                } else {
                                    viewHolder.setVisible(R.id.tv_item_order_activity, true);
                                }
                                viewHolder.setPadding(R.id.tv_item_order_activity,5,5,5,5);
                                viewHolder.setHtmlfromHtml(R.id.tv_item_order_activity, activityType);
                            } else {
                                viewHolder.setVisible(R.id.tv_item_order_activity, false);
                            }
                        } else {
                            viewHolder.setVisible(R.id.tv_item_order_activity, false);
                        }

                        ReRecyclerView item_order_detail_list = (ReRecyclerView) viewHolder.getView(R.id.item_order_detail_list);
                        item_order_detail_list.setLayoutManager(new LinearLayoutManager(OrderTotalFragment.this.getActivity()));
                        // A fresh goods adapter is made for each bound order; its click handler
                        // captures this order, not the goods item, so tapping any goods row opens
                        // the detail of the whole order.
                        mAdapterGoods = new RecyclerViewAdapter<OrderInfo.OrderGoodsSnapshot4ListDto>(OrderTotalFragment.this.getActivity()) {
                            @Override
                            public ViewHolder<OrderInfo.OrderGoodsSnapshot4ListDto> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                                return new BaseAdapterHolder<OrderInfo.OrderGoodsSnapshot4ListDto>(parent, getActivity(), R.layout.item_my_order_item) {
                                    @Override
                                    public void setData(ViewHolder viewHolder, final OrderInfo.OrderGoodsSnapshot4ListDto orderInfo) {
                                        viewHolder.setText(R.id.item_order_title, orderInfo.getGoodsName());
                                        viewHolder.setText(R.id.tv_item_order_goodsnum, "X" + orderInfo.getBuyCount());
                                        ImageView iv_item_order_img = (ImageView) viewHolder.getView(R.id.iv_item_order_img);

                                        LoadImageFactory.getInstance().displayImage(orderInfo.getGoodsImageUrl(), iv_item_order_img, false, R.drawable.img_default, R.drawable.img_default);
                                        viewHolder.setText(R.id.tv_item_order_spec, "产品规格：" + orderInfo.getGoodsSpec());
                                        viewHolder.setOnClickListener(R.id.ll_item_order, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Passes both the order code and the order id to the
                                                // detail screen.
                                                startActivity(new Intent().putExtra("orderCode", object.getOrderCode()).putExtra("orderId", object.getOrderId()).setClass(getActivity(), OrderDetailActivity.class));
                                            }
                                        });
                                    }
                                };
                            }
                        };
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) item_order_detail_list.getLayoutParams(); //取商品列表当前的布局参数
                        // Sizes the nested list to 90 dp per goods item so it shows every item
                        // inside the outer row; three items give 270 dp converted to pixels, and
                        // an empty goods list gives zero height.
                        linearParams.height = PxConvertUtil.dip2px(getActivity(), object.getOrderGoodsSnapshot4ListDto().size() * 90);
                        item_order_detail_list.setLayoutParams(linearParams);//使设置好的布局参数应用到商品列表
                        // Items are added before the adapter is attached, so the nested list draws
                        // complete on its first layout.
                        mAdapterGoods.addAll(object.getOrderGoodsSnapshot4ListDto());
                        item_order_detail_list.setAdapter(mAdapterGoods);
                        /*************************************************按钮事件*******************************************************/
                        viewHolder.setOnClickListener(R.id.tv_item_cancel_order, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The cancel request is sent only after the user confirms the
                                // dialog; dismissing it sends nothing.
                                getController().getDialogs().showConfirmDialog("", "确定要取消订单吗？", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        JsonObject params = new JsonObject();
                                        params.addProperty("orderId", object.getOrderId());
                                        getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/order/cancel", params);
                                        displayLoading("正在请求...");
                                    }
                                }, null);
                            }
                        });
                        viewHolder.setOnClickListener(R.id.tv_item_comment_order, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The shared list is cleared on each tap so it carries only the
                                // goods of the order tapped, one entry per goods item with its id,
                                // name and image.
                                orderCommentInfoList.clear();
                                for (int i = 0; i < object.getOrderGoodsSnapshot4ListDto().size(); i++) {
                                    OrderCommentInfo newInfo = new OrderCommentInfo();
                                    newInfo.setGoodsId(object.getOrderGoodsSnapshot4ListDto().get(i).getGoodsId());
                                    newInfo.setGoogsName(object.getOrderGoodsSnapshot4ListDto().get(i).getGoodsName());
                                    newInfo.setGoogsImg(object.getOrderGoodsSnapshot4ListDto().get(i).getGoodsImageUrl());
                                    orderCommentInfoList.add(newInfo);
                                }
                                // The cast relies on ArrayList being Serializable, so the whole
                                // list travels as one extra.
                                startActivity(new Intent().putExtra("orderId", object.getOrderId()).putExtra("orderDetail", (Serializable) orderCommentInfoList).setClass(getActivity(), OrderCommentActivity.class));
                            }
                        });
                        viewHolder.setOnClickListener(R.id.tv_item_confirm_receipt, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("orderId", object.getOrderId());
                                displayLoading("正在请求...");
                                // A successful confirm-receipt response reloads the list from page
                                // 1, which redraws this row with its new status.
                                getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/order/confirmReceipt", jsonObject);
                            }
                        });
                        viewHolder.setOnClickListener(R.id.tv_item_renew_order, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JsonObject params = new JsonObject();
                                params.addProperty("orderId", object.getOrderId());
                                // Sends the last known area code along with the order id; the
                                // response is turned into a ConfirmInfo and opens the confirm
                                // screen.
                                params.addProperty("areaCode", LocationUtil.getLastLocalCode());
                                displayLoading("正在请求...");
                                getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/order/continue", params);
                            }
                        });
                        viewHolder.setOnClickListener(R.id.tv_item_pay_order, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showPayList();
                                // Set right after the popup is shown but before the user can tap a
                                // payment option in it, so onClick reads this order's code.
                                orderId = object.getOrderCode();
                            }
                        });
                    }
                };
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh starts over from page 1.
        mRecyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                getData(true);
            }
        });
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // The page is raised before the request; onRequestFailed lowers it again if that
                // request fails.
                pageNum++;
                getData(false);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first after onActivityCreated, so the list is
        // reloaded each time the screen returns, for example after paying or commenting elsewhere.
        getData(true);
    }

    /**
     * 数据请求
     *
     * @param isRefresh 是否从第一页重新加载
     */
    public void getData(boolean isRefresh) {
        // A refresh empties the adapter before the request, so the screen shows no rows until the
        // first page arrives.
        if (isRefresh) {
            pageNum = 1;
            mAdapter.clear();
            mDatas.clear();
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        } else {
            // No request is sent once pageNum passes pageTotal; pageNum is left raised in that
            // case.
            if (pageNum > pageTotal) {
                mRecyclerView.showNoMore();
            } else {
                getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Receives the clicks of the payment popup, which was built with this fragment as its
        // listener; both branches use the order code stored when the pay button was tapped.
        switch (v.getId()) {
            case R.id.rl_order_confirm_alipay:
                payPresenter.toGetAlipayInfo(orderId);
                break;
            case R.id.rl_order_confirm_wechat:
                payPresenter.toGetWXpayInfo(orderId);
                break;
            default:
                break;
        }

    }

    /**
     * 弹出支付选择
     */
    private void showPayList() {
        // The popup is created once and reused for every later payment.
        if (menuWindow == null)
            menuWindow = new SelectPayPopupWindow(getActivity(), this);

        // 显示窗口
        menuWindow.show();
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // Every response, list or action, arrives here through the shared presenter, so each
        // branch is chosen by comparing the request URL.
        if ("http://203.0.113.10:8082/app/order/confirmReceipt".equals(result.getUrl())) {
            getData(true);
        } else if ("http://203.0.113.10:8082/app/order/continue".equals(result.getUrl())) {

            ConfirmInfo confirmInfo = JsonUtil.json2Entity(result.getResult().toString(), ConfirmInfo.class);
            Intent intent = new Intent();
            intent.putExtra("confirmInfo", confirmInfo);
            intent.setClass(getActivity(), OrderConfirmActivity.class);
            getActivity().startActivity(intent);

        } else if ("http://203.0.113.10:8082/app/order/cancel".equals(result.getUrl())) {
            getData(true);
        } else if (result.getUrl().equals(getRequestURL())) {
            // A list response appends its rows to the adapter; after a refresh that gives page 1,
            // after load-more the next page joins the rows already shown.
            orderInfo = JsonUtil.json2Entity(result.getResult().toString(), OrderInfo.class);
            mDatas.clear();
            for (OrderInfo.Rows newinfo : orderInfo.getRows()) {
                mDatas.add(newinfo);
            }
            mAdapter.addAll(mDatas);
            mRecyclerView.dismissSwipeRefresh();
            // Updated on each list response so the next load-more compares against the latest
            // total.
            pageTotal = orderInfo.getTotal();
        } else if ("http://203.0.113.10:8082/app/order/paySign".equals(result.getUrl())) {
            // Expects the popup to exist already, since it is created when the pay button is first
            // tapped.
            menuWindow.dismiss();
            payPresenter.payCallback(result);
        }
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);

        // Stops the refresh spinner whatever request failed.
        mRecyclerView.dismissSwipeRefresh();
        // Undoes the load-more increment so the same page is requested again next time; page 1 is
        // never lowered.
        if (result.getUrl().equals(getRequestURL()) && pageNum > 1) {
            pageNum--;
        }
    }

    /**
     * 请求的地址
     */
    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/order/findList";
    }

    /**
     * 请求的参数
     */
    @Override
    public JsonObject getRequestParams() {
        // Built fresh on each call from the current pageSize and pageNum.
        JsonObject params = new JsonObject();
        params.addProperty("pageSize", pageSize);
        params.addProperty("pageNum", pageNum);
        return params;
    }

    /**
     * 获取请求实例
     *
     * @return BaseHttpPresenter
     */
    @Override
    public BaseHttpPresenter getHttpPresenter() {
        // Created on first use with this fragment as the callback, so list and action responses
        // all reach onRequestSuccessful and onRequestFailed.
        if (httpPresenter == null) {
            httpPresenter = new BaseHttpPresenter(getContext(), this);
        }
        return httpPresenter;
    }
}
