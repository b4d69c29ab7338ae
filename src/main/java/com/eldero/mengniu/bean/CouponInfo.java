package com.eldero.mengniu.bean;

import java.util.List;

/**
 * One page of the user's coupons: total plus the rows of that page.
 */
public class CouponInfo {
    /**
     * total counts every coupon, not only this page's rows.
     */
    private int total;
    private List<Rows> rows;

    public int getTotal() {
        return total;
    }

    public List<Rows> getRows() {
        return rows;
    }

    /**
     * One coupon held by the user: its activity, terms, amount and last day of use.
     */
    public static class Rows {
        private String activityName;
        private String content;
        /**
         * 优惠金额（元）
         */
        private double price;
        /**
         * Text as the server sends it; nothing here parses it as a date.
         */
        private String endTime;

        public String getActivityName() {
            return activityName;
        }

        public String getContent() {
            return content;
        }

        public double getPrice() {
            return price;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
