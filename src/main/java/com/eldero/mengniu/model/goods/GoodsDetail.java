/*
 * Serializable model of one product page, read from JSON by Gson, holding images, prices, sales
 * counts, attributes, delivery-cycle options, activities and three rating averages. Four yes/no
 * flags arrive as strings and are exposed as booleans that are true only for the exact text "1",
 * with setters writing "1" or "0" back. The other accessors hand the stored values and lists
 * through unchanged.
 */
package com.eldero.mengniu.model.goods;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetail implements Serializable {

    /**
     * Java serialization of this object also writes the lists and the GoodsActivities it refers
     * to, so every element type reached must itself be Serializable or writing fails with
     * NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    private String goodsId;
    private List<String> imageList;
    private String goodsName;
    /**
     * The JSON key goodsSpec fills spec; without the annotation Gson would look for a key named
     * spec.
     */
    @SerializedName("goodsSpec")
    private String spec;

    /**
     * 售出数量
     */
    private int startSaleCount;
    /**
     * Kept as a string, unlike the int startSaleCount, so callers must parse it for arithmetic.
     */
    private String monthSaleCount;
    /**
     * 商品价格
     */
    @SerializedName("goodsPrice")
    private double price;
    /**
     * 商品折后价格
     */
    private double discountPrice;
    /**
     * 折扣
     */
    private String discountDesc;

    private String shareUrl;
    private List<GoodsAttribute> attributeList;
    /**
     * 是否优惠组合
     */
    private String isSet;
    /**
     * 商品描述内容
     */
    private String goodsDescUrl;
    /**
     * 广告贴图
     */
    private List<GoodModel> setImageList;
    /**
     * 订货周期
     */
    @SerializedName("orderDeliverList")
    private List<GoodsCycle> orderdeliverList;

    /**
     * Named isCollect in the JSON; isCollected() turns it into a boolean.
     */
    @SerializedName("isCollect")
    private String isCollected;
    /**
     * 功能判断是否购买
     */
    private String isBuy;
    /**
     * 判断是否预约
     */
    private String isOrder;

    /**
     * Null when the response has no activities, so callers check it before reading discounts from
     * it.
     */
    private GoodsActivities goodsActivitys;

    /**
     * 服务评分均值
     */
    private double serviceGradeAvg;
    /**
     * 口感评分均值
     */
    private double feelGradeAvg;
    /**
     * 配送评分均值
     */
    private double deliverGradeAvg;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public int getStartSaleCount() {
        return startSaleCount;
    }

    public void setStartSaleCount(int startSaleCount) {
        this.startSaleCount = startSaleCount;
    }

    public String getMonthSaleCount() {
        return monthSaleCount;
    }

    public void setMonthSaleCount(String monthSaleCount) {
        this.monthSaleCount = monthSaleCount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public void setDiscountDesc(String discountDesc) {
        this.discountDesc = discountDesc;
    }


    public List<GoodsAttribute> getAttributeList() {
        return attributeList;
    }

    public void setAttributeList(List<GoodsAttribute> attributeList) {
        this.attributeList = attributeList;
    }

    public String getGoodsDescUrl() {
        return goodsDescUrl;
    }

    public void setGoodsDescUrl(String goodsDescUrl) {
        this.goodsDescUrl = goodsDescUrl;
    }


    public List<GoodModel> getSetImageList() {
        return setImageList;
    }

    public void setSetImageList(List<GoodModel> setImageList) {
        this.setImageList = setImageList;
    }

    /**
     * Delivery-cycle options read from the JSON key orderDeliverList; null if the key is absent.
     */
    public List<GoodsCycle> getOrderdeliverList() {
        return orderdeliverList;
    }

    public void setOrderdeliverList(List<GoodsCycle> orderdeliverList) {
        this.orderdeliverList = orderdeliverList;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * True only for the exact string "1"; null, "0" or any other text reads as false.
     */
    public boolean isBuy() {
        return "1".equals(isBuy);
    }

    /**
     * Writes "1" or "0", the same form the getter compares against, so a set-then-get round trip
     * returns the value passed in.
     */
    public void setIsBuy(boolean isBuy) {
        this.isBuy = isBuy ? "1" : "0";
    }

    public boolean isOrder() {
        return "1".equals(isOrder);
    }

    public void setIsOrder(boolean isOrder) {
        this.isOrder = isOrder ? "1" : "0";
    }

    /**
     * Same "1" rule as isBuy(). The boolean getter shares the field's name, which Java allows
     * because fields and methods live in separate namespaces.
     */
    public boolean isSet() {
        return "1".equals(isSet);
    }

    public void setIsSet(boolean isSet) {
        this.isSet = isSet ? "1" : "0";
    }

    public boolean isCollected() {
        return "1".equals(isCollected);
    }

    /**
     * Stores the flag back into the string field that Gson serializes under isCollect.
     */
    public void setCollected(boolean collected) {
        isCollected = collected ? "1" : "0";
    }

    public GoodsActivities getGoodsActivitys() {
        return goodsActivitys;
    }

    public void setGoodsActivitys(GoodsActivities goodsActivitys) {
        this.goodsActivitys = goodsActivitys;
    }

    /**
     * Rating averages stay 0.0 when the JSON omits them, which cannot be told apart from a real
     * average of zero.
     */
    public double getServiceGradeAvg() {
        return serviceGradeAvg;
    }

    public void setServiceGradeAvg(double serviceGradeAvg) {
        this.serviceGradeAvg = serviceGradeAvg;
    }

    public double getFeelGradeAvg() {
        return feelGradeAvg;
    }

    public void setFeelGradeAvg(double feelGradeAvg) {
        this.feelGradeAvg = feelGradeAvg;
    }

    public double getDeliverGradeAvg() {
        return deliverGradeAvg;
    }

    public void setDeliverGradeAvg(double deliverGradeAvg) {
        this.deliverGradeAvg = deliverGradeAvg;
    }
}
