/*
 * Static app and device helpers: the cached version name, the private files folder, screen size in
 * pixels, hiding the soft keyboard and queueing a system download. appVersion is shared static
 * state that setAppVersion fills and getAppVersion returns.
 */
package com.eldero.commonlibrary.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SysUtil {
    /**
     * The app's versionName, set once by BaseApplication.
     */
    public static String appVersion = "";

    public static void setAppVersion(Context context) {
        try {
            // Reads this package's versionName; flag 0 asks for no extra package details.
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package resets the version instead of keeping an older value.
            appVersion = "";
        }
    }

    public static String getAppVersion() {
        return appVersion;
    }

    /**
     * The app's own storage folder, without a trailing slash.
     */
    public static String getPgPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void hideInput(Activity activity) {
        // Without a focused view there is no window token to pass, so the keyboard is left as it
        // is.
        View view = activity.getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hands the download to the system's download manager, which shows its progress.
     */
    public static void downloadFileOnSys(Context context, String url) {
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The notification shows progress and stays after the download completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file takes the URL's last path segment as its name in the public Downloads folder,
        // e.g. a path ending in update.apk saves as Downloads/update.apk.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
