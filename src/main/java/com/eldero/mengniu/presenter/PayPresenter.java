/*
 * Requests a payment signature for an order and passes it to the Alipay or WeChat Pay helper.
 * toGetAlipayInfo and toGetWXpayInfo check login first, and the WeChat path also checks that
 * payment is supported. Both post orderCode and a method code to the sign endpoint. The screen
 * passes the response to payCallback, which dispatches on the returned payMethod.
 */
package com.eldero.mengniu.presenter;

import android.text.TextUtils;

import com.eldero.commonlibrary.net.okhttp.Result;
import com.eldero.commonlibrary.ui.activity.BaseNewActivity;
import com.eldero.commonlibrary.ui.fragment.BaseFragment;
import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.comment.pay.alipay.AlipayManager;
import com.eldero.mengniu.comment.pay.wxpay.WXPayUtil;
import com.eldero.mengniu.comment.pay.wxpay.WXRequest;
import com.google.gson.JsonObject;

public class PayPresenter extends BasePresenter {
    AlipayManager alipayManager;

    public PayPresenter(BaseNewActivity activity) {
        super(activity);
    }

    public PayPresenter(BaseFragment fragment) {
        super(fragment);
    }

    /*** 发送网络请求，获取alipay支付信息*/
    public void toGetAlipayInfo(String orderCode) {
        if (checkUserLoginStatus()) {
            toGetPayInfo(orderCode, "ALI");
        }
    }

    /*** 发送网络请求，获取微信支付信息 */
    WXPayUtil wxPayUtil;
    /**
     * The WeChat helper built here is reused by wxpayCallback, so the support check and the
     * payment share one instance.
     */
    public void toGetWXpayInfo(String orderCode) {
        if (checkUserLoginStatus()) {
            if (wxPayUtil == null ) {
                wxPayUtil = new WXPayUtil(activity);
            }
            if (!wxPayUtil.isSupport()) {
                showToast("您未安装微信或微信版本不支持支付功能");
                return;
            }
            toGetPayInfo(orderCode, "WX");
        }
    }

        /*** 发送网络请求 ，获取支付信息*/
    public void toGetPayInfo(String orderCode, String payMethod) {
        // A null or empty order code stops before the loading indicator is shown.
        if (TextUtils.isEmpty(orderCode)) {
            showToast("获取支付信息失败");
            return;
        }
        displayLoading();
        JsonObject obj = new JsonObject();
        obj.addProperty("orderCode", orderCode);
        obj.addProperty("payMethod", payMethod);
        sendRequest("http://203.0.113.10:8082/app/order/paySign", obj);
    }

    /*** 发送调起支付功能*/
    public void payCallback(Result response) {
        JsonObject object = response.getResult();
        // The response must carry sign and payMethod. For WX, the sign string is itself JSON and
        // is parsed into a WXRequest.
        String sign = object.get("sign").getAsString();
        // A payMethod other than ALI or WX matches no case and nothing happens.
        switch (object.get("payMethod").getAsString()) {
            case "ALI":
                alipayCallback(sign);
                break;
            case "WX":
                WXRequest wxRequest = JsonUtil.json2Entity(sign, WXRequest.class);
                wxpayCallback(wxRequest);
                break;
        }
    }

    /*** 调起支付宝支付功能*/
    public void alipayCallback(String sign) {
        if (alipayManager == null) {
            alipayManager = new AlipayManager(activity);
        }
        alipayManager.pay(sign, new AlipayManager.IOnPayedListener() {
            @Override
            public void onPayed(boolean isSuccess, int code, String msg) {
                // The result screen opens on every callback, whether or not the payment succeeded,
                // and it receives the code with the ALI tag.
                ActivityGoto.getInstance().gotoPayResultActivity(activity, 0, code, "ALI","");
            }
        });
    }

    /*** 调起微信支付功能*/
    public void wxpayCallback(WXRequest wxRequest) {
        if (wxPayUtil == null ) {
            wxPayUtil = new WXPayUtil(activity);
        }
        wxPayUtil.startPay(wxRequest);
    }


}
