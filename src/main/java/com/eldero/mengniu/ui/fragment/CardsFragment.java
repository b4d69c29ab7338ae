/*
 * Shows the shopping cart for the current area code and lets the user select rows, change
 * quantities, delete items and send the selection to an order-confirm request. getCardData sends
 * the cart-list request, and onRequestSuccessful rebuilds mDatas and the adapter, with every row
 * unselected. Each bound row gets handlers that keep three pieces of shared state in step: the
 * running total product_money, the selected-row counter CartNumber and the selection list
 * listCartId. Quantity changes and deletions are also sent to the server. The checkout click
 * builds the goods list from listCartId, and a successful confirm reply opens
 * OrderConfirmActivity. A location event from RxBus replaces areaCode and reloads the cart.
 */
package com.eldero.mengniu.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.rxbus.RxBus;
import com.eldero.commonlibrary.rxbus.RxBusResult;
import com.eldero.commonlibrary.ui.fragment.BaseFragment;
import com.eldero.commonlibrary.util.DialogUtil;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.CardsInfo;
import com.eldero.mengniu.bean.ConfirmInfo;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.ui.activity.my.OrderConfirmActivity;
import com.eldero.mengniu.util.LocationUtil;
import com.eldero.mengniu.util.MoneyFormatUtil;
import com.eldero.widget.adapter.Action;
import com.eldero.widget.adapter.BaseAdapterHolder;
import com.eldero.widget.adapter.RecyclerViewAdapter;
import com.eldero.widget.adapter.ViewHolder;
import com.eldero.widget.recyclerview.ReRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the base fragment's request hooks (URL, params, presenter) and result callbacks. The
 * presenter is built with this fragment as its owner, so replies come back to onRequestSuccessful
 * and onRequestFailed.
 */
public class CardsFragment extends BaseFragment {

    private ReRecyclerView rv_cart_list;
    private FrameLayout fl_card_bottom;
    private TextView tv_cart_pay;
    private TextView tv_cart_total_money;
    private TextView title_bar_edit;
    /**
     * Created lazily in getHttpPresenter, so read it through that method rather than directly.
     */
    protected BaseHttpPresenter httpPresenter;
    /**
     * Replaced by the parsed order-confirm reply and passed to OrderConfirmActivity as an extra.
     */
    ConfirmInfo confirmInfo =new ConfirmInfo();
    /**
     * Every holder handed to setData is appended here, and the edit-mode toggle in onClick walks
     * the whole list to swap the delete button and the checkbox.
     */
    private List<ViewHolder> mHolderList = new ArrayList<ViewHolder>();
    /**
     * Rows from the last cart-list reply, each reset to unselected before it reaches the adapter.
     */
    private List<CardsInfo> mDatas = new ArrayList<CardsInfo>();
    /**
     * Scratch list that each row binding refills with that row's activity entries before building
     * activityType.
     */
    private List<CardsInfo.ActivityInfoDtos> mActivityDatas = new ArrayList<CardsInfo.ActivityInfoDtos>();
    /**
     * HTML text for the activity note, rebuilt per row. Two entries with type A, desc x and type
     * B, desc y give "[A]x<br>[B]y", with no trailing break after the last entry.
     */
    private String activityType="";


    /**
     * Number of selected rows, shown in the checkout label. Checkout only sends a request when it
     * is above zero.
     */
    private int CartNumber=0;

    /**
     * 记录购买城市*/

    private String areaCode = LocationUtil.getLastLocalCode();

    /**
     * 记录购物车选择集合*/

    private List<CardsInfo> listCartId = new ArrayList<CardsInfo>();
    /**
     * Row adapter whose holders attach all per-row click handlers in setData.
     */
    private RecyclerViewAdapter<CardsInfo> mAdapter;
     /**
      * Running total of the selected rows. A row counts as price × count, times order days when
      * days > 0. For example, price 2.50, 30 days and count 2 add 150.00.
      */
     private BigDecimal product_money=new BigDecimal("0.00");
    /**
     * True means normal mode, with the checkbox visible, the delete button hidden and the title
     * button reading "编辑". False means edit mode.
     */
    private boolean isEdit =true;

