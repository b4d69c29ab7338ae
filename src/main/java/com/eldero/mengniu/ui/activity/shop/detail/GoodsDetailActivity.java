/*
 * Shows one product's details and runs the bottom-bar actions for share, cart, collect, add to
 * cart and buy. init checks the required intent extras, then requests the detail through
 * GoodsPresenter. When the detail arrives, it goes in one bundle to two fragments that are placed
 * in the two frames of the drag layout. Replies are matched by URL in onRequestSuccessful. gd
 * stays null until the detail arrives, and every click branch does nothing while it is null. The
 * activity is registered on EventBus and closes when a LoginEvent arrives.
 */
package com.eldero.mengniu.ui.activity.shop.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.mengniu.R;
import com.eldero.mengniu.bean.ConfirmInfo;
import com.eldero.mengniu.model.events.LoginEvent;
import com.eldero.mengniu.model.goods.GoodsDetail;
import com.eldero.mengniu.presenter.GoodsPresenter;
import com.eldero.mengniu.ui.activity.my.OrderConfirmActivity;
import com.eldero.mengniu.ui.fragment.GDBaseInfoFragment;
import com.eldero.mengniu.ui.fragment.GDWebviewFragment;
import com.eldero.mengniu.util.ShareUitls;
import com.eldero.mengniu.view.DragLayout;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoodsDetailActivity extends BaseNewActivity {
    @BindView(R.id.goods_detail_content_draglayout)
    DragLayout contentDl;
    @BindView(R.id.goods_detail_addshopcar_button)
    Button addshopcarBtn;
    @BindView(R.id.goods_detail_gotoshopcar_linearlayout)
    View gotoshopcar;
    @BindView(R.id.goods_detail_buy_button)
    Button buyBtn;
    @BindView(R.id.goods_detail_save_linearlayout)
    View save;
    @BindView(R.id.goods_detail_save_imageview)
    ImageView saveIb;
    private GoodsPresenter goodsPresenter;
    private String goodsId;
    private String areaCode;
    private int isSet;
    /**
     * Loaded product detail; null until the detail request succeeds, and its collected flag is
     * kept in step with the save icon.
     */
    private GoodsDetail gd;
    private GDBaseInfoFragment baseInfoFragment;
    private GDWebviewFragment webviewFragment;


    private ShareUitls shareUitls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_detail);
        init();
    }

    @Override
    protected void init() {
        super.init();
        goodsId = getIntent().getStringExtra("goodsId");
        // -1 marks a missing extra; 1 is treated as a set, which changes both the bottom bar and
        // the detail's set flag.
        isSet = getIntent().getIntExtra("isSet", -1);
        areaCode = getIntent().getStringExtra("areaCode");
        // All three extras are required; if one is missing the activity closes before registering
        // on EventBus or sending any request.
        if (TextUtils.isEmpty(goodsId) || isSet == -1 || TextUtils.isEmpty(areaCode)) {
            showToast("系统出错");
            finish();
        } else {
            EventBus.getDefault().register(this);
            setTitleText("商品详情");

            goodsPresenter = new GoodsPresenter(this);
            baseInfoFragment = new GDBaseInfoFragment();
            webviewFragment = new GDWebviewFragment();
            displayLoading();
            goodsPresenter.toGetGoodsDetail(goodsId, isSet, areaCode);
            // Runs at once from the isSet extra, without waiting for the detail reply.
            updateBottomBar();
        }

    }

    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        switch (result.getUrl()) {
            case "http://203.0.113.10:8082/app/goods/getDetail":
                gd = JsonUtil.json2Entity(result.getResult().toString(), GoodsDetail.class);
                // Stores whether this is a set, taken from the extra rather than from the
                // response.
                gd.setIsSet(1 == isSet);
                Bundle bundle = new Bundle();
                // Both fragments get the same bundle carrying the serialized detail.
                bundle.putSerializable("GoodsDetail", gd);
                baseInfoFragment.setArguments(bundle);
                webviewFragment.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The isAdded checks keep a repeated detail reply from adding either fragment a
                // second time.
                if (!baseInfoFragment.isAdded()) { // 先判断是否被add过
                    transaction.add(R.id.goods_detail_first_frameLayout, baseInfoFragment);
                }
                if (!webviewFragment.isAdded()) {
                    transaction.add(R.id.goods_detail_send_frameLayout, webviewFragment);
                }
                transaction.commit();
                saveIb.setImageResource(gd.isCollected() ?
                        R.drawable.ic_collection : R.drawable.ic_no_collection);
                break;
            // Collecting and cancelling both succeed the same way: the local flag and icon flip
            // only once the server has answered.
            case "http://203.0.113.10:8082/app/goodsCollect/collectGoods":
            case "http://203.0.113.10:8082/app/goodsCollect/cancelCollectGoods":
                updateCollectStatus();
                break;
            case "http://203.0.113.10:8082/app/shoppingCart/addGoods":
                showToast("已加入购物车");
                break;
            case "http://203.0.113.10:8082/app/order/confirm":
                // The confirm reply is parsed into ConfirmInfo and handed as an extra to the order
                // confirmation screen.
                ConfirmInfo ci = JsonUtil.json2Entity(result.getResult().toString(), ConfirmInfo.class);
                Intent intent = new Intent(this, OrderConfirmActivity.class);
                intent.putExtra("confirmInfo", ci);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
        switch (result.getUrl()) {
            case "http://203.0.113.10:8082/app/goods/getDetail":
                // A failed detail request closes the page; other failures only get the base class
                // handling.
                finish();
                break;
        }
    }

    /**
     * ButterKnife routes clicks on these five views here; each branch first needs the detail to be
     * loaded.
     */
    @OnClick({R.id.goods_detail_share_linearlayout,
            R.id.goods_detail_gotoshopcar_linearlayout,
            R.id.goods_detail_save_linearlayout,
            R.id.goods_detail_addshopcar_button,
            R.id.goods_detail_buy_button})
    @Override
    protected void onClickSecurity(View v) {
        super.onClickSecurity(v);
        switch (v.getId()) {
            case R.id.goods_detail_share_linearlayout:
                if (null != gd) {
                    if (TextUtils.isEmpty(gd.getShareUrl())) {
                        showToast("暂无内容分享");
                    } else {
                        if (null == shareUitls) {
                            shareUitls = new ShareUitls(this);
                        }
                        // Falls back to a fixed app logo image unless the detail has at least one
                        // gallery image, in which case the first one is used.
                        String icon = "http://203.0.113.10:8082/app/static/image/app_log.png";
                        if (null != gd.getImageList() && !gd.getImageList().isEmpty()) {
                            icon = gd.getImageList().get(0);
                        }
                        shareUitls.showSharePopWindow(gd.getShareUrl(), gd.getGoodsName(), icon);
                    }
                }
                break;
            case R.id.goods_detail_gotoshopcar_linearlayout:
                // Opens the cart only when the presenter's login check passes.
                if (null != gd && goodsPresenter.checkUserLoginStatus()) {
                    startActivity(new Intent(this, CardsActivity.class));
                }
                break;
            case R.id.goods_detail_save_linearlayout:
                if (null != gd) {
                    // Asks for the opposite of the current state; gd is not changed here, only
                    // when the reply arrives.
                    goodsPresenter.toSetCollect(goodsId, !gd.isCollected());
                }
                break;
            case R.id.goods_detail_addshopcar_button:
                if (null != gd) {
                    add2shopCar();
                }
                break;
            case R.id.goods_detail_buy_button:
                if (null != gd) {
                    orderConfirm();
                }
                break;
        }
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void setContentLayout() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {

    }

    public void add2shopCar() {
        // The base-info fragment builds the cart parameters; a null result means nothing is sent.
        JsonObject body = baseInfoFragment.getShopcarParams();
        if (null != body) {
            String goodsId = body.get("goodsId").getAsString();
            int buyCount = body.get("buyCount").getAsInt();
            int orderDays = body.get("orderDays").getAsInt();
            goodsPresenter.toAdd2ShopCar(goodsId, buyCount, orderDays);
        }
    }

    public void orderConfirm() {
        JsonObject confirmBody = baseInfoFragment.getBuyParams();
        if (null != confirmBody) {
            String setImageId = "";
            // The set image id and URL are optional and default to empty strings.
            if (confirmBody.has("setImageId")) {
                setImageId = confirmBody.get("setImageId").getAsString();
            }
            String setImageUrl = "";
            if (confirmBody.has("setImageUrl")) {
                setImageUrl = confirmBody.get("setImageUrl").getAsString();
            }
            // Overwrites the activity's goodsId with the fragment's value, so a later collect
            // request uses this id.
            goodsId = confirmBody.get("goodsId").getAsString();
            int buyCount = confirmBody.get("buyCount").getAsInt();
            int orderDays = confirmBody.get("orderDays").getAsInt();

            goodsPresenter.toOrderConfirm(areaCode, isSet, setImageId, setImageUrl,
                    goodsId, buyCount, orderDays);
        }
    }

    private void updateCollectStatus() {
        // Example: when collected is true, the icon becomes the uncollected one and the flag
        // becomes false, so the icon and the flag agree again.
        saveIb.setImageResource(gd.isCollected() ?
                R.drawable.ic_no_collection : R.drawable.ic_collection);
        gd.setCollected(!gd.isCollected());
    }

    private void updateBottomBar() {
        // A set hides add to cart, collect and go to cart, leaving share and buy.
        if (1 == isSet) {
            addshopcarBtn.setVisibility(View.GONE);
            save.setVisibility(View.GONE);
            gotoshopcar.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in init.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getRequestURL() {
        // Returns null because requests go through GoodsPresenter rather than this method.
        return null;
    }

    @Override
    public JsonObject getRequestParams() {
        return null;
    }
}
