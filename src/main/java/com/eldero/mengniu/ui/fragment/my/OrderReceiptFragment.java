/*
 * Shows one category of the user's orders as a paged, pull-to-refresh list in which each order row
 * nests its own small list of goods, and lets the user confirm receipt of an order. Each time the
 * fragment resumes it reloads page 1 through a lazily created BaseHttpPresenter. Responses return
 * through onRequestSuccessful and onRequestFailed and are told apart by URL: a list response
 * appends rows to the outer adapter, and a confirm-receipt response starts a fresh reload.
 * pageNum, pageTotal and the adapter contents are the state that refresh, load-more and the
 * response handlers share.
 */
package com.eldero.mengniu.ui.fragment.my;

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
import com.eldero.mengniu.bean.OrderCommentInfo;
import com.eldero.mengniu.bean.OrderInfo;
import com.eldero.mengniu.ui.activity.my.OrderDetailActivity;
import com.eldero.mengniu.util.DividerItemDecoration;
import com.eldero.widget.adapter.Action;
import com.eldero.widget.adapter.BaseAdapterHolder;
import com.eldero.widget.adapter.RecyclerViewAdapter;
import com.eldero.widget.adapter.ViewHolder;
import com.eldero.widget.recyclerview.ReRecyclerView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class OrderReceiptFragment extends BaseFragment {
    protected BaseHttpPresenter httpPresenter;
    private ReRecyclerView mRecyclerView;
    private RecyclerViewAdapter<OrderInfo.Rows> mAdapter;
    private RecyclerViewAdapter<OrderInfo.OrderGoodsSnapshot4ListDto> mAdapterGoods;
    /**
     * Rows requested per page; it is sent as pageSize in every list request.
     */
    private int pageSize = 6;
    private int pageNum = 1;
    /**
     * Holds the total reported by the last successful list response and is compared against
     * pageNum before loading more; it stays 0 until the first response arrives.
     */
    private int pageTotal;
    /**
     * Scratch list that each list response refills before its rows are appended to mAdapter.
     */
    private List<OrderInfo.Rows> mDatas = new ArrayList<>();
    private List<OrderInfo.OrderGoodsSnapshot4ListDto> mDateGoods = new ArrayList<>();
    /**
     * Shared scratch buffer that every row binding clears and refills with that row's activity
     * entries, so its contents belong only to the row currently being bound.
     */
    private List<OrderInfo.OrderActivitySnapshot4DetailDto> mActivityDatas = new ArrayList<>();
    private List<OrderCommentInfo> orderCommentInfoList = new ArrayList<>();
    private OrderInfo orderInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated here, but the list view is found later in initView, once the
        // activity exists.
        return init(R.layout.activity_my_order_list_receipt);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        // Looks the view up through the activity's view hierarchy, so it only works after this
        // fragment's view is attached, which is why it runs from onActivityCreated.
        mRecyclerView = (ReRecyclerView) getActivity().findViewById(R.id.rv_order_list_receipt);
    }

    private void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // This vertical manager replaces the one set just above, and its orientation is also
        // passed to the divider decoration.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        //设置布局管理器
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //添加分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), layoutManager.getOrientation()));
        // Outer adapter: each order row is bound fully in setData, which sets the buttons shown
        // for the order's status, the activity summary and a freshly built inner goods adapter.
        mAdapter = new RecyclerViewAdapter<OrderInfo.Rows>(getActivity()) {
            @Override
            public ViewHolder<OrderInfo.Rows> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<OrderInfo.Rows>(parent, getActivity(), R.layout.item_my_order) {
                    @Override
                    public void setData(ViewHolder viewHolder, final OrderInfo.Rows rows) {

                        viewHolder.setText(R.id.tv_item_order_number, "订单号：" + rows.getOrderCode());
                        mDateGoods.clear();
                        for (OrderInfo.OrderGoodsSnapshot4ListDto newInfo : rows.getOrderGoodsSnapshot4ListDto()) {
                            mDateGoods.add(newInfo);
                        }
                        // All action buttons are hidden and the status bar is shown first, because
                        // recycled holders keep the visibility left by the previous row.
                        viewHolder.setVisible(R.id.tv_item_cancel_order, false);
                        viewHolder.setVisible(R.id.tv_item_pay_order, false);
                        viewHolder.setVisible(R.id.tv_item_comment_order, false);
                        viewHolder.setVisible(R.id.tv_item_renew_order, false);
                        viewHolder.setVisible(R.id.tv_item_confirm_receipt, false);
                        viewHolder.setVisible(R.id.ll_item_status, true);
                        // The Chinese status text chooses the buttons: awaiting payment shows pay
                        // and cancel, awaiting receipt shows confirm receipt, awaiting review
                        // shows review, completed shows nothing extra and closed hides the whole
                        // status bar; any other text keeps the defaults.
                        switch (rows.getStatusDetailCn()) {
                            case "待支付":
                                viewHolder.setVisible(R.id.tv_item_pay_order, true);
                                viewHolder.setVisible(R.id.tv_item_cancel_order, true);
                                break;
                            case "待收货":
                                viewHolder.setVisible(R.id.tv_item_confirm_receipt, true);
                                break;
                            case "待评价": //待评价
                                viewHolder.setVisible(R.id.tv_item_comment_order, true);
                                // An isContinue value of exactly 1 also shows the renew button for
                                // reviewed or completed orders.
                                if (rows.getIsContinue() == 1) {
                                    viewHolder.setVisible(R.id.tv_item_renew_order, true);
                                } else {
                                    viewHolder.setVisible(R.id.tv_item_renew_order, false);
                                }
                                break;
                            case "已完成":
                                if (rows.getIsContinue() == 1) {
                                    viewHolder.setVisible(R.id.tv_item_renew_order, true);
                                } else {
                                    viewHolder.setVisible(R.id.tv_item_renew_order, false);
                                }
                                break;
                            case "已关闭":
                                viewHolder.setVisible(R.id.ll_item_status, false);
                                break;
                        }
                        viewHolder.setText(R.id.tv_item_order_state, rows.getStatusDetailCn());
                        // The activity text view is hidden when the row has no activity list or an
                        // empty one.
                        if (rows.getOrderActivitySnapshot4DetailDto() != null) {
                            if (rows.getOrderActivitySnapshot4DetailDto().size() > 0) {
                                mActivityDatas.clear();
                                for (OrderInfo.OrderActivitySnapshot4DetailDto newInfo : rows.getOrderActivitySnapshot4DetailDto()) {
                                    mActivityDatas.add(newInfo);
                                }
                                String activityType = "";
                                // Finds the last entry that will actually be printed, so that no
                                // separator follows it; entries of type "3" are never printed, and
                                // the scan stops at index 0.
                                int lastShownIndex = mActivityDatas.size() - 1;
                                while (lastShownIndex > 0 && "3".equals(mActivityDatas.get(lastShownIndex).getActivityType())) {
                                    lastShownIndex = lastShownIndex - 1;
                                }
                                for (int i = 0; i < mActivityDatas.size(); i++) {
                                    if (!"3".equals(mActivityDatas.get(i).getActivityType())) {
                                        // Each printed entry looks like "[label]description", and
                                        // the label comes from Constant.getType. For example,
                                        // types "1","2","3" give lastShownIndex 1, so the
                                        // separator follows only the first entry and the "3" entry
                                        // is skipped.
                                        activityType += ("[" + Constant.getType(mActivityDatas.get(i).getActivityType()) + "]" + mActivityDatas.get(i).getActivityDesc());
                                        if (i != lastShownIndex) {
                                            activityType += "<\\br>";
                                        }
                                    }
                                }
                                // Only a single entry of type "3" hides the view. A list made only
                                // of several type "3" entries leaves it visible with an empty
                                // string.
                                if (mActivityDatas.size() == 1 && "3".equals(mActivityDatas.get(0).getActivityType())) {
                                    viewHolder.setVisible(R.id.tv_item_order_activity, false);
                                } else {
                                    viewHolder.setVisible(R.id.tv_item_order_activity, true);
                                }
                                viewHolder.setPadding(R.id.tv_item_order_activity, 5, 5, 5, 5);
                                viewHolder.setHtmlfromHtml(R.id.tv_item_order_activity, activityType);
                            } else {
                                viewHolder.setVisible(R.id.tv_item_order_activity, false);
                            }
                        } else {
                            viewHolder.setVisible(R.id.tv_item_order_activity, false);
                        }
                        // Inner list of the goods in this order.
                        ReRecyclerView item_order_detail_list = (ReRecyclerView) viewHolder.getView(R.id.item_order_detail_list);
                        item_order_detail_list.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // A new goods adapter is built for every bind and stored in the shared
                        // mAdapterGoods field, so the field always points to the adapter of the
                        // row bound most recently.
                        mAdapterGoods = new RecyclerViewAdapter<OrderInfo.OrderGoodsSnapshot4ListDto>(getActivity()) {
                            @Override
                            public ViewHolder<OrderInfo.OrderGoodsSnapshot4ListDto> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                                return new BaseAdapterHolder<OrderInfo.OrderGoodsSnapshot4ListDto>(parent, getActivity(), R.layout.item_my_order_item) {
                                    @Override
                                    public void setData(ViewHolder viewHolder, final OrderInfo.OrderGoodsSnapshot4ListDto orderInfo) {
                                        viewHolder.setText(R.id.item_order_title, orderInfo.getGoodsName());
                                        viewHolder.setText(R.id.tv_item_order_goodsnum, "X" + orderInfo.getBuyCount());
                                        ImageView iv_item_order_img = (ImageView) viewHolder.getView(R.id.iv_item_order_img);
                                        LoadImageFactory.getInstance().displayImage(orderInfo.getGoodsImageUrl(),
                                                iv_item_order_img,
                                                false,
                                                R.drawable.img_default,
                                                R.drawable.img_default);
                                        viewHolder.setText(R.id.tv_item_order_spec, "产品规格：" + orderInfo.getGoodsSpec());

                                        // Tapping a goods line opens the detail screen for the
                                        // enclosing order. It uses the outer row's code and id,
                                        // not anything from the goods item.
                                        viewHolder.setOnClickListener(R.id.ll_item_order, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent()
                                                        .putExtra("orderCode", rows.getOrderCode())
                                                        .putExtra("orderId", rows.getOrderId())
                                                        .setClass(getActivity(), OrderDetailActivity.class));
                                            }
                                        });
                                    }
                                };
                            }
                        };

                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) item_order_detail_list.getLayoutParams();
                        // The inner list gets a fixed height of 90dp per goods item, so an order
                        // with 3 items is dip2px(270) pixels tall.
                        linearParams.height = PxConvertUtil.dip2px(getActivity(),
                                rows.getOrderGoodsSnapshot4ListDto().size() * 90);
                        item_order_detail_list.setLayoutParams(linearParams);
                        mAdapterGoods.addAll(rows.getOrderGoodsSnapshot4ListDto());
                        item_order_detail_list.setAdapter(mAdapterGoods);

                        // Confirming receipt posts only the orderId, and shows a loading message
                        // that reads "requesting". Its success is handled by URL in
                        // onRequestSuccessful.
                        viewHolder.setOnClickListener(R.id.tv_item_confirm_receipt, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("orderId", rows.getOrderId());
                                displayLoading("正在请求...");
                                getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/order/confirmReceipt", jsonObject);
                            }
                        });

                    }
                };
            }
        };

        mRecyclerView.setAdapter(mAdapter);

        // Pull-to-refresh reloads from page 1 and clears the list first.
        mRecyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                getData(true);
            }
        });

        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // The page number is raised before the request. onRequestFailed lowers it again if
                // the list request fails.
                pageNum++;
                getData(false);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one, so the list is rebuilt each time the
        // fragment comes back into view.
        getData(true);
    }

    /**
     * With isRefresh true it resets to page 1, empties both the adapter and mDatas, then requests.
     * Otherwise it requests the current pageNum unless that is already past pageTotal, in which
     * case it only shows the no-more footer.
     */
    public void getData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            mAdapter.clear();
            mDatas.clear();
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        } else if (pageNum > pageTotal) {
            mRecyclerView.showNoMore();
        } else {
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        }
    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // After a receipt is confirmed, the whole list reloads from page 1 so the order appears
        // with its new status.
        if ("http://203.0.113.10:8082/app/order/confirmReceipt".equals(result.getUrl())) {
            getData(true);
        } else {
            if (result.getUrl().equals(getRequestURL())) {
                // The response body is parsed into OrderInfo, and its rows are appended to the
                // adapter instead of replacing it; a refresh has already emptied the adapter in
                // getData.
                orderInfo = JsonUtil.json2Entity(result.getResult().toString(), OrderInfo.class);
                mDatas.clear();
                for (OrderInfo.Rows newInfo : orderInfo.getRows()) {
                    mDatas.add(newInfo);
                }
                mAdapter.addAll(mDatas);
                mRecyclerView.dismissSwipeRefresh();
                // The stored total only changes on a successful list response, so load-more checks
                // use the value from the latest page.
                pageTotal = orderInfo.getTotal();
            }
        }
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
        mRecyclerView.dismissSwipeRefresh();
        // Only a failed list request beyond page 1 rolls pageNum back, so the same page is asked
        // for again on the next load-more. The refresh indicator is dismissed for any failed
        // request.
        if (result.getUrl().equals(getRequestURL()) && pageNum > 1) {
            pageNum--;
        }
    }


    //订单列表请求接口
    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/order/findList";
    }

    //请求参数
    @Override
    public JsonObject getRequestParams() {
        JsonObject params = new JsonObject();
        // statusDetail selects which order category this fragment lists, and pageNum reflects any
        // increment made by load-more.
        params.addProperty("statusDetail", 1);
        params.addProperty("pageSize", pageSize);
        params.addProperty("pageNum", pageNum);
        return params;
    }

    //懒加载网络请求 presenter
    @Override
    public BaseHttpPresenter getHttpPresenter() {
        // The presenter is created on first use with this fragment as its callback target and is
        // reused for every later list and confirm-receipt request.
        if (httpPresenter == null) {
            httpPresenter = new BaseHttpPresenter(getContext(), this);
        }
        return httpPresenter;
    }
}