    /**
     * The layout is inflated without a parent. All later lookups go through
     * getActivity().findViewById, so they only work once this view is attached to the activity,
     * which is why initView runs from onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return View.inflate(getActivity(), R.layout.cars_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView must run before the subscription, because the event callback calls getCardData,
        // which writes to the views found here.
        initView();
        //监听定位信息变化
        subscription = RxBus.getInstance().toObserverableOnMainThread("LocationEvent", new RxBusResult() {
            @Override
            public void onRxBusResult(Object obj) {
                String[] msg = (String[]) obj;
                areaCode = msg[0];
                LocationUtil.setLocalCode(areaCode);
                LocationUtil.setLocalName(msg[1]);

                getCardData();
            }
        });
    }

    /**
     * Looks up the title bar and cart views from the activity, wires click listeners to this
     * fragment's onClick, and builds the adapter whose row bindings hold the cart logic.
     */
    private void initView() {
        // Re-reads the stored area code, since it may have changed after the field initializer
        // ran.
        areaCode = LocationUtil.getLastLocalCode();
        TextView titleTv = (TextView) getActivity().findViewById(R.id.title_bar_title);
        title_bar_edit = (TextView) getActivity().findViewById(R.id.title_bar_edit);
        title_bar_edit.setOnClickListener(this);
        titleTv.setText("购物车");
        rv_cart_list = (ReRecyclerView) getActivity().findViewById(R.id.rv_cart_list);
        tv_cart_pay = (TextView) getActivity().findViewById(R.id.tv_cart_pay);
        fl_card_bottom = (FrameLayout) getActivity().findViewById(R.id.fl_card_bottom);
        tv_cart_total_money = (TextView) getActivity().findViewById(R.id.tv_cart_total_money);
        rv_cart_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        tv_cart_pay.setOnClickListener(this);
//        购物车下拉刷新用
        rv_cart_list.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                isEdit=true;
                title_bar_edit.setText("编辑");
                CartNumber=0;
                tv_cart_pay.setText("去结算（" + CartNumber + "）");
                getCardData();
            }
        });
        mAdapter = new RecyclerViewAdapter<CardsInfo>(getActivity()) {
            @Override
            public ViewHolder<CardsInfo> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<CardsInfo>(parent, getActivity(), R.layout.item_cars) {

                    @Override
                    public void setData(final ViewHolder viewHolder, final CardsInfo cardsInfo) {
                        // Registers the holder so the edit toggle can reach it later.
                        mHolderList.add(viewHolder);
                        super.setData(viewHolder, cardsInfo);

//                        点击商品进入详情页
                        viewHolder.setOnClickListener(R.id.ll_item_cards, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ActivityGoto.getInstance().gotoGoodsDetailActivity(getActivity(), cardsInfo.getGoodsId(),0, LocationUtil.getLastLocalCode());
                            }
                        });

//                        活动说明
                        if(cardsInfo.getGoodsListActivityDto().getActivityInfoDtos()!=null){
                            if(cardsInfo.getGoodsListActivityDto().getActivityInfoDtos().size()>0){
                                mActivityDatas.clear();
                                for (CardsInfo.ActivityInfoDtos newInfo : cardsInfo.getGoodsListActivityDto().getActivityInfoDtos()) {
                                    mActivityDatas.add(newInfo);
                                }
                                activityType="";

                                for (int i=0;i<mActivityDatas.size();i++){
                                    activityType+= "["+ mActivityDatas.get(i).getType()+"]"+ mActivityDatas.get(i).getDesc();
                                    if(i!=mActivityDatas.size()-1){
                                        activityType+="<br>";
                                    }
                                }
                                viewHolder.setVisible(R.id.tv_item_activity_type,true);
                                viewHolder.setHtmlfromHtml(R.id.tv_item_activity_type,activityType);
                            }else{
                                viewHolder.setVisible(R.id.tv_item_activity_type,false);
                            }
                        }else{
                            viewHolder.setVisible(R.id.tv_item_activity_type,false);
                        }

                        // The order-days label is written only when days > 0. Otherwise the view
                        // keeps whatever text it already had.
                        if(cardsInfo.getOrderDays()>0){
                            viewHolder.setText(R.id.tv_item_card_order_days,"周期:"+cardsInfo.getOrderDays()+"天");
                        }
//                        长按弹出删除提示
                        viewHolder.setOnLongClickListener(R.id.ll_item_cards, new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                new DialogUtil(getActivity()).showConfirmDialog("删除商品", "是否确认删除？", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        JsonObject params = new JsonObject();
                                        params.addProperty("shoppingCartId", cardsInfo.getShoppingCartId());
                                        // Sends the remove request, drops the row locally, then
                                        // reloads the whole cart at once without waiting for the
                                        // remove reply. The reload resets the total, the counter
                                        // and the selection.
                                        getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/shoppingCart/removeGoods", params);
                                        mDatas.remove(cardsInfo);
                                        getCardData();
                                        dialog.dismiss();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                // Returning true consumes the long press, so the row's click
                                // listener does not also open the detail page.
                                return true;
                            }
                        });

