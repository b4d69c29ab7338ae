/*
 * Drives one reusable loading dialog and simple alerts for a Context. Show requests are posted to
 * a main-looper Handler, and the pending Runnable is kept in callBackAction so a later show or
 * dismiss can remove it before it runs. The dialog is built lazily through DialogUtil and then
 * reused with only its text updated; its cancelability follows either the controller-wide cancel
 * listener or one passed per call. Alerts go straight to the same DialogUtil.
 */
package com.eldero.commonlibrary.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.eldero.commonlibrary.util.DialogUtil;

public class DialogController {

    private Context context;
    private Dialog loading;
    private DialogUtil dialogUtil;
    private Handler handler;
    /**
     * Elapsed-realtime stamp of the latest displayLoading call, read by dismissLoading to measure
     * how long ago the dialog was requested.
     */
    private long lastLoadingTime = 0;
    /**
     * Most recent Runnable posted to handler; overwritten on each post, so only the latest pending
     * one can be removed.
     */
    private Runnable callBackAction;
    private DialogInterface.OnCancelListener onCancelListener;

    public DialogController(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        onCancelListener = null;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.onCancelListener = cancelListener;
    }

    public DialogUtil getDialogs() {
        if (dialogUtil == null) {
            dialogUtil = new DialogUtil(context);
        }
        return dialogUtil;
    }

    /**
     * Called only from the posted Runnable, so it runs on the main thread. The first call creates
     * the dialog; later calls reuse it and only replace its text.
     */
    private Dialog getLoading(String loadingText) {
        if (loading == null) {
            loading = getDialogs().getLoadingDialog(loadingText);
        } else {
            getDialogs().setContent(loading, loadingText);
        }
        // With no controller listener the dialog cannot be cancelled by the user.
        if (this.onCancelListener != null) {
            loading.setCancelable(true);
            loading.setOnCancelListener(this.onCancelListener);
        } else {
            loading.setCancelable(false);
        }
        return loading;
    }

    private void removeCallBackAction() {
        if (callBackAction != null) {
            handler.removeCallbacks(callBackAction);
        }
    }

    public void displayLoading() {
        displayLoading(null);
    }

    public void displayLoading(String loadingText) {
        this.displayLoading(loadingText, this.onCancelListener);
    }

    public void displayLoading(final String loadingText,
                               final DialogInterface.OnCancelListener listener) {
        // Removing a still-pending show first means two quick calls display the dialog once, with
        // the latest text.
        removeCallBackAction();
        lastLoadingTime = SystemClock.elapsedRealtime();
        handler.post(callBackAction = new Runnable() {
            @Override
            public void run() {
                Dialog tempLoading = getLoading(loadingText);
                // A per-call listener that differs from the controller one overrides what
                // getLoading set; passing null here makes the dialog non-cancelable even when the
                // controller has a listener.
                if (listener != onCancelListener) {
                    if (listener != null) {
                        tempLoading.setCancelable(true);
                        tempLoading.setOnCancelListener(listener);
                    } else {
                        tempLoading.setCancelable(false);
                    }
                }
                tempLoading.show();
            }
        });
    }

    public void dismissLoading() {
        dismissLoading(false);
    }

    public void dismissLoading(boolean dismissImdeadly) {
        // Removing the pending Runnable also stops a show that was posted but has not run yet, so
        // a dismiss right after displayLoading leaves nothing on screen.
        removeCallBackAction();
        if (dismissImdeadly) {
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        } else {
            if (loading != null && loading.isShowing()) {
                // Milliseconds since the last displayLoading call.
                long leftTime = (SystemClock.elapsedRealtime() - lastLoadingTime);
                if (leftTime < 0) {
                    callBackAction = new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                        }
                    };
                    handler.postDelayed(callBackAction, leftTime);
                } else {
                    loading.dismiss();
                }
            }
        }
    }

    public void alert(String content, DialogInterface.OnClickListener handler) {
        // Single-button alert with no title and a fixed positive label.
        alert(null, content, "\u786e\u5b9a", handler);
    }

    public void alert(String title, String content, String positiveButtonText,
                      DialogInterface.OnClickListener handler) {
        // A null negative text leaves the alert with one button.
        getDialogs().alert(title, content, positiveButtonText, null, handler);
    }

    public void alert(String title, String content, String positiveButtonText,
                      String negativeButtonText, DialogInterface.OnClickListener handler) {
        getDialogs().alert(title, content, positiveButtonText,
                negativeButtonText, handler);
    }

}
