/*
 * Static wrappers over Android Log at info, debug and error levels; a null message is logged as
 * the text "null".
 */
package com.eldero.commonlibrary.log;

import android.util.Log;

/**
 * Log wrapper used across the app.
 */
public class L {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