//                        设置商品名称
                        viewHolder.setText(R.id.tv_product_name, cardsInfo.getGoodsName());
                        // Each binding starts in normal mode, which matches isEdit after any
                        // reload.
                        viewHolder.setVisible(R.id.tv_cart_del, false);
                        viewHolder.setVisible(R.id.cb_cards_way, true);

//                        点击删除商品
                        viewHolder.setOnClickListener(R.id.tv_cart_del, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                new DialogUtil(getActivity()).showConfirmDialog("删除商品", "是否确认删除？", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        JsonObject params = new JsonObject();
                                        params.addProperty("shoppingCartId", cardsInfo.getShoppingCartId());
                                        getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/shoppingCart/removeGoods", params);
                                        mDatas.remove(cardsInfo);
                                        getCardData();
                                        dialog.dismiss();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        });
//                        设置价格
                        if(cardsInfo.getDiscountPrice()>0.0){
                            viewHolder.setText(R.id.tv_product_money, "" + MoneyFormatUtil.getDf(cardsInfo.getDiscountPrice()));
                            viewHolder.setText(R.id.tv_product_oldmoney, "" + MoneyFormatUtil.getDf(cardsInfo.getCurrentPrice()));
                            TextView tv_product_oldmoney = (TextView) viewHolder.getView(R.id.tv_product_oldmoney);
                            tv_product_oldmoney.getPaint().setFlags(tv_product_oldmoney.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            viewHolder.setVisible(R.id.tv_product_oldmoney, true);
                        }else{
                            viewHolder.setText(R.id.tv_product_money, "" + MoneyFormatUtil.getDf(cardsInfo.getCurrentPrice()));
                            viewHolder.setVisible(R.id.tv_product_oldmoney, false);
                        }
                        viewHolder.setText(R.id.tv_standard, "规格:" + cardsInfo.getGoodsSpec());

                        viewHolder.setText(R.id.tv_product_number, "" + cardsInfo.getBuyCount());
                        ImageView imageView=(ImageView)viewHolder.getView(R.id.iv_cards_image);
                        LoadImageFactory.getInstance().displayImage(cardsInfo.getMainImageUrl(), imageView, false, R.drawable.img_default, R.drawable.img_default);
//                        购物车选择单选框
                        if(cardsInfo.isSelected()){
                            viewHolder.setChecked(R.id.cb_cards_way,true);
                        }else{
                            viewHolder.setChecked(R.id.cb_cards_way,false);
                        }

                        // The quantity and price handlers below read these displayed texts rather
                        // than bean fields, so the text is the working value.
                        TextView tv_product_number = (TextView) viewHolder.getView(R.id.tv_product_number);
                        TextView tv_product_money = (TextView) viewHolder.getView(R.id.tv_product_money);


//                        点击减号
                        viewHolder.setOnClickListener(R.id.iv_cards_minus, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    BigDecimal orderDaysBig = new BigDecimal(cardsInfo.getOrderDays());

                                    BigDecimal amount = new BigDecimal(tv_product_money.getText().toString());
                                    int number = Integer.parseInt(tv_product_number.getText().toString());
                                    int minCount = 0;
                                    if(cardsInfo.getStartSaleCount()==0){
                                        minCount=1;
                                    }else{
                                        minCount=cardsInfo.getStartSaleCount();
                                    }
                                    if (number>minCount) {
                                        if(cardsInfo.isSelected()){
                                            if(cardsInfo.getOrderDays()>0){
//                                                计算该商品的价格*周期天数
                                                amount=amount.multiply(orderDaysBig);
                                            }
                                        product_money = product_money.subtract(amount);
                                        tv_cart_total_money.setText("" + String.valueOf(product_money));
                                        }else{
                                            tv_cart_total_money.setText("" + String.valueOf(product_money));
                                        }
                                        viewHolder.setText(R.id.tv_product_number, "" + (number - 1));
                                        for (int i = 0; i < listCartId.size(); i++) {
                                                    if(listCartId.get(i).equals(cardsInfo)){
                                                        listCartId.get(i).setBuyCount(number-1);
                                                    }
                                                }
                                    }else{
                                        showToast("宝贝不能再减少了哦");
                                    }
                                } catch (Exception e) {
                                    // A parse failure on the price or count text is rethrown
                                    // unchecked rather than handled.
                                    throw new RuntimeException(e);
                                }
//                                    http请求加减
                                displayLoading();
                                JsonObject params = new JsonObject();
                                params.addProperty("shoppingCartId", cardsInfo.getShoppingCartId());
                                params.addProperty("buyCount", viewHolder.getText(R.id.tv_product_number));
                                getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/shoppingCart/changeGoodsCount", params);
                            }
                        });

