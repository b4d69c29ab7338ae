/*
 * Turns a hex RGB string such as "FF0000" into an opaque ARGB int by adding the alpha byte. Input
 * that cannot be parsed gives opaque black.
 */
package com.eldero.commonlibrary.util;

public class ColorUtil {
    public static int hexToInt(String hex) {
        int ret;
        try {
            ret = 0xFF000000 + Integer.parseInt(hex, 16);
        } catch (NumberFormatException e) {
            ret = 0xFF000000;
            e.printStackTrace();
        }
        return ret;
    }
}
