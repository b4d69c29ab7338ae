package com.eldero.mengniu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives JPush broadcasts and turns the user opening a notification into onClickNotify; other
 * push broadcasts are ignored.
 */
public abstract class BaseJPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only notification-opened broadcasts reach onClickNotify. Every other action is dropped
        // without logging.
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Bundle bundle = intent.getExtras();
            onClickNotify(context,
                    bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE),
                    bundle.getString(JPushInterface.EXTRA_ALERT),
                    bundle.getString(JPushInterface.EXTRA_EXTRA),
                    Integer.parseInt(bundle.getString(JPushInterface.EXTRA_NOTI_TYPE, "0")),
                    printBundle(bundle));
        }
    }

    /**
     * Called when the user opens a notification. extraMap is the push's extra fields as JSON,
     * nType the notification type, log all extras as text. Here it only logs them.
     */
    protected void onClickNotify(Context context, String notificationTitle, String notificationContent,
            String extraMap, int nType, String log) {
        // Subclasses override this to act on the click. log holds every extra as listed by
        // printBundle.
        Log.d(TAG, "notification opened:" + log);
    }

    /** One "key:..., value:..." line per extra. */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Each value is turned into text, e.g. "\nkey:title, value:Hi".
            sb.append("\nkey:").append(key).append(", value:").append(bundle.get(key));
        }
        return sb.toString();
    }
}