//                        点击多选框
                        viewHolder.setOnClickListener(R.id.cb_cards_way, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                BigDecimal itemAmount;
                                BigDecimal orderDaysBig = new BigDecimal(cardsInfo.getOrderDays());
                                BigDecimal  bigNumber = new BigDecimal(tv_product_number.getText().toString());
                                BigDecimal  amount = new BigDecimal(tv_product_money.getText().toString());
                                  if(cardsInfo.getOrderDays()>0){
                                      itemAmount=amount.multiply(orderDaysBig).multiply(bigNumber);
                                  }else{
                                      itemAmount=amount.multiply(bigNumber);
                                  }

                                if(cardsInfo.isSelected()){
                                    cardsInfo.setSelected(false);
                                    CartNumber--;
                                    product_money = product_money.subtract(itemAmount);
                                    tv_cart_total_money.setText("" + String.valueOf(product_money));
                                    tv_cart_pay.setText("去结算（" + CartNumber + "）");
                                    // Matching uses CardsInfo.equals, so whatever that method
                                    // compares decides which entry is dropped.
                                    for (int i = 0; i < listCartId.size(); i++) {
                                        if(listCartId.get(i).equals(cardsInfo)){
                                            listCartId.remove(i);
                                        }
                                    }
                                }else{
                                    cardsInfo.setSelected(true);
                                    CartNumber++;
                                    product_money = product_money.add(itemAmount);
                                    tv_cart_total_money.setText("" + String.valueOf(product_money));
                                    tv_cart_pay.setText("去结算（" + CartNumber + "）");
                                    cardsInfo.setBuyCount(Integer.parseInt(tv_product_number.getText().toString()));
                                    listCartId.add(  cardsInfo);
                                }
                            }
                        });

