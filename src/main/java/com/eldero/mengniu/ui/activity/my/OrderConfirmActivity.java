/*
 * Shows an order confirmation screen built from the ConfirmInfo passed in the intent. It lists the
 * goods in a recycler, with the delivery address in a header and delivery date, coupon, points and
 * custom image or remark inputs in a footer. It recomputes the payable price whenever points or
 * the coupon change. Address, coupon and photo choices come back through onActivityResult and an
 * RxBus event, and the confirm button validates the inputs and posts the order. The reply stores
 * orderCode and then either opens the order detail when nothing is left to pay or shows a payment
 * popup; a later PayResultEvent closes the screen.
 */
package com.eldero.mengniu.ui.activity.my;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.rxbus.RxBus;
import com.eldero.commonlibrary.rxbus.RxBusResult;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.mengniu.Constant;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.ConfirmInfo;
import com.eldero.mengniu.bean.ImageServerInfo;
import com.eldero.mengniu.bean.ReceiptInfo;
import com.eldero.mengniu.model.UserInfo;
import com.eldero.mengniu.model.events.PayResultEvent;
import com.eldero.mengniu.presenter.PayPresenter;
import com.eldero.mengniu.presenter.PhotoUploadPresenter;
import com.eldero.mengniu.util.LocationUtil;
import com.eldero.mengniu.util.MoneyFormatUtil;
import com.eldero.mengniu.view.SelectPayPopupWindow;
import com.eldero.widget.adapter.BaseAdapterHolder;
import com.eldero.widget.adapter.RecyclerViewAdapter;
import com.eldero.widget.adapter.ViewHolder;
import com.eldero.widget.recyclerview.ReRecyclerView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderConfirmActivity extends BaseNewActivity {
    @BindView(R.id.lv_order_confirm_list)
    ReRecyclerView lv_order_confirm_list;
    @BindView(R.id.tv_order_confirm_price)
    TextView tv_order_confirm_price;
    @BindView(R.id.tv_order_confirm_btn)
    TextView tv_order_confirm_btn;

    /**
     * 头部View
     */
    private View header;
    /**
     * 脚部View
     */
    private View footer;
    /**
     * 未设置收货地址
     */
    private TextView tv_confirm_receipt_nodata;
    /**
     * 收货人
     */
    TextView tv_order_confirm_receiver;
    /**
     * 电话
     */
    TextView tv_order_confirm_phone;
    /**
     * 收货地址
     */
    TextView tv_order_confirm_address;
    /**
     * 收货地址整体布局
     */
    RelativeLayout rl_order_confirm_receive_msg;
    /**
     * 配送时间
     */
    private TextView order_distribution_time;
    /**
     * 优惠券
     */
    TextView tv_order_confirm_coupon;
    /**
     * 送达时间
     */
    TextView tv_order_confirm_send_time;
    /**
     * 积分
     */
    EditText et_order_confirm_jifen;
    /**
     * 订单自定义图片上传
     */
    private ImageView iv_order_confirm_custom_addimage;
    /**
     * 配送时间选择
     */
    private RelativeLayout rl_order_confirm_receive;
    /**
     * 自定义布局
     */
    private LinearLayout rl_order_confirm_custom;
    /**
     * 自定义图片
     */
    private ImageView iv_order_confirm_custom_image;
    /**
     * 自定义内容
     */
    private EditText et_order_confirm_custom_content;
    /**
     * 积分整体布局
     */
    private RelativeLayout rl_order_confirm_jifen;

    /**
     * 适配器
     */
    private RecyclerViewAdapter<ConfirmInfo.GoodsList> mAdapter;
    /**
     * 确认信息：商品详情，优惠券，收货地址
     */
    private ConfirmInfo confirmInfo;
    /**
     * 订单确认界面选择的状态
     */
    private int isSet = 0;
    /**
     * 支付方式弹出框
     */
    private SelectPayPopupWindow menuWindow;
    /**
     * 订单编号
     */
    private String orderCode;
    /**
     * 商品集合
     */
    private List<ConfirmInfo.GoodsList> mDatas = new ArrayList<>();
    /**
     * 优惠劵集合
     */
    private List<ConfirmInfo.CouponUsers> list = new ArrayList<>();
    /**
     * Created in afterInitView; it turns photo picks from onActivityResult into the file
     * parameters that are uploaded, and its reply fills headImage.
     */
    private PhotoUploadPresenter mPhotoUploadPresenter;
    /**
     * 上传图片路径返回值
     */
    private String headImage;
    /**
     * 地区码
     */
    private String areaCode = LocationUtil.getLastLocalCode();
    /**
     * 优惠券ID
     */
    private String couponUserMapId = "";
    /**
     * 订单支付
     */
    private PayPresenter payPresenter;
    /**
     * Request code for the address picker, also matched as the result code in onActivityResult
     * when that picker returns.
     */
    private static final int RESULT_CODE = 102;
    /**
     * 我的积分
     */
    private BigDecimal pointPrice = new BigDecimal("0.00");
    /**
     * 结算界面价格
     */
    private double confirmPrice;
    /**
     * 优惠劵价格
     */
    private double couponPrice;

    /**
     * 默认地址ID
     */
    public static String receiptAddressId = "";

    BigDecimal zero = new BigDecimal("0.00");
    /**
     * 用户使用的积分
     */
    private String surePoint = "0";
    /**
     * 用户积分输入框内容
     */
    private int point = 0;
    /**
     * 开始配送日期
     */
    private String startDeliverDate = "";
    /**
     * 选择配送时间
     */
    private String deliverDate = "";
    /**
     * 特惠活动类型list
     */
    private List<ConfirmInfo.ActivityInfoDtos> mActivityDatas = new ArrayList<>();

    /**
     * 只保留两位小数
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_order_confirm);
    }

    @Override
    public void beforeInitView() {
        // EventBus registration here is paired with the unregister in onDestroy and lets onEvent
        // receive payment results.
        init();
        setTitleText("订单确认");
        setBackBtn(R.drawable.back_pressed);
        payPresenter = new PayPresenter(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        if ("".equals(getIntent().getSerializableExtra("confirmInfo"))) {
            showToast("数据异常，请重试");
            finish();
        }
        // The intent extra must hold a ConfirmInfo; every later step reads this field.
        confirmInfo
                = (ConfirmInfo) getIntent().getSerializableExtra("confirmInfo");
        if (confirmInfo == null) {
            showToast("系统错误");
            finish();
        } else {
            tv_order_confirm_price
                    .setText("￥" + MoneyFormatUtil.getDf(
                            confirmInfo.getPayPrice()));
            // The price shown and stored first is the server's pay price before any coupon or
            // points.
            confirmPrice = confirmInfo.getPayPrice();
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
            // Goods and coupons are copied into local lists: goods feed the adapter in the posted
            // runnable, and coupons are counted for the footer label and sent to the coupon
            // picker.
            for (ConfirmInfo.GoodsList newInfo :
                    confirmInfo.getGoodsList()) {
                mDatas.add(newInfo);
            }
            for (ConfirmInfo.CouponUsers newInfo :
                    confirmInfo.getCouponUsers()) {
                list.add(newInfo);
            }
            // Earliest allowed delivery day, read by the date dialog as yyyy-MM-dd.
            startDeliverDate = confirmInfo.getDeliverDate();
            //初始化适配器
            lv_order_confirm_list
                    .setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new RecyclerViewAdapter<ConfirmInfo.GoodsList>(
                    this) {
                @Override
                public ViewHolder<ConfirmInfo.GoodsList> onCreateBaseViewHolder(ViewGroup parent,
                                                                                int viewType) {
                    return new BaseAdapterHolder<ConfirmInfo.GoodsList>(
                            parent, OrderConfirmActivity.this,
                            R.layout.item_order_detail) {
                        @Override
                        public void setData(ViewHolder viewHolder,
                                            ConfirmInfo.GoodsList object) {
                            super.setData(viewHolder, object);
                            viewHolder.setText(R.id.tv_item_order_name,
                                    object.getGoodsName());
                            viewHolder.setText(R.id.tv_item_order_price,
                                    MoneyFormatUtil.getDf(object.getCurrentPrice()) + "元");
                            // A period of zero days hides the period label; otherwise it shows the
                            // number of days.
                            if (object.getOrderDays() == 0) {
                                viewHolder.setVisible(R.id.tv_item_order_period,
                                        false);
                            } else {
                                viewHolder.setVisible(R.id.tv_item_order_period,
                                        true);
                                viewHolder
                                        .setText(R.id.tv_item_order_period,
                                                "周期：" + object.getOrderDays() + "天");
                            }
                            viewHolder.setText(R.id.tv_item_order_count,
                                    "X" + object.getBuyCount());
                            // A null activity list hides the activity label; a non-empty list is
                            // rendered as HTML text built below.
                            if (object.getGoodsListActivityDto()
                                    .getActivityInfoDtos() != null) {
                                if (object.getGoodsListActivityDto()
                                        .getActivityInfoDtos()
                                        .size() > 0) {
                                    mActivityDatas.clear();
                                    for (ConfirmInfo.ActivityInfoDtos newInfo :
                                            object.getGoodsListActivityDto()
                                                    .getActivityInfoDtos()) {
                                        mActivityDatas.add(newInfo);
                                    }
                                    String activityType = "";
                                    // Walks back past trailing type "3" entries to find the last
                                    // shown entry, but never below index 0. For types [1,3,2,3] it
                                    // stops at index 2, so the text becomes entry 0, a separator,
                                    // then entry 2.
                                    int lastShownIndex =
                                            mActivityDatas.size() - 1;
                                    //类型为3的活动不显示，最后显示的活动之后不追加换行
                                    while (lastShownIndex > 0 &&
                                            "3".equals(mActivityDatas.get(
                                                    lastShownIndex).getType())) {
                                        lastShownIndex =
                                                lastShownIndex - 1;
                                    }
                                    for (int i = 0; i <
                                            mActivityDatas.size(); i++) {
                                        // Type "3" entries are skipped; every other entry becomes
                                        // "[label]description", with the label from
                                        // Constant.getType.
                                        if (!"3".equals(mActivityDatas.get(i)
                                                .getType())) {
                                            activityType =
                                                    activityType + "[" +
                                                            Constant.getType(mActivityDatas.get(
                                                                    i)
                                                                    .getType()) +
                                                            "]" +
                                                            mActivityDatas.get(
                                                                    i)
                                                                    .getDesc();
                                            if (i != lastShownIndex) {
                                                activityType =
                                                        activityType +
                                                                "<\\br>";
                                            }
                                        }
                                    }
                                    viewHolder
                                            .setHtmlfromHtml(R.id.tv_item_order_activity,
                                                    activityType);
                                }
                            } else {
                                viewHolder
                                        .setVisible(R.id.tv_item_order_activity,
                                                false);
                            }
                            ImageView iv_item_order_image =
                                    (ImageView) viewHolder.getView(
                                            R.id.iv_item_order_image);

                            // The default drawable is used both while the image loads and when
                            // loading fails.
                            LoadImageFactory.getInstance().displayImage(
                                    object.getMainImageUrl(),
                                    iv_item_order_image, false,
                                    R.drawable.img_default,
                                    R.drawable.img_default);

                        }
                    };
                }
            };
            // Header and footer are inflated without a parent and handed to the adapter; all later
            // view lookups search inside them rather than the activity layout.
            header = LinearLayout
                    .inflate(this, R.layout.item_order_header, null);
            footer = LinearLayout
                    .inflate(this, R.layout.item_order_footer, null);
            mAdapter.setHeader(header);
            mAdapter.setFooter(footer);

            //头部布局
            tv_confirm_receipt_nodata =
                    (TextView) header.findViewById(
                            R.id.tv_confirm_receipt_nodata);
            tv_order_confirm_receiver =
                    (TextView) header.findViewById(
                            R.id.tv_order_confirm_receiver);
            tv_order_confirm_phone =
                    (TextView) header.findViewById(R.id.tv_order_confirm_phone);
            tv_order_confirm_address =
                    (TextView) header.findViewById(
                            R.id.tv_order_confirm_address);
            rl_order_confirm_receive_msg =
                    (RelativeLayout) header.findViewById(
                            R.id.rl_order_confirm_receive_msg);


            //脚部布局
            order_distribution_time =
                    (TextView) footer.findViewById(R.id.order_distribution_time);
            tv_order_confirm_coupon =
                    (TextView) footer.findViewById(
                            R.id.tv_order_confirm_coupon);
            tv_order_confirm_send_time =
                    (TextView) footer.findViewById(
                            R.id.tv_order_confirm_send_time);
            et_order_confirm_jifen =
                    (EditText) footer.findViewById(
                            R.id.et_order_confirm_jifen);
            iv_order_confirm_custom_addimage =
                    (ImageView) footer
                            .findViewById(R.id.iv_order_confirm_custom_addimage);
            rl_order_confirm_receive =
                    (RelativeLayout) footer
                            .findViewById(R.id.rl_order_confirm_receive);
            rl_order_confirm_custom =
                    (LinearLayout) footer
                            .findViewById(R.id.rl_order_confirm_custom);
            iv_order_confirm_custom_image =
                    (ImageView) footer
                            .findViewById(R.id.iv_order_confirm_custom_image);
            et_order_confirm_custom_content =
                    (EditText) footer
                            .findViewById(
                                    R.id.et_order_confirm_custom_content);
            rl_order_confirm_jifen =
                    (RelativeLayout) footer
                            .findViewById(R.id.rl_order_confirm_jifen);
            // Hiding only removes the input from view; checkPoints still runs on the confirm
            // button, and an empty field passes as zero points.
            if("2".equals(UserInfo.getInstance().getUserType())){
                //用户类型为2时隐藏积分
                rl_order_confirm_jifen.setVisibility(View.GONE);
            }

            // isSet 1 means the order needs a custom image: the server sample image is shown and
            // the confirm button later requires an uploaded picture.
            if (confirmInfo.getIsSet() == 1) {
                rl_order_confirm_custom.setVisibility(View.VISIBLE);
                LoadImageFactory
                        .getInstance()
                        .displayImage(confirmInfo.getSetImageUrl(),
                                iv_order_confirm_custom_image,
                                false,
                                R.drawable.img_default,
                                R.drawable.img_default);
            } else {
                rl_order_confirm_custom.setVisibility(View.GONE);
            }
            // The coupon entry is clickable only when at least one coupon is available; otherwise
            // it shows a disabled "none available" label.
            if (list.size() > 0) {
                tv_order_confirm_coupon.setText("可使用" + list.size() + "个优惠券");
                tv_order_confirm_coupon.setEnabled(true);
            } else {
                tv_order_confirm_coupon.setEnabled(false);
                tv_order_confirm_coupon.setText("无可用优惠券");
            }

            // Explains which delivery day applies when payment is made before or after the cutoff
            // time, using the three times from ConfirmInfo.
            order_distribution_time.setText("当天"
                    + confirmInfo.getQuantitiesTime() + "之前完成付款，每日鲜将于" +
                    confirmInfo.getBeforeDeliverDate() + "进行配送" + "\n" +
                    "当天" + confirmInfo.getQuantitiesTime()
                    + "之后完成付款，每日鲜将于" +
                    confirmInfo.getAfterDeliverDate() + "进行配送");
            // The hint shows the user's remaining points, which checkPoints also uses as the upper
            // limit.
            et_order_confirm_jifen
                    .setHint("剩余" +
                            confirmInfo.getPoint() + "分");
            // The runnable runs after layout, once setAdapter below has attached the adapter. It
            // then adds the goods and repeats the address request while the refresh spinner is
            // shown.
            lv_order_confirm_list.post(new Runnable() {
                @Override
                public void run() {
                    lv_order_confirm_list.showSwipeRefresh();
                    mAdapter.addAll(mDatas);
                    getHttpPresenter().sendRequest(getRequestURL(),
                            getRequestParams());
                }
            });
            lv_order_confirm_list.dismissSwipeRefresh();
            lv_order_confirm_list.getSwipeRefreshLayout().setRefreshing(false);
            lv_order_confirm_list.setAdapter(mAdapter);
            // Each edit of the points field reprices the order with the current coupon price,
            // which also clears any created orderCode.
            et_order_confirm_jifen.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    calculatePrice(couponPrice, s.toString());
                }
            });

        }
    }

    /**
     * Clears orderCode first, so an order created before the change is not paid at the old price.
     * When the points pass checkPoints, it subtracts points/100 and the coupon from the pay price.
     * For example, a pay price of 50 with a coupon of 5 and 1500 points gives 50 - (15 + 5) = 30.
     * A result of zero or less is shown as 0.00 and stored as 0; otherwise it is rounded half-up
     * to two decimals. If the points fail validation, the price and confirmPrice keep their
     * previous values.
     */
    private void calculatePrice(double couponPrice, String points) {
        orderCode = null;
        if (checkPoints(points)) {

            double totalPrice = confirmInfo.getPayPrice();
            totalPrice = totalPrice - (point / 100.0 + couponPrice);
            if (totalPrice <= 0) {
                confirmPrice = 0;
                tv_order_confirm_price.setText("￥0.00");
            } else {
                totalPrice = new BigDecimal(totalPrice).setScale(2,
                        BigDecimal.ROUND_HALF_UP).doubleValue();
                confirmPrice = totalPrice;
                tv_order_confirm_price.setText("￥" + totalPrice);
            }
        }
    }

    /**
     * Resets point to 0, then accepts an empty input as zero points. Otherwise the trimmed text
     * must be digits only. The user must hold at least 1000 points and may not use more than they
     * hold. The price after the coupon must be at least 10, and points may cover at most that
     * price times 100. For example, a pay price of 50 with a coupon of 5 leaves 45, so up to 4500
     * points are allowed. Each failure shows its own toast and returns false.
     */
    private boolean checkPoints(String inputPoints) {
        boolean flag = true;
        point = 0;
        if (!TextUtils.isEmpty(inputPoints)) {
            String s = inputPoints.trim();
            if (!s.matches("^[0-9]+$")) {
                showToast("积分输入有误，请重新输入");
                flag = false;
            } else {
                // The digits-only check rules out signs and spaces, but a very long number can
                // still overflow int parsing.
                point = Integer.parseInt(s);
                int surplusPoints = confirmInfo.getPoint();
                double payPrice = confirmInfo.getPayPrice() - couponPrice;
                if (surplusPoints < 1000) {
                    showToast("剩余积分不足1000，无法使用");
                    flag = false;
                } else if (point > surplusPoints) {
                    showToast("输入积分超过剩余积分，请重新输入");
                    flag = false;
                } else if (payPrice < 10) {
                    showToast("最低消费10元才可以使用积分");
                    flag = false;
                } else if (point > payPrice * 100) {
                    showToast(payPrice + "元商品最多只需要" + (int) (payPrice * 100) + "积分");
                    flag = false;
                }
            }
        }
        return flag;
    }

    @Override
    public void afterInitView() {
        // Image upload setup runs after initView, because it needs the footer's add-image view
        // that initView finds.
        initPresenter();
    }

    /**
     * 初始化图片上传
     */
    private void initPresenter() {
        mPhotoUploadPresenter = new PhotoUploadPresenter(this);
        mPhotoUploadPresenter
                .setIvPhoto(iv_order_confirm_custom_addimage);
    }

    @Override
    public void bindListener() {
        // The header and footer views here exist only after initView has inflated them.
        tv_order_confirm_btn.setOnClickListener(this);
        rl_order_confirm_receive_msg.setOnClickListener(this);
        rl_order_confirm_receive.setOnClickListener(this);
        tv_confirm_receipt_nodata.setOnClickListener(this);
        tv_order_confirm_coupon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_order_confirm_btn: {
                // A non-empty orderCode means this screen already created an order that no later
                // change has cleared, so the button reopens payment instead of posting again.
                if (!TextUtils.isEmpty(orderCode)) {
                    showPayList();
                } else {
                    // Checks run in this order: custom image when required, then delivery date,
                    // then points. The first failure shows a toast and stops.
                    if (1 == confirmInfo.getIsSet() &&
                            TextUtils.isEmpty(headImage)) {
                        showToast("请上传定制图片");
                        return;
                    }
                    if ("".equals(deliverDate)) {
                        showToast("请选择配送日期");
                        return;
                    }
                    surePoint = et_order_confirm_jifen.getText().toString();
                    if (checkPoints(surePoint)) {
                        if (TextUtils.isEmpty(surePoint)) {
                            surePoint = "0";
                        }
                    } else {
                        return;
                    }


                    // The request carries the address, custom image data, remark, coupon, points
                    // and chosen date, plus one entry per goods item from ConfirmInfo, not from
                    // the adapter.
                    JsonObject params = new JsonObject();
                    // 区域码
                    params.addProperty("areaCode", areaCode);
                    // 收货地址ID
                    params.addProperty("receiptAddressId",
                            receiptAddressId);
                    // 图片id
                    params.addProperty("setImageId",
                            confirmInfo.getSetImageId());
                    //服务器图片地址
                    params.addProperty("setImageUrl",
                            confirmInfo.getSetImageUrl());
                    // 是否有自定义图片
                    params.addProperty("isSet", confirmInfo.getIsSet());
                    // 自定义上传图片URL路径
                    params.addProperty("uploadImageUrl", headImage);
                    // 自定义内容
                    params.addProperty("remark",
                            et_order_confirm_custom_content.getText().toString());
                    // 优惠券ID
                    params.addProperty("couponUserMapId", couponUserMapId);
                    // 积分
                    params.addProperty("point", surePoint);
                    // 送达时间
                    params.addProperty("deliverDate", deliverDate);

                    JsonArray jsonArray = new JsonArray();
                    for (int i = 0; i < confirmInfo.getGoodsList().size(); i++) {
                        JsonObject goodsList = new JsonObject();
                        goodsList.addProperty("goodsId",
                                confirmInfo.getGoodsList().get(i).getGoodsId());
                        goodsList.addProperty("goodsName",
                                confirmInfo.getGoodsList()
                                        .get(i)
                                        .getGoodsName());
                        goodsList.addProperty("shoppingCartId",
                                confirmInfo.getGoodsList()
                                        .get(i)
                                        .getShoppingCartId());
                        goodsList.addProperty("orderDays",
                                confirmInfo.getGoodsList()
                                        .get(i)
                                        .getOrderDays());
                        goodsList.addProperty("buyCount",
                                confirmInfo.getGoodsList()
                                        .get(i)
                                        .getBuyCount());
                        jsonArray.add(goodsList);
                    }
                    // 商品集合
                    params.add("goodsList", jsonArray);
                    // The loading indicator is shown here and the reply is handled in
                    // onRequestSuccessful, which stores orderCode.
                    displayLoading();
                    getHttpPresenter()
                            .sendRequest(
                                    "http://203.0.113.1:8082/app/order/confirmAndAdd",
                                    params);
                }
                break;
            }
            case R.id.tv_order_confirm_coupon: {
                Intent intent =
                        new Intent(this, OrderCouponActivity.class);
                // The coupon list is passed as a Serializable extra; the picker answers through
                // onActivityResult with result code 1003.
                intent.putExtra("coupons",
                        (Serializable) list);
                startActivityForResult(intent, 1003);
                break;
            }
            case R.id.rl_order_confirm_receive: {
                // Both calendars start at today. The minimum moves to startDeliverDate and the
                // maximum moves 95 days past today. If the date cannot be parsed, both stay at
                // today because the add is skipped.
                Calendar mincalendar = Calendar.getInstance();
                Calendar maxCalendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    Date date = sdf.parse(startDeliverDate);
                    mincalendar.setTime(date);
                    maxCalendar.add(Calendar.DAY_OF_MONTH, 95);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                getController()
                        .getDialogs()
                        .showDateDialog(mincalendar.get(Calendar.YEAR),
                                mincalendar.get(Calendar.MONTH),
                                mincalendar
                                        .get(Calendar.DAY_OF_MONTH),
                                mincalendar.getTimeInMillis(),
                                maxCalendar.getTimeInMillis(),
                                new DatePickerDialog.OnDateSetListener() {

                                    @Override
                                    public void onDateSet(
                                            DatePicker view,
                                            int year,
                                            int monthOfYear,
                                            int dayOfMonth) {
                                        // DatePicker months are zero-based, hence the +1. Picking
                                        // a new date clears orderCode so the next confirm creates
                                        // a new order with it.
                                        deliverDate =
                                                year + "-" +
                                                        (monthOfYear +
                                                                1) +
                                                        "-" +
                                                        dayOfMonth;
                                        tv_order_confirm_send_time
                                                .setText(year + "-" +
                                                        (monthOfYear +
                                                                1) + "-" +
                                                        dayOfMonth);
                                        orderCode = null;
                                    }
                                });
                break;
            }
            case R.id.tv_confirm_receipt_nodata: {
                // The picker gets the current address id, and both address entries open it the
                // same way; the choice returns through onActivityResult with RESULT_CODE.
                Intent intent = new Intent(this, ReceiptAddressActivity.class);
                intent.putExtra("orderConfirm", true);
                intent.putExtra("receiptAddressId", receiptAddressId);
                startActivityForResult(intent, RESULT_CODE);
                break;
            }
            case R.id.rl_order_confirm_receive_msg: {
                Intent orderConfirm = new Intent(this,
                        ReceiptAddressActivity.class);
                orderConfirm.putExtra("orderConfirm", true);
                orderConfirm.putExtra("receiptAddressId", receiptAddressId);
                startActivityForResult(orderConfirm, RESULT_CODE);
                break;
            }
            // These two ids are handled for the payment popup, which receives this activity at
            // creation; both request payment data for the stored orderCode.
            case R.id.rl_order_confirm_alipay: {
                payPresenter.toGetAlipayInfo(orderCode);
                break;
            }
            case R.id.rl_order_confirm_wechat: {
                payPresenter.toGetWXpayInfo(orderCode);
                break;
            }
        }
    }


    /**
     * Sets the whole window's alpha, from 0 for fully transparent to 1 for opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        lv_order_confirm_list.dismissSwipeRefresh();
        // Replies are told apart by URL. Only the first address row is used, and only when it is
        // enabled; otherwise the "no address" prompt is shown.
        if (getRequestURL().equals(r.getUrl())) {
            ReceiptInfo receiptInfo =
                    JsonUtil.json2Entity(
                            r.getResult().toString(), ReceiptInfo.class);
            if ((receiptInfo.getRows().size() != 0) &&
                    receiptInfo.getRows().get(0).getIsEnable()) {
                ReceiptInfo.Rows rows = receiptInfo.getRows().get(0);
                tv_confirm_receipt_nodata.setVisibility(View.GONE);
                rl_order_confirm_receive_msg.setVisibility(View.VISIBLE);

                receiptAddressId = rows.getReceiptAddressId();
                tv_order_confirm_address
                        .setText("收货地址：" +
                                rows.getProvince() +
                                rows.getCity() +
                                rows.getCounty() +
                                rows.getStreet() +
                                rows.getCommunity() +
                                "  " +
                                rows.getAddrDetail());
                tv_order_confirm_phone.setText(rows.getReceiptTel());
                tv_order_confirm_receiver
                        .setText("收货人：" +
                                rows.getReceiptName());
            } else {
                tv_confirm_receipt_nodata.setVisibility(View.VISIBLE);
                rl_order_confirm_receive_msg.setVisibility(View.GONE);
            }
        } else if ("http://203.0.113.1:8082/app/order/confirmAndAdd".equals(r.getUrl())) {
            JsonObject body = r.getResult();
            // A reply without orderCode leaves it null, so the next button press submits again.
            orderCode =
                    body.has("orderCode") ?
                            body.get("orderCode").getAsString() : null;
            // When points and coupon cover the full price, no payment is needed and the screen
            // goes straight to the order detail; otherwise the payment popup opens.
            if (confirmPrice <= 0) {
                startActivity(new Intent()
                        .putExtra("orderCode", orderCode)
                        .putExtra("orderId", body.get("orderId").getAsString())
                        .setClass(this, OrderDetailActivity.class));
                finish();
            } else {
                showPayList();
            }
        } else if ("http://203.0.113.10:8082/app/order/paySign".equals(r.getUrl())) {
            // The dismiss listener is removed before dismissing, because that listener would
            // finish the activity before the payment callback runs.
            menuWindow.setOnDismissListener(null);
            menuWindow.dismiss();
            payPresenter.payCallback(r);
        } else if ("http://203.0.113.1:8081/image/uploadImg?picPath=header_img".equals(r.getUrl())) {
            ImageServerInfo imagePath =
                    JsonUtil.json2Entity(r.getResult().toString(),
                            ImageServerInfo.class);
            // Stores the large-image path, which is sent as uploadImageUrl and satisfies the
            // custom-image check.
            headImage = imagePath.getBigPath();
        }
    }

    /**
     * 显示支付列表
     */
    private void showPayList() {
        // The popup is created once and reused. Any dismissal, other than the one after payment
        // signing, closes this screen.
        if (null == menuWindow) {
            menuWindow =
                    new SelectPayPopupWindow(OrderConfirmActivity.this, this);
            //支付框关闭时结束当前界面
            menuWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    OrderConfirmActivity.this.finish();
                }
            });
        }
        menuWindow.show();
    }

    /**
     * 接收支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayResultEvent e) {
        // Runs on the main thread and closes the screen with the message carried by the payment
        // result.
        showToast(e.msg);
        finish();
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
        lv_order_confirm_list.dismissSwipeRefresh();
    }

    @Override
    public String getRequestURL() {
        // Address lookup URL; initView and onRequestSuccessful compare against it to recognise the
        // address reply.
        return "http://203.0.113.1:8082/app/receiptAddress/findAddressByUserId";
    }

    @Override
    public JsonObject getRequestParams() {
        JsonObject params = new JsonObject();
        // The area code is read again on each call rather than taken from the areaCode field set
        // at construction. The image upload also sends these parameters.
        params.addProperty("areaCode", LocationUtil.getLastLocalCode());
        return params;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // With no stored address id, the "no address" prompt replaces the address block.
        if ("".equals(receiptAddressId)) {
            tv_confirm_receipt_nodata.setVisibility(View.VISIBLE);
            rl_order_confirm_receive_msg.setVisibility(View.GONE);
        }
        RxBus.getInstance().toObserverableOnMainThread("orderAddress",
                new RxBusResult() {
                    @Override
                    public void onRxBusResult(Object o) {
                        if (o != null) {
                            // The event payload is a String array of receiver, address id, phone
                            // and address text, in that order.
                            String[] orderAddress = (String[]) o;
                            tv_order_confirm_receiver
                                    .setText("收货人：" +
                                            orderAddress[0]);
                            receiptAddressId =
                                    orderAddress[1];
                            tv_order_confirm_phone.setText(orderAddress[2]);
                            tv_order_confirm_address
                                    .setText("收货地址：" +
                                            orderAddress[3]);
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branches test resultCode, not requestCode. RESULT_OK is taken as a photo pick, 102
        // as an address, and 1003 as a coupon.
        if (resultCode == RESULT_OK) {
            mPhotoUploadPresenter
                    .onActivityResult(requestCode, resultCode, data);
            if ((mPhotoUploadPresenter.getPhotoParams().size() != 0)) {
                displayLoading();
                // headImage is cleared before the upload so the confirm button waits for the new
                // path instead of sending the old one.
                headImage = null;
                getHttpPresenter().sendFiles(
                        "http://203.0.113.1:8081/image/uploadImg?picPath=header_img",
                        mPhotoUploadPresenter.getPhotoParams(),
                        getRequestParams());
                RxBus.getInstance().post("PhotoUpload", true);
            }
        } else if (resultCode == RESULT_CODE) {
            tv_confirm_receipt_nodata.setVisibility(View.GONE);
            rl_order_confirm_receive_msg
                    .setVisibility(View.VISIBLE);
            tv_order_confirm_receiver
                    .setText("收货人：" +
                            data.getStringExtra("receiver"));
            receiptAddressId =
                    data.getStringExtra("receiptAddressId");
            tv_order_confirm_phone.setText(data
                    .getStringExtra("phone"));
            tv_order_confirm_address
                    .setText("收货地址：" +
                            data.getStringExtra("address"));
        } else if (resultCode == 1003) {
            couponUserMapId =
                    data.getStringExtra("couponId");
            // A missing couponPrice extra defaults to -1; any value of zero or less counts as no
            // coupon and restores the count label.
            double price = data.getDoubleExtra("couponPrice", -1);
            if (price <= 0) {
                price = 0;
                couponPrice = price;
                tv_order_confirm_coupon
                        .setText("可使用" + list.size() + "个优惠券");
            } else {
                couponPrice = price;
                tv_order_confirm_coupon
                        .setText("优惠" +
                                price);
            }
            // Reprices with the current points text, which also clears any created orderCode.
            calculatePrice(couponPrice, et_order_confirm_jifen.getText().toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in beforeInitView, so a finished screen stops receiving
        // payment results.
        EventBus.getDefault().unregister(this);

    }
}
