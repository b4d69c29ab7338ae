/*
 * Holds one page of collected goods; each row gives the goods id, name, spec, main image, list
 * price and discounted price, all through getters only.
 */
package com.eldero.mengniu.bean;

import java.util.List;

/**
 * One page of the user's collected goods: total plus the rows of that page.
 */
public class CollectionInfo {
    private int total;
    /**
     * Null when never assigned; check before iterating.
     */
    private List<Rows> rows;

    public int getTotal() {
        return total;
    }

    public List<Rows> getRows() {
        return rows;
    }

    /**
     * One collected goods item.
     */
    public static class Rows {
        private String goodsId;
        private String goodsName;
        private String goodsSpec;
        private String mainImageUrl;
        private double goodsPrice;
        /**
         * 折后价格，0 表示没有折扣
         */
        private double discountGoodsPrice;

        public String getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsSpec() {
            return goodsSpec;
        }

        public String getMainImageUrl() {
            return mainImageUrl;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        /**
         * Only a value above 0 is a real discounted price; with 0 the list price in goodsPrice
         * applies.
         */
        public double getDiscountGoodsPrice() {
            return discountGoodsPrice;
        }
    }
}
