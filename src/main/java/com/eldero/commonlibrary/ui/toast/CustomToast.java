/*
 * Shows at most one centred, custom-layout toast at a time. A repeat call while that toast is
 * alive updates its text on the main thread and restarts the 2-second hide timer, instead of
 * stacking a new toast. When the timer fires, the toast is cancelled and discarded, so the next
 * call builds a fresh one.
 */
package com.eldero.commonlibrary.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.eldero.commonlibrary.R;
import com.eldero.commonlibrary.util.StringUtil;

public class CustomToast {

    private static Toast mToast;
    private static Handler mHandler;

    /**
     * Setting mToast to null here is what makes the next showToast create a new toast.
     */
    private static Runnable hideToastTask = new Runnable() {

        @Override
        public void run() {
            mToast.cancel();
            mToast = null;
        }
    };

    public static synchronized void showToast(Context context, final String text) {

        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }

        // Removing the pending hide before posting a new one makes each call extend the toast's
        // life by a full 2 seconds.
        mHandler.removeCallbacks(hideToastTask);

        // With no live toast, a null context or empty text shows nothing. With a live toast and
        // empty text, the old text stays but the toast is shown again and its timer restarts.
        if (mToast == null && context != null && !StringUtil.isEmpty(text)) {
            View rootView = View.inflate(context, R.layout.custom_toast, null);
            TextView contentText = (TextView) rootView.findViewById(R.id.content_text);
            contentText.setText(text);

            mToast = new Toast(context);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.setView(rootView);
            mToast.setDuration(Toast.LENGTH_SHORT);
        } else if (mToast == null) {
            // 没有可显示或可更新的 Toast
            return;
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!StringUtil.isEmpty(text)) ((TextView) mToast.getView().findViewById(R.id.content_text)).setText(text);
                }
            });
        }

        mHandler.postDelayed(hideToastTask, 2000);

        mToast.show();
    }
}
