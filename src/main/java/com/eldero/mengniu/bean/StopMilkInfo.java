package com.eldero.mengniu.bean;

/**
 * One milk-stop record of an order: the stopped period and when it was asked for.
 */
public class StopMilkInfo {
    /**
     * Dates are text as the server sends them; nothing here parses or checks them.
     */
    private String startDate;
    private String endDate;
    private String createTime;

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getCreateTime() {
        return createTime;
    }
}
