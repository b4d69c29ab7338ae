/*
 * Serializable price option for one delivery cycle, tying a price-detail id to a day count, a
 * numeric price and a discounted price.
 */
package com.eldero.mengniu.model.goods;

import java.io.Serializable;

public class GoodsCycle implements Serializable {
    private static final long serialVersionUID = 1L;
    private String goodsPriceDetailId;
    /**
     * 配送周期
     */
    private int buyDays;
    /**
     * 价格
     */
    private double detailPrice;
    /**
     * 折后价
     */
    private String detailDiscount;

    public String getGoodsPriceDetailId() {
        return goodsPriceDetailId;
    }

    public void setGoodsPriceDetailId(String goodsPriceDetailId) {
        this.goodsPriceDetailId = goodsPriceDetailId;
    }

    /**
     * Number of days in the cycle; 0 unless set.
     */
    public int getBuyDays() {
        return buyDays;
    }

    public void setBuyDays(int buyDays) {
        this.buyDays = buyDays;
    }

    public double getDetailPrice() {
        return detailPrice;
    }

    public void setDetailPrice(double detailPrice) {
        this.detailPrice = detailPrice;
    }

    /**
     * The discounted price is held as a string while detailPrice is a double, so callers must
     * parse it before any arithmetic.
     */
    public String getDetailDiscount() {
        return detailDiscount;
    }

    public void setDetailDiscount(String detailDiscount) {
        this.detailDiscount = detailDiscount;
    }
}
