package com.eldero.mengniu.comment.pay.wxpay;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Starts WeChat payments. WeChat answers in WXPayEntryActivity, which gets the request back as
 * JSON in the pay response's extData.
 */
public class WXPayUtil {
    private IWXAPI api;

    public WXPayUtil(Context context) {
        // No app id is given here. startPay registers the one carried by each request.
        api = WXAPIFactory.createWXAPI(context, null);
    }

    /** WeChat is installed and can pay. */
    public boolean isSupport() {
        // WeChat must be both installed and able to use the open API.
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

    public void startPay(WXRequest wxRequest) {
        // The request's own appid is registered before sending.
        api.registerApp(wxRequest.getAppid());
        PayReq req = new PayReq();
        req.appId = wxRequest.getAppid();
        req.partnerId = wxRequest.getPartnerid();
        req.prepayId = wxRequest.getPrepayid();
        req.nonceStr = wxRequest.getNoncestr();
        req.timeStamp = wxRequest.getTimestamp();
        req.packageValue = wxRequest.getPackageValue();
        req.sign = wxRequest.getSign();
        // The whole request travels in extData. packageValue appears in it under "package".
        req.extData = new Gson().toJson(wxRequest);
        api.sendReq(req);
    }
}
