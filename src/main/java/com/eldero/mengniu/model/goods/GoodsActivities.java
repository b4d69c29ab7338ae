/*
 * Serializable record of a product's promotions: a text of activity type names, the price after
 * discount, and a list of per-activity detail objects, all set and read as given.
 */
package com.eldero.mengniu.model.goods;

import java.io.Serializable;
import java.util.List;

/**
 * 商品活动
 */
public class GoodsActivities implements Serializable {
    /**
     * Java serialization checks this id on read and rejects a stream written with a different one.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 活动类型名称
     */
    private String allTypes;
    /**
     * 商品折后价格
     */
    private double discountPrice;
    /**
     * 商品活动详情集合
     */
    private List<GoodsActivitiesInfoDtos> activityInfoDtos;

    public String getAllTypes() {
        return allTypes;
    }

    public void setAllTypes(String allTypes) {
        this.allTypes = allTypes;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public List<GoodsActivitiesInfoDtos> getActivityInfoDtos() {
        return activityInfoDtos;
    }

    public void setActivityInfoDtos(List<GoodsActivitiesInfoDtos> activityInfoDtos) {
        this.activityInfoDtos = activityInfoDtos;
    }
}