//                        点击加号
                        viewHolder.setOnClickListener(R.id.iv_cards_plus, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                try {
                                    BigDecimal orderDaysBig = new BigDecimal(cardsInfo.getOrderDays());

                                    BigDecimal amount = new BigDecimal(tv_product_money.getText().toString());
                                    int number = Integer.parseInt(tv_product_number.getText().toString());
                                    if(cardsInfo.isSelected()){
                                        if(cardsInfo.getOrderDays()>0){
                                            amount=amount.multiply(orderDaysBig);
                                        }
                                        product_money = product_money.add(amount);
                                        tv_cart_total_money.setText("" + String.valueOf(product_money));
                                    }else{
                                        tv_cart_total_money.setText("" + String.valueOf(product_money));
                                    }
                                    viewHolder.setText(R.id.tv_product_number, "" + (number + 1));
                                    for (int i = 0; i < listCartId.size(); i++) {
                                    if(listCartId.get(i).equals(cardsInfo)){
                                    listCartId.get(i).setBuyCount(number+1);
                                }
                                }
                                }catch ( Exception e){
                                    throw new RuntimeException(e);
                                }

//                                http请求加减
                                    displayLoading();
                                    JsonObject params = new JsonObject();
                                    params.addProperty("shoppingCartId", cardsInfo.getShoppingCartId());
                                    params.addProperty("buyCount", viewHolder.getText(R.id.tv_product_number));
                                    getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/shoppingCart/changeGoodsCount", params);
                            }
                        });

                    }
                };
            }
        };
        rv_cart_list.setAdapter(mAdapter);
    }
    /**
     * Runs on every start, so returning to this fragment always reloads the cart. Posting to the
     * list view delays the request until that view's message queue runs it.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 请求数据
        rv_cart_list.post(new Runnable() {
            @Override
            public void run() {
                getCardData();
            }
        });
    }
    /**
     * Zeroes the total before requesting the list. The label uses the current CartNumber, which
     * the list reply then resets to 0 along with every selection, so the total and the counter
     * agree once the reply lands.
     */
    public void getCardData() {
        product_money=new BigDecimal("0.00");
        tv_cart_pay.setText("去结算（" + CartNumber + "）");
        tv_cart_total_money.setText("0.00");
        getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
    }

    /**
     * Dispatches on the result's URL. The confirm reply opens the confirm screen and the cart-list
     * reply rebuilds the list. Remove and count-change replies get no handling here beyond the
     * base call.
     */
    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        if ("http://203.0.113.10:8082/app/order/confirm".equals(result.getUrl())) {
            // A reply that parses to null shows "数据异常" instead of navigating. isSet 0 matches the
            // value sent in the checkout request.
            confirmInfo = JsonUtil.json2Entity(result.getResult().toString(),ConfirmInfo.class);
            if (confirmInfo == null) {
                showToast("数据异常");
            } else {
            Intent intent = new Intent();
            intent.putExtra("confirmInfo", confirmInfo);
            intent.putExtra("isSet",0);
            intent.setClass(getActivity(), OrderConfirmActivity.class);
            getActivity().startActivity(intent);
            }
        } else if (result.getUrl().equals("http://203.0.113.10:8082/app/shoppingCart/findGoods")) {
            // Stops the refresh spinner and clears the data, the adapter, the selection and the
            // counter before refilling, so no selection survives a reload.
            rv_cart_list.dismissSwipeRefresh();
            mDatas.clear();
            mAdapter.clear();
            listCartId.clear();
            CartNumber=0;
            tv_cart_pay.setText("去结算（" + CartNumber + "）");
                ArrayList<CardsInfo> cardsInfos = JsonUtil.fromJsonList(result.getResultArray().toString(), CardsInfo.class);
                for (CardsInfo newInfo : cardsInfos) {
                    newInfo.setSelected(false);
                    mDatas.add(newInfo);
                }
                // The bottom bar with the total and checkout button is hidden when the cart is
                // empty.
                if (mDatas.size() > 0) {
                    fl_card_bottom.setVisibility(View.VISIBLE);
                } else {
                    fl_card_bottom.setVisibility(View.GONE);
                }
                mAdapter.addAll(mDatas);
        }
    }

    /**
     * Failure only stops the refresh spinner. The list and totals keep their previous state.
     */
    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
        rv_cart_list.dismissSwipeRefresh();
    }

    /**
     * Handles the back, edit-toggle and checkout views that initView and the base class wire to
     * this fragment.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_back:
                getActivity().finish();
                break;
            // Flips between normal and edit mode. In edit mode every registered holder shows its
            // delete button and hides its checkbox, and normal mode reverses this.
            case R.id.title_bar_edit:
                if (isEdit) {
                    isEdit = false;
                    title_bar_edit.setText("完成");
                } else {
                    isEdit = true;
                    title_bar_edit.setText("编辑");
                }
                for (int i = 0; i < mHolderList.size(); i++) {
                    if (isEdit) {
                        mHolderList.get(i).setVisible(R.id.tv_cart_del, false);
                        mHolderList.get(i).setVisible(R.id.cb_cards_way, true);
                    } else {
                        mHolderList.get(i).setVisible(R.id.tv_cart_del, true);
                        mHolderList.get(i).setVisible(R.id.cb_cards_way, false);
                    }
                }
                break;
            // Checkout needs at least one selected row. Each listCartId entry becomes a goods
            // object with cart id, goods id, name, order days and buy count, sent with the current
            // areaCode and isSet 0.
            case R.id.tv_cart_pay:
                if (CartNumber>0) {
                    JsonObject params = new JsonObject();
                    JsonArray jsonArray = new JsonArray();
                    JsonObject goods;
                    for (int i = 0; i < listCartId.size(); i++) {
                        goods=new JsonObject();
                        goods.addProperty("shoppingCartId",listCartId.get(i).getShoppingCartId());
                        goods.addProperty("goodsId",listCartId.get(i).getGoodsId());
                        goods.addProperty("goodsName",listCartId.get(i).getGoodsName());
                        goods.addProperty("orderDays",listCartId.get(i).getOrderDays());
                        goods.addProperty("buyCount",listCartId.get(i).getBuyCount());
                        jsonArray.add(goods);
                    }
                    params.addProperty("areaCode", areaCode);
                    params.addProperty("isSet", 0);
                    params.add("goodsList", jsonArray);
                    getHttpPresenter().sendRequest("http://203.0.113.10:8082/app/order/confirm", params);
                }else{
                    showToast("选择商品");
                }
                break;
        }
    }

    /**
     * Cart-list endpoint used by getCardData and matched in onRequestSuccessful.
     */
    @Override
    public String getRequestURL() {
        return "http://203.0.113.10:8082/app/shoppingCart/findGoods";
    }

    /**
     * The cart list is filtered by the current areaCode, which changes on location events.
     */
    @Override
    public JsonObject getRequestParams() {
        JsonObject params = new JsonObject();
        params.addProperty("areaCode", areaCode);
        return params;
    }

    /**
     * Built on first use with this fragment as the callback owner. Later calls reuse the same
     * instance.
     */
    @Override
    public BaseHttpPresenter getHttpPresenter() {
        if (httpPresenter == null) {
            httpPresenter = new BaseHttpPresenter(getContext(),this);
        }
        return httpPresenter;
    }
}
