/*
 * Holds the string names of the preferences files (XmlName) and the keys inside them (KeyName), so
 * readers and writers such as LocationUtil use identical identifiers.
 */
package com.eldero.mengniu.util;

public class SpKey {
    public static class XmlName {
        public final static String CITYINFO_CACHE = "xml_cityinfo_cache";
        public final static String USER_LOGIN_CACHE = "USER_LOGIN_CACHE";
    }

    public static class KeyName {
        public final static String AREA_CODE = "areacode";
        public final static String AREA_NAME = "areaname";
        /**
         * These names are distinct from AREA_CODE and AREA_NAME, so the real city and the last
         * city are stored side by side without overwriting each other.
         */
        public final static String AREA_CODE_REAL = "AREA_CODE_REAL";
        public final static String AREA_NAME_REAL = "AREA_NAME_REAL";
        public final static String USER_TOKEN = "token";
        public final static String USER_ID = "userid";
        public final static String USER_PWD = "pwd";
        public final static String CODE_SPEC = "SPEC";
        public final static String CODE_CONSTITUENTS = "CONSTITUENTS";
        public final static String CODE_ENV = "ENV";
        public final static String CODE_SHELFLIFE = "SHELFLIFE";
    }

    public static final String activityDetail = "";
}
