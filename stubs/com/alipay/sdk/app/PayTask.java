// Stand-in for the Alipay payment SDK (com.alipay.sdk.app): only what this app calls.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays one signed order. Every payment answers "cancelled by the user" (resultStatus "6001")
 * unless a test called setPaid(true), then it answers "9000" (paid).
 */
public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: whether payments from now on come back paid.
     */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Answers with the keys "resultStatus", "result" and "memo", like the SDK. The SDK blocks here
     * while the user pays, so callers run it off the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        // This returns at once and ignores orderInfo, where the SDK shows its payment screen for
        // that order.
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
