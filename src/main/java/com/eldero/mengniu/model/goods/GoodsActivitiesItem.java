/*
 * A goods row that takes part in an activity. It is filled from JSON with the keys mainImageUrl,
 * goodsSpec and goodsPrice renamed, and the activity data is nested as a GoodsActivities object.
 */
package com.eldero.mengniu.model.goods;

import com.google.gson.annotations.SerializedName;

/**
 * 活动商品列表项：商品信息加上它参加的活动
 */
public class GoodsActivitiesItem {
    private String goodsId;
    private String goodsName;
    /**
     * Only the annotated fields are renamed; goodsId, goodsName and goodsActivitys are read under
     * their own field names.
     */
    @SerializedName("mainImageUrl")
    private String image;
    /**
     * 规格
     */
    @SerializedName("goodsSpec")
    private String standard;
    /**
     * 商品价格
     */
    @SerializedName("goodsPrice")
    private double price;
    /**
     * 商品活动，折后价格为 0 时显示原价
     */
    private GoodsActivities goodsActivitys;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImage() {
        return image;
    }

    public String getStandard() {
        return standard;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Gson leaves this null when the reply has no goodsActivitys key, so callers should check it
     * before reading the discount.
     */
    public GoodsActivities getGoodsActivitys() {
        return goodsActivitys;
    }
}
