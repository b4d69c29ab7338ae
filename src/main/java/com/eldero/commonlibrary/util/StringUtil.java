package com.eldero.commonlibrary.util;

public class StringUtil {
    /**
     * True for null, "" and text of blanks only.
     */
    public static boolean isEmpty(String s) {
        // trim() also drops tabs and newlines, so " \t\n" counts as empty.
        return s == null || s.trim().length() == 0;
    }
}
