// Stand-in for the WeChat open SDK (com.tencent.mm.sdk): only what this app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Makes IWXAPI instances. Payments answer "cancelled by the user" (errCode -2) unless a test
 * called setPaid(true).
 */
public class WXAPIFactory {
    static boolean paid;

    public static IWXAPI createWXAPI(Context context, String appId) {
        // appId is ignored here, while the SDK ties the instance to it.
        return new WXApiImpl(context);
    }

    /**
     * For tests only: whether payments sent from now on come back paid (errCode 0).
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }
}
