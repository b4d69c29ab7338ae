/*
 * Binds one order to an order-list row: order number, a status label, the action buttons that fit
 * that status, an optional block of activity lines, and a nested list of the order's goods.
 * onInitializeView looks up the child views once and builds the viewId array. setData refills them
 * on each bind and then passes the order and that array to the subclass's onItemViewClick, which
 * attaches the action handling. Tapping any goods row opens OrderDetailActivity for the whole
 * order. The nested list gets a fixed height of 90 dp per goods item, and a new inner adapter is
 * built on every bind.
 */
package com.eldero.mengniu.ui.adapter.my;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.commonlibrary.util.PxConvertUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.OrderInfo;
import com.eldero.mengniu.ui.activity.my.OrderDetailActivity;
import com.eldero.widget.adapter.BaseAdapterHolder;
import com.eldero.widget.adapter.BaseViewHolder;
import com.eldero.widget.adapter.RecyclerViewAdapter;
import com.eldero.widget.adapter.ViewHolder;
import com.eldero.widget.recyclerview.ReRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 订单列表
 */

public abstract class OrderAdapterHolder extends BaseViewHolder<OrderInfo.Rows> {

    private TextView tv_item_order_number;
    private TextView tv_item_order_state;
    private ReRecyclerView item_order_detail_list;
    private TextView tv_item_order_activity;
    private TextView tv_item_cancel_order;
    private TextView tv_item_comment_order;
    private TextView tv_item_renew_order;
    private TextView tv_item_confirm_receipt;
    private TextView tv_item_pay_order;
    private LinearLayout ll_item_order;
    private LinearLayout ll_item_status;

    private List<OrderInfo.OrderGoodsSnapshot4ListDto> mDates = new ArrayList<>();
    /**
     * Holds the activity entries used to build the activity text. It is cleared only when the
     * bound order has at least one entry.
     */
    private List<OrderInfo.OrderActivitySnapshot4DetailDto> mActivityDatas = new ArrayList<>();
    private RecyclerViewAdapter<OrderInfo.OrderGoodsSnapshot4ListDto> mAdapter;
    private Activity context;

    /**
     * Set in onInitializeView in a fixed order: cancel, comment, confirm receipt, renew, pay, then
     * the whole row. Subclasses index into this array in onItemViewClick, so changing the order
     * changes which view they handle.
     */
    private View viewId[];


    /**
     * The Activity is kept for the nested layout manager, the dp-to-px conversion and starting the
     * detail screen.
     */
    public OrderAdapterHolder(ViewGroup parent, Activity context) {
        super(parent, R.layout.item_my_order);
        this.context = context;
    }


