/*
 * Key strings for stored preferences, plus in XmlName the store names passed to SPUtil, such as
 * USERINFO_CACHE for the cached user fields.
 */
package com.eldero.commonlibrary.constance;

public class SpKey {

    public static final String KEY_FIRST_LAUNCH = "KEY_FIRST_LAUNCH";
    public static final String KEY_USER_INFO = "KEY_USER_INFO";

    /**
     * BaseUserInfo passes USERINFO_CACHE as the store name for every read, write and clear it
     * does.
     */
    public static class XmlName{
        public static final String   USERINFO_CACHE="USERINFO_CACHE";
        public static final String   SWITCHERS_CACHE="SWITCHERS_CACHE";
        public static final String   LOCATION_CACHE="LOCATION_CACHE";

    }
}
