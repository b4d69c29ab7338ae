/*
 * Holds one page of orders: total plus rows, each with ids, status code, status-detail code and
 * text, a renewal flag, goods lines and applied activities. The activity class here is also the
 * parent of OrderDetailInfo's activity class, so changing its fields changes both.
 */
package com.eldero.mengniu.bean;

import java.util.List;

/**
 * One page of the user's orders: total plus the rows of that page.
 */
public class OrderInfo {
    private int total;
    private List<Rows> rows;

    public int getTotal() {
        return total;
    }

    public List<Rows> getRows() {
        return rows;
    }

    /**
     * One order in the list, with its goods and applied activities.
     */
    public static class Rows {
        private String orderId;
        private String orderCode;
        /**
         * Raw status number; statusDetailCn holds the text for display.
         */
        private int status;
        private String statusDetail;
        /**
         * 状态文字：待支付、待收货、待评价、已完成、已关闭
         */
        private String statusDetailCn;
        /**
         * 1 表示可以续单
         */
        private int isContinue;
        /**
         * Null when never assigned; check before iterating.
         */
        private List<OrderGoodsSnapshot4ListDto> orderGoodsSnapshot4ListDto;
        private List<OrderActivitySnapshot4DetailDto> orderActivitySnapshot4DetailDto;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public int getStatus() {
            return status;
        }

        public String getStatusDetail() {
            return statusDetail;
        }

        /**
         * Readable text of the status, ready to show as it is.
         */
        public String getStatusDetailCn() {
            return statusDetailCn;
        }

        /**
         * Compare with 1 exactly; an unset field reads 0, which means no renewal.
         */
        public int getIsContinue() {
            return isContinue;
        }

        public List<OrderGoodsSnapshot4ListDto> getOrderGoodsSnapshot4ListDto() {
            return orderGoodsSnapshot4ListDto;
        }

        public List<OrderActivitySnapshot4DetailDto> getOrderActivitySnapshot4DetailDto() {
            return orderActivitySnapshot4DetailDto;
        }
    }

    /**
     * One goods line of a listed order.
     */
    public static class OrderGoodsSnapshot4ListDto {
        private String goodsId;
        private String goodsName;
        private String goodsImageUrl;
        private String goodsSpec;
        /**
         * Count bought of this goods line.
         */
        private int buyCount;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsImageUrl() {
            return goodsImageUrl;
        }

        public String getGoodsSpec() {
            return goodsSpec;
        }

        public int getBuyCount() {
            return buyCount;
        }
    }

    /**
     * One activity applied to a listed order: its type code and description.
     */
    public static class OrderActivitySnapshot4DetailDto {
        /**
         * Code that Constant.getType turns into a label, e.g. "1" gives "满减".
         */
        private String activityType;
        /**
         * Text shown after the bracketed type label.
         */
        private String activityDesc;

        public String getActivityType() {
            return activityType;
        }

        public String getActivityDesc() {
            return activityDesc;
        }
    }
}
