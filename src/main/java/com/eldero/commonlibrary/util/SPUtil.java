/*
 * Reads, writes and clears string values in a private SharedPreferences file named per call.
 */
package com.eldero.commonlibrary.util;

import android.content.Context;

/**
 * Strings kept in the named SharedPreferences file.
 */
public class SPUtil {
    public static void put(String xmlName, String key, String value, Context context) {
        // apply() saves to disk in the background; a following get sees the new value at once.
        context.getSharedPreferences(xmlName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String get(String xmlName, String key, String defValue, Context context) {
        return context.getSharedPreferences(xmlName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void clear(String xmlName, Context context) {
        // Removes every key of that one file only.
        context.getSharedPreferences(xmlName, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
