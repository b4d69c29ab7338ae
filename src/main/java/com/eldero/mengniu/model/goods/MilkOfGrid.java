/*
 * A grid row for milk or yogurt from the goods search. Most fields keep the server's key names;
 * only goodsSpec is renamed, to spec. The hot flag and the activity with its discount price are
 * carried for the grid to show.
 */
package com.eldero.mengniu.model.goods;

import com.google.gson.annotations.SerializedName;

/**
 * 牛奶/酸奶宫格列表项，来自商品搜索结果的一行
 */
public class MilkOfGrid {
    private String goodsId;
    private String goodsName;
    /**
     * Unlike Custom, this field keeps the server name mainImageUrl, so no annotation is needed
     * here.
     */
    private String mainImageUrl;
    /**
     * 规格
     */
    @SerializedName("goodsSpec")
    private String spec;
    /**
     * 商品价格
     */
    private double goodsPrice;
    /**
     * 是否热销，"0" 表示不是
     */
    private String isHot;
    /**
     * 商品活动，折后价格为 0 表示没有折扣
     */
    private GoodsActivities goodsListActivityDto;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public String getSpec() {
        return spec;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    /**
     * A string, not a boolean, so callers compare it with "0" rather than testing a flag.
     */
    public String getIsHot() {
        return isHot;
    }

    /**
     * This is null when the row carries no goodsListActivityDto object.
     */
    public GoodsActivities getGoodsListActivityDto() {
        return goodsListActivityDto;
    }
}
