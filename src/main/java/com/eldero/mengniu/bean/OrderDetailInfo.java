/*
 * Holds one order's full detail: identifiers, status code and status-detail string, timestamps,
 * receiver and address, delivery, end and stop-start dates, customisation images, remark, money
 * totals and points, plus lists of goods snapshots and applied activities. Goods snapshots carry
 * count, price and ordered days; the nested activity class only extends OrderInfo's one, so both
 * share its fields. Every field is exposed through a getter and none has a setter.
 */
package com.eldero.mengniu.bean;

import java.util.List;

/**
 * Detail of one order: state, receiver, delivery dates, money totals, the goods bought and the
 * activities applied.
 */
public class OrderDetailInfo {
    private String orderId;
    private String orderCode;
    /**
     * 订单状态，1 和 9 时不显示操作按钮
     */
    private int status;
    /**
     * 详细状态，首位：0 待支付，1 待收货，2 待评价，3 已完成
     */
    private String statusDetail;
    private String createTime;
    private String payTime;
    private String receiptName;
    private String receiptTel;
    private String address;
    private String deliverDate;
    private String endDate;
    /**
     * 停奶可选的开始日期
     */
    private String stopStartDate;
    /**
     * 定制模板图片，空串表示没有定制
     */
    private String setImageUrl;
    private String uploadImageUrl;
    private String remark;
    /**
     * Money values are doubles, so sums can pick up binary rounding errors; round when formatting
     * for display.
     */
    private double activityDiscountMoney;
    /**
     * Points are whole numbers, unlike the money fields.
     */
    private int allGoodsPoint;
    private double allGoodsDiscountPrice;
    private double allGoodsPayPrice;
    private List<OrderGoodsSnapshot4Detail> orderGoodsSnapshot4Detail;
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

    /**
     * Only the first character picks the stage, e.g. "1" followed by anything means awaiting
     * receipt.
     */
    public String getStatusDetail() {
        return statusDetail;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getReceiptName() {
        return receiptName;
    }

    public String getReceiptTel() {
        return receiptTel;
    }

    public String getAddress() {
        return address;
    }

    public String getDeliverDate() {
        return deliverDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStopStartDate() {
        return stopStartDate;
    }

    /**
     * Test for empty text, not just null, to know whether the order is customised.
     */
    public String getSetImageUrl() {
        return setImageUrl;
    }

    public String getUploadImageUrl() {
        return uploadImageUrl;
    }

    public String getRemark() {
        return remark;
    }

    public double getActivityDiscountMoney() {
        return activityDiscountMoney;
    }

    public int getAllGoodsPoint() {
        return allGoodsPoint;
    }

    public double getAllGoodsDiscountPrice() {
        return allGoodsDiscountPrice;
    }

    public double getAllGoodsPayPrice() {
        return allGoodsPayPrice;
    }

    /**
     * Null when never assigned; check before iterating.
     */
    public List<OrderGoodsSnapshot4Detail> getOrderGoodsSnapshot4Detail() {
        return orderGoodsSnapshot4Detail;
    }

    /**
     * Same null rule as the goods list; each element holds an activity type code and description.
     */
    public List<OrderActivitySnapshot4DetailDto> getOrderActivitySnapshot4DetailDto() {
        return orderActivitySnapshot4DetailDto;
    }

    /**
     * One goods line of the order as it was when the order was made.
     */
    public static class OrderGoodsSnapshot4Detail {
        private String goodsId;
        private String goodsName;
        private String goodsImageUrl;
        private int buyCount;
        private double goodsPrice;
        /**
         * 订奶天数，0 表示零售
         */
        private int orderDays;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsImageUrl() {
            return goodsImageUrl;
        }

        /**
         * Count bought of this goods line.
         */
        public int getBuyCount() {
            return buyCount;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        /**
         * Any positive value is the number of days ordered.
         */
        public int getOrderDays() {
            return orderDays;
        }
    }

    /**
     * One activity applied to the order: the same fields as in the order list.
     */
    public static class OrderActivitySnapshot4DetailDto extends OrderInfo.OrderActivitySnapshot4DetailDto {
    }
}
