/*
 * A goods search row shown as a custom item. Gson fills the fields, renaming the server keys
 * goodsName, mainImageUrl, goodsSpec and goodsPrice; there are getters only.
 */
package com.eldero.mengniu.model.goods;

import com.google.gson.annotations.SerializedName;

/**
 * 定制商品列表项，来自商品搜索结果的一行
 */
public class Custom {
    private String goodsId;
    /**
     * Gson maps each of these annotated fields from its server key, so renaming a field does not
     * change the JSON it reads.
     */
    @SerializedName("goodsName")
    private String name;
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
     * 商品折后价格，0 表示没有折扣
     */
    private double discountPrice;

    public String getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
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

    public double getDiscountPrice() {
        return discountPrice;
    }
}
