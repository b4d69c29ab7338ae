/*
 * Lists the user's orders, fetched page by page with a fixed status filter, and lets each row act
 * on its order. onResume and pull-to-refresh restart at page 1 and empty the adapter. Load-more
 * raises pageNum and stops once it passes pageTotal, which comes from the last list response.
 * getRequestParams reads pageNum when each request is built. Each bound row shows action buttons
 * according to its status text, an activity summary and a nested goods list. Its buttons either
 * send cancel, confirm-receipt or renew requests through the one shared presenter, or open the
 * comment screen. onRequestSuccessful tells responses apart by URL: a renew response opens the
 * confirm screen, and a list response appends a page.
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
import com.eldero.mengniu.ui.activity.my.OrderCommentActivity;
import com.eldero.mengniu.ui.activity.my.OrderConfirmActivity;
import com.eldero.mengniu.ui.activity.my.OrderDetailActivity;
import com.eldero.mengniu.util.DividerItemDecoration;
import com.eldero.mengniu.util.LocationUtil;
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
 * 待评价
 */
public class OrderCommentFragment extends BaseFragment {

    /**
     * Every request here, for the list or a row action, goes through this single presenter. Each
     * response therefore comes back to onRequestSuccessful or onRequestFailed and is told apart by
     * URL.
     */
    protected BaseHttpPresenter httpPresenter;
    private ReRecyclerView mRecyclerView;
    private RecyclerViewAdapter<OrderInfo.Rows> mAdapter;
    private int pageSize = 6;//每页显示条数
    /**
     * Starts at 1 and is reset to 1 on refresh. It is raised before each load-more, and
     * getRequestParams reads it at send time.
     */
    private int pageNum = 1;//当前页
    /**
     * Set from getTotal on each list response and compared with pageNum as a page count. It stays
     * 0 until the first list response arrives, so a load-more before that shows no more.
     */
    private int pageTotal;
    /**
     * Holds only the rows of the latest response. It is cleared before each page is copied in,
     * while the adapter keeps every page appended so far.
     */
    private List<OrderInfo.Rows> mDatas = new ArrayList<>();
    private RecyclerViewAdapter<OrderInfo.OrderGoodsSnapshot4ListDto> mAdapterGoods;
    private List<OrderInfo.OrderGoodsSnapshot4ListDto> mDateGoods = new ArrayList<>();
    /**
     * Scratch list refilled each time a row with activity entries is bound, so it reflects only
     * the row bound last.
     */
    private List<OrderInfo.OrderActivitySnapshot4DetailDto> mActivityDatas = new ArrayList<>();
    private OrderInfo orderInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return init(R.layout.activity_my_order_list_comment);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before initData, because initData configures the recycler view that
        // initView looks up. Both run before onResume's first load, so mAdapter exists when
        // getData is called.
        initView();
        initData();
    }

    private void initView() {
        // Searched in the activity's view tree rather than in this fragment's own view, so it
        // returns the first view with this id anywhere in the hosting activity.
        mRecyclerView = (ReRecyclerView) getActivity().findViewById(R.id.rv_order_list_comment);
    }

    private void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), layoutManager.getOrientation()));
        // Binds each order row. Holders are recycled, so every visible state is set again on each
        // bind rather than left over from an earlier order.
        mAdapter = new RecyclerViewAdapter<OrderInfo.Rows>(getActivity()) {

            @Override
            public ViewHolder<OrderInfo.Rows> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<OrderInfo.Rows>(parent, getActivity(), R.layout.item_my_order) {

                    @Override
                    public void setData(ViewHolder viewHolder, OrderInfo.Rows object) {
                        viewHolder.setText(R.id.tv_item_order_number, "订单号：" + object.getOrderCode());
                        mDateGoods.clear();
                        for (OrderInfo.OrderGoodsSnapshot4ListDto newInfo : object.getOrderGoodsSnapshot4ListDto()) {
                            mDateGoods.add(newInfo);
                        }
                        // All action buttons are hidden and the status area shown first, because a
                        // recycled holder may still show another order's buttons. The switch then
                        // turns on only the buttons this status allows.
                        viewHolder.setVisible(R.id.tv_item_cancel_order, false);
                        viewHolder.setVisible(R.id.tv_item_pay_order, false);
                        viewHolder.setVisible(R.id.tv_item_comment_order, false);
                        viewHolder.setVisible(R.id.tv_item_renew_order, false);
                        viewHolder.setVisible(R.id.tv_item_confirm_receipt, false);
                        viewHolder.setVisible(R.id.ll_item_status, true);
                        // The status text must not be null, since a switch on a null String throws
                        // a NullPointerException. Matching is exact, and any text not listed
                        // leaves every action button hidden.
                        String status = object.getStatusDetailCn();
                        switch (status) {
                            case "已关闭":
                                viewHolder.setVisible(R.id.ll_item_status, false);
                                break;
                            case "待支付":
                                viewHolder.setVisible(R.id.tv_item_pay_order, true);
                                viewHolder.setVisible(R.id.tv_item_cancel_order, true);
                                break;
                            case "待收货":
                                viewHolder.setVisible(R.id.tv_item_confirm_receipt, true);
                                break;
                            case "待评价":
                                viewHolder.setVisible(R.id.tv_item_comment_order, true);
                                // The renew button shows only when getIsContinue is 1; any other
                                // value hides it. In this case the comment and renew buttons can
                                // both be visible.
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
                            default:
                                break;
                        }

                        viewHolder.setText(R.id.tv_item_order_state, object.getStatusDetailCn());
                        // The activity line is hidden when the list is null or empty. Otherwise it
                        // lists each entry not of type "3" as its type label in brackets followed
                        // by its description, and the result is rendered as HTML.
                        if (object.getOrderActivitySnapshot4DetailDto() != null) {
                            if (object.getOrderActivitySnapshot4DetailDto().size() > 0) {
                                mActivityDatas.clear();
                                for (OrderInfo.OrderActivitySnapshot4DetailDto newInfo : object.getOrderActivitySnapshot4DetailDto()) {
                                    mActivityDatas.add(newInfo);
                                }
                                String activityType = "";
                                // The index of the last entry whose type is not "3". The
                                // separator is added after every rendered entry but that one,
                                // for example two entries A and B give "[A]…<\\br>[B]…".
                                int lastShownIndex = mActivityDatas.size() - 1;
                                while (lastShownIndex > 0 && "3".equals(mActivityDatas.get(lastShownIndex).getActivityType())) {
                                    lastShownIndex--;
                                }
                                for (int i = 0; i < mActivityDatas.size(); i++) {
                                    if (!"3".equals(mActivityDatas.get(i).getActivityType())) {
                                        activityType = activityType + "[" + Constant.getType(mActivityDatas.get(i).getActivityType()) + "]" + mActivityDatas.get(i).getActivityDesc();
                                        if (i != lastShownIndex) {
                                            activityType = activityType + "<\\br>";
                                        }
                                    }
                                }
                                // Hidden only when the single entry is of type "3", since that
                                // entry adds no text. With two or more entries the line stays
                                // shown.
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
                        // Each bind builds a fresh goods adapter for this row's inner list.
                        // mAdapterGoods therefore ends up pointing at the adapter of the row bound
                        // last.
                        ReRecyclerView item_order_detail_list = (ReRecyclerView) viewHolder.getView(R.id.item_order_detail_list);
                        item_order_detail_list.setLayoutManager(new LinearLayoutManager(getActivity()));
                        mAdapterGoods = new RecyclerViewAdapter<OrderInfo.OrderGoodsSnapshot4ListDto>(getActivity()) {
                            @Override
                            public ViewHolder<OrderInfo.OrderGoodsSnapshot4ListDto> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                                return new BaseAdapterHolder<OrderInfo.OrderGoodsSnapshot4ListDto>(parent, getActivity(), R.layout.item_my_order_item) {
                                    @Override
                                    public void setData(ViewHolder viewHolder, OrderInfo.OrderGoodsSnapshot4ListDto orderInfo) {
                                        viewHolder.setText(R.id.item_order_title, orderInfo.getGoodsName());
                                        viewHolder.setText(R.id.tv_item_order_goodsnum, "X" + orderInfo.getBuyCount());
                                        ImageView iv_item_order_img = (ImageView) viewHolder.getView(R.id.iv_item_order_img);
                                        LoadImageFactory.getInstance().displayImage(orderInfo.getGoodsImageUrl(), iv_item_order_img, false, R.drawable.img_default, R.drawable.img_default);
                                        viewHolder.setText(R.id.tv_item_order_spec, "产品规格：" + orderInfo.getGoodsSpec());
                                        // Tapping a goods entry opens the order detail for the
                                        // enclosing row. It passes the outer order's code and id,
                                        // taking nothing from the goods entry itself.
                                        viewHolder.setOnClickListener(R.id.ll_item_order, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                startActivity(new Intent().putExtra("orderCode", object.getOrderCode()).putExtra("orderId", object.getOrderId()).setClass(getActivity(), OrderDetailActivity.class));
                                            }
                                        });
                                    }
                                };
                            }
                        };
                        // The cast requires the inner list's parent to be a LinearLayout. The
                        // height is fixed at 90 dp per goods entry and converted to pixels: three
                        // entries give 270 dp, and no entries give height 0.
                        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) item_order_detail_list.getLayoutParams();
                        linearParams.height = PxConvertUtil.dip2px(getActivity(), object.getOrderGoodsSnapshot4ListDto().size() * 90);
                        item_order_detail_list.setLayoutParams(linearParams);
                        mAdapterGoods.addAll(object.getOrderGoodsSnapshot4ListDto());
                        item_order_detail_list.setAdapter(mAdapterGoods);
                        viewHolder.setOnClickListener(R.id.tv_item_cancel_order, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the dialog's positive button sends the cancel request. Its
                                // response matches neither branch of onRequestSuccessful, so only
                                // the base class handles it and the list is not reloaded from
                                // here.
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
                                // The shared list is cleared first so goods from an order tapped
                                // earlier are not carried over. It is rebuilt with one entry per
                                // goods item and passed whole as a Serializable extra.
                                orderCommentInfoList.clear();
                                for (int i = 0; i < object.getOrderGoodsSnapshot4ListDto().size(); i++) {
                                    OrderCommentInfo newInfo = new OrderCommentInfo();
                                    newInfo.setGoodsId(object.getOrderGoodsSnapshot4ListDto().get(i).getGoodsId());
                                    newInfo.setGoogsName(object.getOrderGoodsSnapshot4ListDto().get(i).getGoodsName());
                                    newInfo.setGoogsImg(object.getOrderGoodsSnapshot4ListDto().get(i).getGoodsImageUrl());
                                    orderCommentInfoList.add(newInfo);
                                }
                                startActivity(new Intent().putExtra("orderId", object.getOrderId()).putExtra("orderDetail", (Serializable) orderCommentInfoList).setClass(getActivity(), OrderCommentActivity.class));
                            }
                        });
                        viewHolder.setOnClickListener(R.id.tv_item_confirm_receipt, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirming receipt sends at once, with no dialog. As with
                                // cancel, its response falls through both branches of
                                // onRequestSuccessful.
                                JsonObject jsonObject = new JsonObject();
                                jsonObject.addProperty("orderId", object.getOrderId());
                                getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/order/confirmReceipt", jsonObject);
                                displayLoading("正在请求...");
                            }
                        });
                        viewHolder.setOnClickListener(R.id.tv_item_renew_order, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JsonObject params = new JsonObject();
                                params.addProperty("orderId", object.getOrderId());
                                // Renew sends the last area code from LocationUtil together with
                                // the order id. A successful response opens the confirm screen
                                // from onRequestSuccessful.
                                params.addProperty("areaCode", LocationUtil.getLastLocalCode());
                                getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/order/continue", params);
                                displayLoading("正在请求...");
                            }
                        });
                    }
                };
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                getData(true);
            }
        });
        mRecyclerView.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                // pageNum is raised before getData checks it against pageTotal. With pageTotal 3,
                // loads go to pages 2 and 3; the next try makes it 4 and shows no more. pageNum
                // then stays at 4 until a refresh resets it.
                pageNum++;
                getData(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every time the fragment resumes, including when the user returns from a screen opened by
        // a row action, the list reloads from page 1.
        getData(true);
    }

    /**
     * Refresh resets pageNum and empties both the adapter and mDatas before requesting, so the
     * first page replaces the list. Load-more keeps the adapter and only sends a request while
     * pageNum is within pageTotal.
     */
    public void getData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            mAdapter.clear();
            mDatas.clear();
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        } else {
            if (pageNum > pageTotal) {
                mRecyclerView.showNoMore();
                return;
            }
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        }
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // The renew URL is checked first, and its result is parsed into ConfirmInfo and handed to
        // the confirm screen. r.getUrl() must be non-null for the list check below.
        if ("http://203.0.113.10:8082/app/order/continue".equals(r.getUrl())) {
            ConfirmInfo confirmInfo = JsonUtil.json2Entity(r.getResult().toString(), ConfirmInfo.class);
            Intent intent = new Intent();
            intent.putExtra("confirmInfo", confirmInfo);
            intent.setClass(getActivity(), OrderConfirmActivity.class);
            getActivity().startActivity(intent);
        } else if (r.getUrl().equals(getRequestURL())) {
            // The page's rows are appended to the adapter. After a refresh the list starts empty,
            // and each load-more adds one page below the earlier ones.
            orderInfo = JsonUtil.json2Entity(r.getResult().toString(), OrderInfo.class);
            mDatas.clear();
            for (OrderInfo.Rows newInfo : orderInfo.getRows()) {
                mDatas.add(newInfo);
            }
            mAdapter.addAll(mDatas);
            mRecyclerView.dismissSwipeRefresh();
            // getTotal is stored here and compared with page numbers in getData.
            pageTotal = orderInfo.getTotal();
        }
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
        // The swipe-refresh indicator is dismissed on failure too, so a failed load never leaves
        // the spinner running, and a failed later page is asked for again on the next load-more.
        mRecyclerView.dismissSwipeRefresh();
        // Only list requests past the first page step back. For example, a failed page 3 returns
        // pageNum to 2, so the next load-more asks for page 3 again.
        if (r.getUrl().equals(getRequestURL()) && pageNum > 1) {
            pageNum--;
        }
    }

    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/order/findList";
    }
    /**
     * Rebuilt on each comment tap and handed to the comment screen. Keeping it as a field lets the
     * row's click listener reach it.
     */
    private List<OrderCommentInfo> orderCommentInfoList = new ArrayList<>();

    @Override
    public JsonObject getRequestParams() {
        JsonObject params = new JsonObject();
        // This filter is sent unchanged with every list request; only the two page fields vary
        // between calls.
        params.addProperty("statusDetail", 2);
        params.addProperty("pageSize", pageSize);
        params.addProperty("pageNum", pageNum);
        return params;
    }

    @Override
    public BaseHttpPresenter getHttpPresenter() {
        // Created once, on first use, and reused for every later request. getContext must be
        // non-null, which holds while the fragment is attached.
        if (httpPresenter == null) {
            httpPresenter = new BaseHttpPresenter(getContext(), this);
        }
        return httpPresenter;
    }

}
