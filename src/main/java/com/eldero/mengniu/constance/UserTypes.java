package com.eldero.mengniu.constance;

/**
 * 用户类型
 */
public class UserTypes {
    /**
     * 商家用户
     */
    public static final int B_C = 2;
    /**
     * 配送员用户
     */
    public static final int S_C = 3;
}
