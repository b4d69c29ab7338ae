/*
 * Hashes text into 32 lower-case hex characters: 16 MD5 bytes, two digits each.
 */
package com.eldero.commonlibrary.util;

import java.security.MessageDigest;

public class MD5Util {
    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The 0xff mask maps a negative byte into 0–255, so -1 prints as "ff" rather than
                // a sign-extended value.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
