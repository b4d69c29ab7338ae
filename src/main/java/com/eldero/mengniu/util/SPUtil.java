/*
 * Static access to named preference files of the application. Strings are handed to the library's
 * SPUtil together with the BaseApplication instance. Ints are read and written here directly on
 * the SharedPreferences of that name.
 */
package com.eldero.mengniu.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldero.commonlibrary.ui.BaseApplication;

/**
 * Preferences of the app, read and written through the application context; the string values
 * go through the shared library's SPUtil.
 */
public class SPUtil {

    public static void put(String xmlName, String key, String value) {
        com.eldero.commonlibrary.util.SPUtil.put(xmlName, key, value, BaseApplication.getInstance());
    }

    public static String get(String xmlName, String key, String defValue) {
        return com.eldero.commonlibrary.util.SPUtil.get(xmlName, key, defValue, BaseApplication.getInstance());
    }

    public static void putInt(String xmlName, String key, int value) {
        // apply writes to disk in the background; a getInt right after it already sees the new
        // value in memory.
        preferences(xmlName).edit().putInt(key, value).apply();
    }

    public static int getInt(String xmlName, String key, int defValue) {
        return preferences(xmlName).getInt(key, defValue);
    }

    private static SharedPreferences preferences(String xmlName) {
        // Each xmlName is its own preference file, opened in MODE_PRIVATE on the application
        // instance.
        return BaseApplication.getInstance().getSharedPreferences(xmlName, Context.MODE_PRIVATE);
    }
}
