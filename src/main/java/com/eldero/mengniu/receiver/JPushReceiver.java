/*
 * On a tap of a push notification, runs the base handling, then starts this package's launcher
 * activity in a new task, so a screen opens even when the app had exited.
 */
package com.eldero.mengniu.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * 点击推送通知时拉起应用
 */
public class JPushReceiver extends BaseJPushReceiver {

    @Override
    protected void onClickNotify(Context context, String notificationTitle, String notificationContent,
            String extraMap, int nType, String log) {
        super.onClickNotify(context, notificationTitle, notificationContent, extraMap, nType, log);
        //如果应用退出的情况下，点击推送消息则启动了拉起了应用，但是应用的Activity不会被启动。
        //这里启动应用的启动Activity.
        Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
