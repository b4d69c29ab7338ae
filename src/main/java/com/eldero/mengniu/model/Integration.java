package com.eldero.mengniu.model;

/**
 * One entry of the user's points/money stream: where it came from, when, how much, and whether it
 * is points or cash.
 */
public class Integration {
    private String where;
    private String time;
    /**
     * 变动数额，带符号的数字文本，正数为收入
     */
    private String integrationNum;
    /**
     * 0 积分，其它为现金
     */
    private int type;
    private String state;

    public String getWhere() {
        return where;
    }

    public String getTime() {
        return time;
    }

    /**
     * This is text, not a number: parse it before adding. For example, "-5" is money or points
     * going out.
     */
    public String getIntegrationNum() {
        return integrationNum;
    }

    /**
     * Test for 0 only. Every other value means cash.
     */
    public int getType() {
        return type;
    }

    public String getState() {
        return state;
    }
}
