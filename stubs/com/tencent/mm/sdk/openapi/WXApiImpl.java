// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): only what this app calls.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Plays the WeChat app: a PayReq is answered at once by starting the app's
 * &lt;package&gt;.wxapi.WXPayEntryActivity with the answer in the extras, under the same keys WeChat
 * uses; handleIntent reads them back into a PayResp.
 */
class WXApiImpl implements IWXAPI {
    private static final String KEY_COMMAND_TYPE = "_wxapi_command_type";
    private static final String KEY_ERR_CODE = "_wxapi_baseresp_errcode";
    private static final String KEY_ERR_STR = "_wxapi_baseresp_errstr";
    private static final String KEY_PREPAY_ID = "_wxapi_payresp_prepayid";
    private static final String KEY_EXT_DATA = "_wxapi_payresp_extdata";
    private static final int TYPE_PAY = 5;

    private final Context context;

    WXApiImpl(Context context) {
        this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
        // Registers nothing and ignores appId, where the SDK registers the app with WeChat.
        return true;
    }

    /** The stand-in client is always there. */
    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        // Always true, where the SDK checks the installed WeChat's version.
        return true;
    }

    /**
     * Only payments are known; any other request is refused (false).
     */
    @Override
    public boolean sendReq(BaseReq req) {
        if (req.getType() != TYPE_PAY) {
            return false;
        }
        PayReq payReq = (PayReq) req;
        boolean paid = WXAPIFactory.paid;
        String pkg = context.getPackageName();
        Intent intent = new Intent();
        intent.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
        intent.putExtra(KEY_COMMAND_TYPE, TYPE_PAY);
        intent.putExtra(KEY_ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
        intent.putExtra(KEY_ERR_STR, paid ? "" : "用户取消");
        intent.putExtra(KEY_PREPAY_ID, payReq.prepayId);
        intent.putExtra(KEY_EXT_DATA, payReq.extData);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }

    /**
     * Hands a payment answer in the intent to handler.onResp; false when the intent holds none.
     */
    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent.getExtras();
        if (extras == null || extras.getInt(KEY_COMMAND_TYPE) != TYPE_PAY) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = extras.getInt(KEY_ERR_CODE);
        resp.errStr = extras.getString(KEY_ERR_STR);
        resp.prepayId = extras.getString(KEY_PREPAY_ID);
        resp.extData = extras.getString(KEY_EXT_DATA);
        handler.onResp(resp);
        return true;
    }
}
