/*
 * Shows one product's detail section and collects what the user picks before an order or cart
 * request is built. init reads a serialized GoodsDetail from the arguments into gd, then loadViews
 * fills the image banner, prices, discount rows, set-template thumbnails, ratings and which option
 * rows are visible. Template clicks keep selectedGoodModel, and the milk-cycle popup writes the
 * chosen cycle and amount into the shared GoodsPresenter. getShopcarParams and getBuyParams hand
 * gd, the picker count and the template to the presenter and record the action in
 * shopCarOrBuyButtonId. A later "NoMilk" event reopens the popup, and a cycle chosen there can
 * then finish that action.
 */
package com.eldero.mengniu.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.eldero.commonlibrary.net.image.LoadImageFactory;
import com.eldero.commonlibrary.presenter.BaseHttpPresenter;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.ui.fragment.BaseFragment;
import com.eldero.commonlibrary.util.PxConvertUtil;
import com.eldero.commonlibrary.util.SysUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.model.events.BaseEvent;
import com.eldero.mengniu.model.goods.GoodModel;
import com.eldero.mengniu.model.goods.GoodsActivitiesInfoDtos;
import com.eldero.mengniu.model.goods.GoodsAttribute;
import com.eldero.mengniu.model.goods.GoodsCycle;
import com.eldero.mengniu.model.goods.GoodsDetail;
import com.eldero.mengniu.presenter.GoodsPresenter;
import com.eldero.mengniu.ui.activity.shop.detail.EvaluateActivity;
import com.eldero.mengniu.ui.activity.shop.detail.GoodsDetailActivity;
import com.eldero.mengniu.util.MoneyFormatUtil;
import com.eldero.mengniu.view.NumberPicker;
import com.eldero.mengniu.view.OrderMilkPopWindow;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to its own NumberPicker, so any change in the count clears the chosen delivery cycle.
 */
public class GDBaseInfoFragment extends BaseFragment implements NumberPicker.IOnNumberPickerChangedListener {

    @BindView(R.id.g_d_b_info_banner_convenientbanner)
    ConvenientBanner bannerCb;

    @BindView(R.id.g_d_b_info_kougan_imageview)
    ImageView kouganIv;
    @BindView(R.id.g_d_b_info_sales_textview)
    TextView salesTv;
    @BindView(R.id.g_d_b_info_taidu_imageview)
    ImageView taiduIv;
    @BindView(R.id.g_d_b_info_wuliu_imageview)
    ImageView wuliuIv;
    @BindView(R.id.g_d_b_info_g_textview)
    TextView gTv;
    @BindView(R.id.g_d_b_info_name_textview)
    TextView nameTv;
    @BindView(R.id.g_d_b_info_attr_textview)
    TextView attrTv;
    @BindView(R.id.g_d_b_info_act_linearlayout)
    LinearLayout actLl;
    @BindView(R.id.g_d_b_info_moban_linearlayout)
    LinearLayout mobanLl;
    @BindView(R.id.g_d_b_info_mobancontent_linearlayout)
    LinearLayout mobancontentLl;
    @BindView(R.id.g_d_b_info_originalpice_textview)
    TextView originalpiceTv;
    @BindView(R.id.g_d_b_info_currentpice_textview)
    TextView currentpiceTv;
    @BindView(R.id.g_d_b_info_alert_textview)
    TextView alertTv;
    @BindView(R.id.g_d_b_info_number_linearlayout)
    LinearLayout numberLl;
    @BindView(R.id.g_d_b_info_milk_linearlayout)
    LinearLayout milkLl;
    @BindView(R.id.g_d_b_info_number_numberpicker)
    NumberPicker numberNp;
    @BindView(R.id.g_d_b_info_cycle_textview)
    TextView cycleTv;

