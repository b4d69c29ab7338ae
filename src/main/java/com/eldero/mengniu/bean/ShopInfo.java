/*
 * Serializable result holding three int counters (total, page, records) and a list of Rows, each
 * row describing one goods item. A row carries prices, specs, sale counts, flags, links and three
 * nested structures: a GoodsListActivityDto with its ActivityInfoDtos, a list of Attribute entries
 * and a list of MilkDeliver day-count price entries. All nested types are non-static inner classes
 * marked Serializable, so serializing any of them also writes the ShopInfo they belong to. Every
 * method is a plain accessor with no checks, defaults or derived values.
 */
package com.eldero.mengniu.bean;

import java.io.Serializable;
import java.util.List;

public class ShopInfo implements Serializable {
    /**
     * total, page and records are stored as supplied; nothing here relates them to each other or
     * to the size of rows.
     */
    private int total;
    private int page;
    private int records;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getRows.
     */
    private List<Rows> rows;

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public void setRecords(int records) {
        this.records = records;
    }

    public int getRecords() {
        return records;
    }

    public void setRows(List<Rows> rows) {
        this.rows = rows;
    }

    public List<Rows> getRows() {
        return rows;
    }


    /**
     * Non-static inner class, so each row can only be created through an enclosing ShopInfo and
     * serializing it writes that ShopInfo too.
     */
    public class Rows  implements Serializable{
        private String goodsId;
        private String goodsName;
        private String mainImageUrl;
        private double goodsPrice;
        private int type;
        private int isHot;
        /**
         * Kept apart from goodsSpec, with its own accessors; setting one leaves the other
         * unchanged.
         */
        private String spec;
        private GoodsListActivityDto goodsListActivityDto;
        /**
         * Independent of goodsPrice and of goodsListActivityDto's discountPrice; no method here
         * derives one from another.
         */
        private double discountPrice;
        private int startSaleCount;
        /**
         * startSaleCount and monthSaleCount are plain ints with no bound enforced; a zero or
         * negative value is stored as is.
         */
        private int monthSaleCount;
        /**
         * Both link strings are stored unvalidated.
         */
        private String goodsDescUrl;
        private String shareUrl;
        /**
         * isBuy, isOrder and isSet are int flags returned as stored; the class gives no meaning to
         * particular values.
         */
        private int isBuy;
        private int isOrder;
        private int isSet;
        private List<Attribute> attributeList;
        /**
         * Each MilkDeliver entry pairs a day count with its price and discounted price, and a row
         * can list several such entries.
         */
        private List<MilkDeliver> orderDeliverList;
        private String goodsSpec;

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setMainImageUrl(String mainImageUrl) {
            this.mainImageUrl = mainImageUrl;
        }

        public String getMainImageUrl() {
            return mainImageUrl;
        }

        public void setGoodsPrice(double goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public double getGoodsPrice() {
            return goodsPrice;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }


        public void setIsHot(int isHot) {
            this.isHot = isHot;
        }

        public int getIsHot() {
            return isHot;
        }

        public void setSpec(String spec) {
            this.spec = spec;
        }

        public String getSpec() {
            return spec;
        }

        public void setGoodsListActivityDto(GoodsListActivityDto goodsListActivityDto) {
            this.goodsListActivityDto = goodsListActivityDto;
        }

        public GoodsListActivityDto getGoodsListActivityDto() {
            return goodsListActivityDto;
        }

        public int getStartSaleCount() {
            return startSaleCount;
        }

        public void setStartSaleCount(int startSaleCount) {
            this.startSaleCount = startSaleCount;
        }

        public int getMonthSaleCount() {
            return monthSaleCount;
        }

        public void setMonthSaleCount(int monthSaleCount) {
            this.monthSaleCount = monthSaleCount;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public String getGoodsDescUrl() {
            return goodsDescUrl;
        }

        public void setGoodsDescUrl(String goodsDescUrl) {
            this.goodsDescUrl = goodsDescUrl;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public int getIsBuy() {
            return isBuy;
        }

        public void setIsBuy(int isBuy) {
            this.isBuy = isBuy;
        }

        public int getIsOrder() {
            return isOrder;
        }

        public void setIsOrder(int isOrder) {
            this.isOrder = isOrder;
        }

        public int getIsSet() {
            return isSet;
        }

        public void setIsSet(int isSet) {
            this.isSet = isSet;
        }

        public List<Attribute> getAttributeList() {
            return attributeList;
        }

        public void setAttributeList(List<Attribute> attributeList) {
            this.attributeList = attributeList;
        }

        public List<MilkDeliver> getOrderDeliverList() {
            return orderDeliverList;
        }

        public void setOrderDeliverList(List<MilkDeliver> orderDeliverList) {
            this.orderDeliverList = orderDeliverList;
        }

        public String getGoodsSpec() {
            return goodsSpec;
        }

        public void setGoodsSpec(String goodsSpec) {
            this.goodsSpec = goodsSpec;
        }
    }


    /**
     * Three free strings; code is not checked against text or value.
     */
    public class Attribute implements Serializable{
        private String text;
        private String value;
        private String code;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }


    /**
     * Uses float for its prices, unlike the double prices of Rows, so its values carry only float
     * precision.
     */
    public class MilkDeliver implements Serializable{

        private String goodsPriceDetailId;//商品标准价格明细id
        private int buyDays;//订购天数
        private float detailPrice;//订购天数相应的价格
        private float detailDiscount;//订购天数相应的优惠价格

        public String getGoodsPriceDetailId() {
            return goodsPriceDetailId;
        }

        public void setGoodsPriceDetailId(String goodsPriceDetailId) {
            this.goodsPriceDetailId = goodsPriceDetailId;
        }

        public int getBuyDays() {
            return buyDays;
        }

        public void setBuyDays(int buyDays) {
            this.buyDays = buyDays;
        }

        public float getDetailPrice() {
            return detailPrice;
        }

        public void setDetailPrice(float detailPrice) {
            this.detailPrice = detailPrice;
        }

        public float getDetailDiscount() {
            return detailDiscount;
        }

        public void setDetailDiscount(float detailDiscount) {
            this.detailDiscount = detailDiscount;
        }
    }


    /**
     * Differs from the same-named classes in CardsInfo and ConfirmInfo by the extra allTypes
     * string, which is stored as given and not built from activityInfoDtos.
     */
    public class GoodsListActivityDto implements Serializable{
        private double discountPrice;
        private String goodsId;
        private List<ActivityInfoDtos> activityInfoDtos;
        private String allTypes;

        public String getAllTypes() {
            return allTypes;
        }

        public void setAllTypes(String allTypes) {
            this.allTypes = allTypes;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setDiscountPrice(double discountPrice) {
            this.discountPrice = discountPrice;
        }

        public double getDiscountPrice() {
            return discountPrice;
        }

        public void setActivityInfoDtos(List<ActivityInfoDtos> activityInfoDtos) {
            this.activityInfoDtos = activityInfoDtos;
        }

        public List<ActivityInfoDtos> getActivityInfoDtos() {
            return activityInfoDtos;
        }
    }



    /**
     * Here type is an int returned unchanged, whereas CardsInfo.ActivityInfoDtos stores a string
     * code and maps it to a label.
     */
    public class ActivityInfoDtos implements Serializable {
        private String activityId;
        private String desc;
        private int type;

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
