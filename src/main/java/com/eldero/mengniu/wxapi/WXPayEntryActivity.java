/*
 * Receives WeChat SDK callbacks delivered as intents and hands each intent to the IWXAPI handler,
 * which calls back onResp on this activity. Any response closes the activity, and a payment
 * response then opens the pay result screen with the SDK error code. The intent's extra-data
 * string is parsed into a WXRequest on creation, on each new intent, and again when a payment
 * response arrives.
 */
package com.eldero.mengniu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eldero.commonlibrary.util.JsonUtil;
import com.eldero.mengniu.comment.ActivityGoto;
import com.eldero.mengniu.comment.pay.wxpay.WXRequest;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private WXRequest wxr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        api.handleIntent(getIntent(), this);
        wxr = JsonUtil.json2Entity(getIntent().getStringExtra("_wxapi_payresp_extdata"), WXRequest.class);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is replaced before parsing so that getIntent() here and in onResp reads the
        // newest intent's extra data rather than the one the activity was created with.
        setIntent(intent);
        api.handleIntent(intent, this);
        wxr = JsonUtil.json2Entity(getIntent().getStringExtra("_wxapi_payresp_extdata"), WXRequest.class);
    }

    @Override
    public void onReq(BaseReq req) {}

    @Override
    public void onResp(BaseResp resp) {
        // finish() runs before the type check, so every response closes this screen, including
        // ones that are not payment responses.
        finish();
        // 5: pay response type
        if (resp.getType() == 5) {
            wxr = JsonUtil.json2Entity(getIntent().getStringExtra("_wxapi_payresp_extdata"), WXRequest.class);
            ActivityGoto.getInstance().gotoPayResultActivity(this, 0,resp.errCode, "WX", "");
        }
    }
}