    /**
     * The template whose label reads "已选择", or null when none is chosen; at most one is held at a
     * time.
     */
    private GoodModel selectedGoodModel;
    /**
     * Set once in init from the "GoodsDetail" argument, and read by every later method, so the
     * arguments must carry that key.
     */
    private GoodsDetail gd;
    private GoodsPresenter goodsPresenter;
    private OrderMilkPopWindow orderMilkPopWindow;
    /**
     * Besides the two button ids, 0 is used for a popup opened from the milk row, which then
     * submits nothing.
     */
    private int shopCarOrBuyButtonId; //点击 加入购物车或购买 按钮的 id

    protected BaseHttpPresenter httpPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return init(R.layout.g_d_base_info);
    }

    @Override
    protected View init(int layoutId) {
        super.init(layoutId);
        // Must run before loadViews, which dereferences gd throughout.
        gd = (GoodsDetail) getArguments().getSerializable("GoodsDetail");
        // Sizing the banner and its indicator comes before updateBanner sets pages in loadViews.
        bannerViewMatching(bannerCb);
        bannerConfig();
        goodsPresenter = new GoodsPresenter((BaseNewActivity) getActivity());
        numberNp.setOnNumberPickerChangedListener(this);
        loadViews();
        // Registering after the views are filled means an event never finds gd unset.
        EventBus.getDefault().register(this);
        return root;
    }

    public void onResume() {
        super.onResume();
        // Rotation restarts only when the banner holds more than one child view, so a single
        // picture stays still.
        this.turning(bannerCb.getChildCount() > 1);
    }

    //暂停轮播
    public void onStop() {
        super.onStop();
        this.turning(false);
    }

    /**
     * Passing true rotates pages every 3000 ms; false stops it.
     */
    private void turning(boolean turn) {
        if (turn) {
            //开始轮播
            bannerCb.startTurning(3000);  //3秒
        } else {
            //停止轮播
            bannerCb.stopTurning();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the register call in init, so events stop reaching a destroyed view.
        EventBus.getDefault().unregister(this);
    }

    //加载数据和配置显示信息
    private void loadViews() {
        // Any exception while filling views, such as a null activity block, is caught below and
        // closes the screen instead of showing half-filled data.
        try {
            //大图集合
            updateBanner(gd.getImageList());
            //价格
            showPrice();
            //优惠活动
            refreshDiscountList(gd.getGoodsActivitys().getActivityInfoDtos());
            //模板
            refreshMubanItem(gd.getSetImageList());
            //名字
            nameTv.setText(gd.getGoodsName());
            //规格
            gTv.setText(gd.getSpec());
            //月销量
            salesTv.setText("月销量：" + gd.getMonthSaleCount());
            //属性列表
            attrTv.setText(convertAttr2String(gd.getAttributeList()));
            //服务态度
            taiduIv.setImageResource(getStarRes((int) gd.getServiceGradeAvg()));
            //口感
            kouganIv.setImageResource(getStarRes((int) gd.getFeelGradeAvg()));
            //物流速度
            wuliuIv.setImageResource(getStarRes((int) gd.getDeliverGradeAvg()));
            //起售量
            alertTv.setText(gd.getStartSaleCount() + "份起售");
            // A start count of 0 or less hides the notice; the picker below still uses that value
            // as its minimum.
            alertTv.setVisibility(gd.getStartSaleCount() > 0 ? View.VISIBLE : View.GONE);
            //配置功能选项显示
            if (!gd.isSet()) {
                //非套餐 使用可否配置
                milkLl.setVisibility(gd.isOrder() ? View.VISIBLE : View.GONE);
                numberLl.setVisibility(gd.isBuy() ? View.VISIBLE : View.GONE);
                // In this branch isSet() is false, so this hides the template row even if
                // refreshMubanItem showed it earlier.
                mobanLl.setVisibility(gd.isSet() ? View.VISIBLE : View.GONE);
            } else {
                //套餐
                milkLl.setVisibility(View.GONE);
                // A set always shows the count and template rows and hides the milk row, whatever
                // isOrder and isBuy say.
                numberLl.setVisibility(View.VISIBLE);
                mobanLl.setVisibility(View.VISIBLE);
            }
            //起售份数
            numberNp.setMinNumber(gd.getStartSaleCount());
            numberNp.setIntNumber(gd.getStartSaleCount());
        } catch (Exception e) {
            // The toast is shown before the host activity is finished.
            showToast("数据出错，请稍候再试");
            getActivity().finish();
        }
    }

    private void showPrice() {
        // A nonzero discount shows the list price struck through above the discounted price; zero
        // shows only the list price.
        if (gd.getGoodsActivitys().getDiscountPrice() != 0) {
            originalpiceTv.setVisibility(View.VISIBLE);
            // The struck-through price text is written with a "￥" sign, while currentpiceTv gets
            // the bare formatted number.
            originalpiceTv.setText("￥" + MoneyFormatUtil.getDf(gd.getPrice()));
            //添加删除线
            originalpiceTv.getPaint().setFlags(originalpiceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            currentpiceTv.setText(MoneyFormatUtil.getDf(gd.getGoodsActivitys().getDiscountPrice()));
        } else {
            originalpiceTv.setVisibility(View.GONE);
            currentpiceTv.setText(MoneyFormatUtil.getDf(gd.getPrice()));
        }
    }

    //刷新模板
    private void refreshMubanItem(List<GoodModel> setImageList) {
        // Old thumbnails are removed first, so a repeated call leaves no duplicates; a null or
        // empty list hides the row.
        if (setImageList != null && !setImageList.isEmpty()) {
            mobanLl.setVisibility(View.VISIBLE);
            mobancontentLl.removeAllViews();
            for (int i = 0; i < setImageList.size(); i++) {
                GoodModel gm = setImageList.get(i);
                LinearLayout layout = createMubanItem(gm);
                mobancontentLl.addView(layout);
            }
        } else {
            mobanLl.setVisibility(View.GONE);
        }
    }

    private LinearLayout createMubanItem(GoodModel gm) {
        int px1 = PxConvertUtil.dip2px(getContext(), 1);
        int px55 = PxConvertUtil.dip2px(getContext(), 55);
        // The width keeps a 10:7 ratio to the 55dp height, e.g. if 55dp converts to 110px the
        // width is 1100/7 = 157px after integer division.
        int w = px55 * 10 / 7;
        LinearLayout layout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, PxConvertUtil.dip2px(getContext(), 10), 0);
        layoutParams.gravity = Gravity.CENTER;
        layout.setLayoutParams(layoutParams);
        layout.setPadding(px1, px1, px1, px1);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.color.btn_gray_pressed);
        //imageview
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(w, px55);
        iv.setLayoutParams(imageParams);
        iv.setId(R.id.goods_custom);
        // This fragment is the click listener, so taps arrive in onClickSecurity under the
        // goods_custom id.
        iv.setOnClickListener(this);
        // The tag carries the image URL that the goods_custom click opens large.
        iv.setTag(gm.getImageUrl());
        LoadImageFactory.getInstance().displayImage(gm.getImageUrl(), iv, 0, R.drawable.img_default, R.drawable.img_default);
        //text view
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.white));
        tv.setTextSize(12);
        tv.setText("选择");
        tv.setId(R.id.goods_custom_txt);
        tv.setOnClickListener(this);
        // The tag carries the model itself, which the goods_custom_txt click compares by reference
        // with selectedGoodModel.
        tv.setTag(gm);

        layout.addView(iv);
        layout.addView(tv);
        return layout;
    }

    /**
     * One holder per banner page; createView builds the ImageView and UpdateUI loads the URL for
     * that page into it.
     */
    class BannerHolder implements Holder<String> {

        ImageView iv;

        @Override
        public View createView(Context context) {
            iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return iv;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            // The default image is passed both as placeholder and as error image.
            LoadImageFactory.getInstance().displayImage(data, iv, 0, R.drawable.img_default, R.drawable.img_default);
        }
    }

    private void bannerViewMatching(ConvenientBanner convenientBanner) {
        int screenWidthPx = SysUtil.getScreenWidth(getActivity());
        // Height equals screen width, making the banner square.
        int bannerHeightPx = screenWidthPx * 1 / 1;

        // The cast requires the banner's parent to be a LinearLayout; only the height field is
        // changed.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) convenientBanner.getLayoutParams();
        params.height = bannerHeightPx;
    }

    private void bannerConfig() {
        if (bannerCb != null) {
            bannerCb.setPageIndicator(new int[]{R.drawable.ic_page_indicator,
                    R.drawable.ic_page_indicator_focused});
        }
    }

    //更新图集
    public void updateBanner(List<String> imageLst) {
        // A null list leaves the banner as it was; a one-image list turns off swiping and
        // rotation.
        if (imageLst != null) {
            bannerCb.setManualPageable(imageLst.size() > 1);
            turning(imageLst.size() > 1);

            bannerCb.setPages(new CBViewHolderCreator<BannerHolder>() {
                @Override
                public BannerHolder createHolder() {
                    return new BannerHolder();
                }
            }, imageLst);
        }
    }

    //返回星级评价图片资源id
    private int getStarRes(int grade) {
        // The caller casts the average to int, which drops the fraction, so 3.8 gives star3;
        // anything outside 1 to 5, including 0, keeps star0.
        int res = R.drawable.star0;
        switch (grade) {
            case 1:
                res = R.drawable.star1;
                break;
            case 2:
                res = R.drawable.star2;
                break;
            case 3:
                res = R.drawable.star3;
                break;
            case 4:
                res = R.drawable.star4;
                break;
            case 5:
                res = R.drawable.star5;
                break;
        }
        return res;
    }

    /**
     * Each attribute becomes "key：value" plus a newline, so the text always ends in a newline;
     * null or empty lists give "".
     */
    private String convertAttr2String(List<GoodsAttribute> attrs) {
        if (attrs == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        for (GoodsAttribute ga : attrs) {
            sb.append(ga.getKeyName()).append("：").append(ga.getValueName()).append("\n");
        }
        return sb.toString();
    }

    //刷新优惠活动
    private void refreshDiscountList(List<GoodsActivitiesInfoDtos> activityInfoDtos) {
        if (activityInfoDtos != null && !activityInfoDtos.isEmpty()) {
            actLl.setVisibility(View.VISIBLE);
            actLl.removeAllViews();
            for (int i = 0; i < activityInfoDtos.size(); i++) {
                int drawable = 0;
                GoodsActivitiesInfoDtos info = activityInfoDtos.get(i);
                // Type codes "0", "1" and "2" pick the badge icon.
                switch (info.getType()) {
                    case "0":
                        drawable = R.drawable.tejia;
                        break;
                    case "1":
                        drawable = R.drawable.manjian;
                        break;
                    case "2":
                        drawable = R.drawable.manzhen;
                        break;
                    default:
                        // Unknown types add no row, so setDrawableLeft never receives 0; if every
                        // type is unknown the block stays visible but empty.
                        continue;
                }
                TextView tv = createDiscountTextview(drawable, info.getDesc());
                actLl.addView(tv);
            }
        } else
            actLl.setVisibility(View.GONE);
    }

    //创建优惠活动view
    private TextView createDiscountTextview(int drawable, String txt) {
        TextView tv = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, PxConvertUtil.dip2px(getContext(), 5));
        tv.setLayoutParams(params);
        setDrawableLeft(tv, drawable);
        tv.setTextSize(12);
        tv.setTextColor(getResources().getColor(R.color.black));
        tv.setText(txt);
        return tv;
    }

    private void setDrawableLeft(TextView tv, int drawableRes) {
        // Bounds must be set by hand because setCompoundDrawables, unlike its intrinsic-bounds
        // variant, draws nothing without them.
        Drawable drawable = getResources().getDrawable(drawableRes);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setCompoundDrawablePadding(PxConvertUtil.dip2px(getContext(), 5));
    }

    /**
     * Any count change clears the presenter's cycle, amount and cycle label, so the user must pick
     * a cycle again.
     */
    @Override
    public void onNumberPickerChanged(int current) {
        //份数更改 将订奶信息 清空 重新选择
        goodsPresenter.setSelectedCycle(null);
        goodsPresenter.setCycleNum(0);
        setCycleTag("");
    }

    /**
     * Besides the two bound views, template thumbnails and labels route here by their ids.
     */
    @OnClick({R.id.g_d_b_info_milk_linearlayout, R.id.g_d_b_info_evaluate_linearlayout})
    @Override
    protected void onClickSecurity(View v) {
        super.onClickSecurity(v);
        Intent intent;

        switch (v.getId()) {
            case R.id.goods_custom:
                // The tag was set to the image URL in createMubanItem.
                ActivityGoto.getInstance().openBigImage(v.getTag().toString());
                break;

            case R.id.goods_custom_txt:
                GoodModel gm = (GoodModel) v.getTag();
                // Every template is visited: others are cleared and the tapped one toggles, e.g.
                // tapping A then A again leaves none selected.
                int childCount = mobancontentLl.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    LinearLayout view = (LinearLayout) mobancontentLl.getChildAt(i);
                    TextView tv = (TextView) view.findViewById(R.id.goods_custom_txt);
                    if (v != tv) {
                        //跟本次点击不一样
                        setCustomStatus(view, tv, false);
                    } else {
                        // Reference comparison works because each label's tag is the same model
                        // object stored in selectedGoodModel.
                        if (gm == selectedGoodModel) {
                            //再次点击 该模板 已选中
                            selectedGoodModel = null;
                            setCustomStatus(view, tv, false);
                        } else {
                            //初次点击该模板
                            selectedGoodModel = gm;
                            setCustomStatus(view, tv, true);
                        }
                    }
                }
                break;
            case R.id.g_d_b_info_milk_linearlayout:
                // Zero tells the popup callback to only record the cycle, not add to cart or buy.
                shopCarOrBuyButtonId = 0;
                showMilkDialog();
                break;
            case R.id.g_d_b_info_evaluate_linearlayout:
                intent = new Intent(getActivity(), EvaluateActivity.class);
                // The evaluation screen gets only the product id.
                intent.putExtra("goodsId", gd.getGoodsId());
                startActivity(intent);
                break;
        }
    }

    public void showMilkDialog() {
        // The popup is built once and reused; it captures gcLst, which holds because gd never
        // changes after init.
        if (orderMilkPopWindow == null) {
            final List<GoodsCycle> gcLst = gd.getOrderdeliverList();
            // With no cycles the popup stays null, so the next call checks again and shows the
            // same toast.
            if (gcLst == null || gcLst.isEmpty()) {
                showToast("没有订奶周期");
                return;
            }
            List<CharSequence[]> tempList = getMilkFormat(gcLst);
            // The callback gets the amount and the row index, which indexes gcLst because
            // getMilkFormat builds rows in that order.
            orderMilkPopWindow = new OrderMilkPopWindow(getContext(), tempList, new OrderMilkPopWindow.Callback() {
                @Override
                public void onUpdate(int orderAmount, int witch) {
                    // The presenter keeps the cycle and amount, which later submit parameters are
                    // built from.
                    goodsPresenter.setSelectedCycle(gcLst.get(witch));
                    goodsPresenter.setCycleNum(orderAmount);
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(goodsPresenter.getSelectedCycle().getBuyDays()).append("天  ");
                    buffer.append("￥");
                    // The label shows the product's discount price when nonzero, otherwise the
                    // cycle price, e.g. 30 days at 5 for 2 gives "30天  ￥5  2份".
                    buffer.append(gd.getDiscountPrice() == 0 ? goodsPresenter.getSelectedCycle().getDetailPrice() : gd.getDiscountPrice());
                    buffer.append("  ").append(goodsPresenter.getCycleNum()).append("份");
                    // The count goes back to the start count after a cycle is chosen.
                    numberNp.setIntNumber(gd.getStartSaleCount());
                    // After the label is set, a pending cart or buy action from
                    // shopCarOrBuyButtonId is finished by the host GoodsDetailActivity.
                    setCycleTag(buffer.toString());
                    //自动提交
                    switch (shopCarOrBuyButtonId) {
                        case R.id.goods_detail_addshopcar_button:
                            ((GoodsDetailActivity) getActivity()).add2shopCar();
                            break;
                        case R.id.goods_detail_buy_button:
                            ((GoodsDetailActivity) getActivity()).orderConfirm();
                            break;
                    }
                }
            });
        }
        // Shown centered in the window; milkLl only supplies the window token.
        orderMilkPopWindow.showAtLocation(milkLl, Gravity.CENTER, 0, 0);
    }

    private List<CharSequence[]> getMilkFormat(List<GoodsCycle> gcLst) {
        // Each row is either {days, price} or, with a discount, {days, struck price, discount
        // price}.
        List<CharSequence[]> tempList = new ArrayList<>(gcLst.size());
        for (GoodsCycle gc : gcLst) {
            ArrayList<CharSequence> src = new ArrayList<>();
            src.add(gc.getBuyDays() + "天");
            // With no discount the cycle price is plain text; otherwise a StrikethroughSpan
            // crosses out its whole length.
            if (gd.getDiscountPrice() == 0) {
                src.add("￥" + gc.getDetailPrice());
                tempList.add(src.toArray(new CharSequence[src.size()]));
            } else {
                SpannableString ss = new SpannableString("￥" + gc.getDetailPrice());
                ss.setSpan(new StrikethroughSpan(), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                src.add(ss);
                src.add("￥" + gd.getDiscountPrice());
                tempList.add(src.toArray(new CharSequence[src.size()]));
            }
        }
        return tempList;
    }

    //设置模板选中状态
    private void setCustomStatus(LinearLayout view, TextView tv, boolean isSelected) {
        // Selected templates get the toolbar color and "已选择"; others return to gray and "选择".
        if (!isSelected) {
            view.setBackgroundResource(R.color.btn_gray_pressed);
            tv.setText("选择");
        } else {
            view.setBackgroundResource(R.color.toolsbar);
            tv.setText("已选择");
        }
    }

    private void setCycleTag(String tag) {
        cycleTv.setText(tag);
    }

    //获取加入购物车的参数
    public JsonObject getShopcarParams() {
        // A chosen template blocks the cart: the caller gets null after the toast and must handle
        // it.
        if (selectedGoodModel != null) {
            showToast("定制商品不能加入购物车，请先取消定制模板");
            return null;
        }
        // The id is recorded before the params are built, so a later popup choice knows to add to
        // cart.
        shopCarOrBuyButtonId = R.id.goods_detail_addshopcar_button;

        return goodsPresenter.getSubmitParams(gd, numberNp.getIntNumber(), selectedGoodModel);
    }

    public JsonObject getBuyParams() {
        // Unlike the cart path, buying may carry a chosen template.
        shopCarOrBuyButtonId = R.id.goods_detail_buy_button;
        return goodsPresenter.getSubmitParams(gd, numberNp.getIntNumber(), selectedGoodModel);
    }

    @Override
    public String getRequestURL() {
        // The fragment makes no request of its own, so URL and params are null.
        return null;
    }

    @Override
    public JsonObject getRequestParams() {
        return null;
    }

    @Override
    public BaseHttpPresenter getHttpPresenter() {
        // Built lazily on first use and reused afterwards.
        if (httpPresenter == null) {
            httpPresenter = new BaseHttpPresenter(getContext(), this);
        }
        return httpPresenter;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent event) {
        // Handled on the main thread, so the popup can be shown directly; other event types are
        // ignored.
        if ("NoMilk".equals(event.getType())) {
            showMilkDialog();
        }
    }
}
