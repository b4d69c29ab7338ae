/*
 * Compiled patterns each input must match in full: account names, mainland mobile numbers and
 * email addresses.
 */
package com.eldero.commonlibrary.constance;

import java.util.regex.Pattern;

/**
 * Input formats checked by the input presenters.
 */
public class Regular {
    /** 字母、数字和下划线，3~12位 */
    public static final Pattern REGULAR_ACCOUNT = Pattern.compile("^\\w{3,12}$");
    /** 中国大陆手机号码：1开头的11位数字 */
    public static final Pattern REGULAR_PHONE_NUMBER = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * The final dot-separated label must have two or more letters, so an address ending in a
     * one-letter label is rejected.
     */
    public static final Pattern REGULAR_EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
}
