package com.eldero.mengniu.comment.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays a signed order with Alipay. The payment runs on a worker thread and the listener hears the
 * result on the main thread.
 */
public class AlipayManager {
    /** Alipay's resultStatus for a completed payment. */
    private static final String STATUS_SUCCESS = "9000";

    private Activity activity;
    /**
     * Bound to the main looper, whichever thread builds the manager.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AlipayManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Hears the end of a payment: isSuccess when resultStatus is 9000, code is resultStatus as a
     * number (e.g. 6001 cancelled), msg is Alipay's memo.
     */
    public interface IOnPayedListener {
        void onPayed(boolean isSuccess, int code, String msg);
    }

    public void pay(final String sign, final IOnPayedListener listener) {
        // payV2 blocks until the payment ends, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(sign, true);
                final String status = result.get("resultStatus");
                final String memo = result.get("memo");
                // The listener is called back on the main thread, so it can touch views.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // "6001" gives code 6001. A missing or non-numeric resultStatus makes
                        // parseInt throw here, on the main thread.
                        listener.onPayed(STATUS_SUCCESS.equals(status), Integer.parseInt(status), memo);
                    }
                });
            }
        }).start();
    }
}