    @Override
    public void setData(final OrderInfo.Rows object) {
        super.setData(object);
        tv_item_order_number.setText("订单号：" + object.getOrderCode());
        mDates.clear();
        for (OrderInfo.OrderGoodsSnapshot4ListDto newInfo : object.getOrderGoodsSnapshot4ListDto()) {
            mDates.add(newInfo);
        }
        // Every action is hidden and the status bar shown before the switch, because holders are
        // reused. Without this reset, a row that last showed "pay" for another order would keep
        // it.
        tv_item_cancel_order.setVisibility(View.GONE);
        tv_item_pay_order.setVisibility(View.GONE);
        tv_item_comment_order.setVisibility(View.GONE);
        tv_item_renew_order.setVisibility(View.GONE);
        tv_item_confirm_receipt.setVisibility(View.GONE);
        ll_item_status.setVisibility(View.VISIBLE);

        // A switch on a String throws NullPointerException if the status text is null. A status
        // that is not listed leaves every button hidden with the bar visible. Example: "待评价" with
        // isContinue 1 shows the comment and renew buttons.
        switch (object.getStatusDetailCn()) {
            case "待支付"://["待支付", "待收货", "已关闭", "已完成","待评价"]
                tv_item_pay_order.setVisibility(View.VISIBLE);
                tv_item_cancel_order.setVisibility(View.VISIBLE);
                break;
            case "已完成":
                // Only an isContinue value of exactly 1 shows the renew button; any other value
                // hides it.
                if (object.getIsContinue() == 1){
                    tv_item_renew_order.setVisibility(View.VISIBLE);
                }else {
                    tv_item_renew_order.setVisibility(View.GONE);
                }
                break;
            case "待评价":
                tv_item_comment_order.setVisibility(View.VISIBLE);
                if (object.getIsContinue() == 1){
                    tv_item_renew_order.setVisibility(View.VISIBLE);
                }else {
                    tv_item_renew_order.setVisibility(View.GONE);
                }
                break;
            case "待收货":
                tv_item_confirm_receipt.setVisibility(View.VISIBLE);
                break;
            case "已关闭":
                // Closed orders hide the whole action bar, not just its buttons.
                ll_item_status.setVisibility(View.GONE);
                break;
        }

        tv_item_order_state.setText(object.getStatusDetailCn());

        // A null list and an empty list both hide the activity view.
        if (object.getOrderActivitySnapshot4DetailDto() != null) {
            if (object.getOrderActivitySnapshot4DetailDto().size() > 0) {
                mActivityDatas.clear();
                for (OrderInfo.OrderActivitySnapshot4DetailDto newInfo : object.getOrderActivitySnapshot4DetailDto()) {
                    mActivityDatas.add(newInfo);
                }
                String actdata = "";
                // Each entry becomes "[type]  desc", and entries are joined with <br> with none
                // after the last. Two entries A/a and B/b give "[A]  a<br>[B]  b".
                for (int i = 0; i < mActivityDatas.size(); i++) {
                    actdata += "[" + mActivityDatas.get(i).getActivityType() + "]" + "  " + mActivityDatas.get(i).getActivityDesc();
                    if (i != mActivityDatas.size() - 1) {
                        actdata += "<br>";
                    }
                }
                tv_item_order_activity.setPadding(5,5,5,5);
                tv_item_order_activity.setText(Html.fromHtml(actdata));
                tv_item_order_activity.setVisibility(View.VISIBLE);
            } else {
                tv_item_order_activity.setVisibility(View.GONE);
            }
        } else {
            tv_item_order_activity.setVisibility(View.GONE);
        }

        // A new layout manager and adapter replace the previous ones on each bind, so the nested
        // list always starts from this order's goods.
        item_order_detail_list.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new RecyclerViewAdapter<OrderInfo.OrderGoodsSnapshot4ListDto>(context) {
            @Override
            public ViewHolder<OrderInfo.OrderGoodsSnapshot4ListDto> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<OrderInfo.OrderGoodsSnapshot4ListDto>(parent, OrderAdapterHolder.this.context, R.layout.item_my_order_item) {
                    @Override
                    public void setData(ViewHolder viewHolder, final OrderInfo.OrderGoodsSnapshot4ListDto orderInfo) {
                        viewHolder.setText(R.id.item_order_title, orderInfo.getGoodsName());
                        viewHolder.setText(R.id.tv_item_order_goodsnum, "X" + orderInfo.getBuyCount());

                        ImageView iv_item_order_img = (ImageView) viewHolder.getView(R.id.iv_item_order_img);
                        LoadImageFactory.getInstance().displayImage(orderInfo.getGoodsImageUrl(), iv_item_order_img, false, R.drawable.img_default, R.drawable.img_default);

                        viewHolder.setText(R.id.tv_item_order_spec, "产品规格：" + orderInfo.getGoodsSpec());
                        // The listener captures the outer order rather than the goods item, so
                        // every goods row of one order opens the same detail screen.
                        viewHolder.setOnClickListener(R.id.ll_item_order, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                OrderAdapterHolder.this.context.startActivity(new Intent()
                                        .putExtra("orderCode", object.getOrderCode())
                                        .putExtra("status", object.getStatus())
                                        .putExtra("statusDetail", object.getStatusDetail())
                                        .putExtra("orderId", object.getOrderId())
                                        .setClass(OrderAdapterHolder.this.context, OrderDetailActivity.class));
                            }
                        });
                    }
                };
            }
        };

        // The cast assumes the goods list sits inside a LinearLayout. The height is goods count ×
        // 90 dp: 3 goods give dip2px(270), and an order with no goods gives height 0.
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) item_order_detail_list.getLayoutParams(); //取商品列表当前的布局参数 linearParams
        linearParams.height = PxConvertUtil.dip2px(context, object.getOrderGoodsSnapshot4ListDto().size() * 90);// 列表高度按每个商品90dp计算
        item_order_detail_list.setLayoutParams(linearParams); //使设置好的布局参数应用到商品列表中

        mAdapter.addAll(object.getOrderGoodsSnapshot4ListDto());
        item_order_detail_list.setAdapter(mAdapter);

        // Called last, so the subclass sees the final visibility of every action view for this
        // order.
        onItemViewClick(object, viewId);
    }

    @Override
    public void onInitializeView() {
        super.onInitializeView();
        tv_item_order_number = findViewById(R.id.tv_item_order_number);
        tv_item_order_state = findViewById(R.id.tv_item_order_state);
        item_order_detail_list = findViewById(R.id.item_order_detail_list);
        tv_item_order_activity = findViewById(R.id.tv_item_order_activity);
        tv_item_cancel_order = findViewById(R.id.tv_item_cancel_order);
        tv_item_comment_order = findViewById(R.id.tv_item_comment_order);
        tv_item_renew_order = findViewById(R.id.tv_item_renew_order);
        tv_item_confirm_receipt = findViewById(R.id.tv_item_confirm_receipt);
        tv_item_pay_order = findViewById(R.id.tv_item_pay_order);
        ll_item_order = findViewById(R.id.ll_item_order);
        ll_item_status = findViewById(R.id.ll_item_status);
        viewId = new View[]{tv_item_cancel_order, tv_item_comment_order, tv_item_confirm_receipt, tv_item_renew_order, tv_item_pay_order, ll_item_order};
    }

    /**
     * 子项布局的点击事件
     *
     * @param object
     * @param childViewId
     */
    public abstract void onItemViewClick(OrderInfo.Rows object, View[] childViewId);
}
