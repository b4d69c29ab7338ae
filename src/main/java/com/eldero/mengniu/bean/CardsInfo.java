/*
 * Holds one goods entry with a cart id and a selection flag, plus name, id, image, price, spec,
 * counts and order days, each set and read through plain accessors. Activity data hangs off a
 * nested GoodsListActivityDto, which holds a list of ActivityInfoDtos. The one piece of logic is
 * ActivityInfoDtos.getType, which turns a stored type code into a Chinese display label. Every
 * other method only stores or returns a field.
 */
package com.eldero.mengniu.bean;

import java.util.List;

public class CardsInfo {

    private int buyCount;
    private String goodsName;
    private String goodsId;
    private String mainImageUrl;
    private double currentPrice;
    private int type;
    private int isHot;
    private String goodsSpec;
    private GoodsListActivityDto goodsListActivityDto;
    private int orderDays;
    private String shoppingCartId;
    /**
     * Exposed through isSelected and setSelected, so accessor-based code sees a boolean property
     * named selected rather than isSelected.
     */
    private boolean isSelected;
    private int startSaleCount;
    /**
     * Stored as a double at card level, apart from the int discountPrice in the nested
     * GoodsListActivityDto; nothing here keeps the two in step.
     */
    private double discountPrice;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setShoppingCartId(String shoppingCartId) {
        this.shoppingCartId = shoppingCartId;
    }

    public String getShoppingCartId() {
        return shoppingCartId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setBuyCount(int buyCount) {
        this.buyCount = buyCount;
    }

    public int getBuyCount() {
        return buyCount;
    }

    public void setOrderDays(int orderDays) {
        this.orderDays = orderDays;
    }

    public int getOrderDays() {
        return orderDays;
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

    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public double getCurrentPrice() {
        return currentPrice;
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

    public void setGoodsSpec(String goodsSpec) {
        this.goodsSpec = goodsSpec;
    }

    public String getGoodsSpec() {
        return goodsSpec;
    }

    public void setGoodsListActivityDto(GoodsListActivityDto goodsListActivityDto) {
        this.goodsListActivityDto = goodsListActivityDto;
    }

    public GoodsListActivityDto getGoodsListActivityDto() {
        return goodsListActivityDto;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public int getStartSaleCount() {
        return startSaleCount;
    }

    public void setStartSaleCount(int startSaleCount) {
        this.startSaleCount = startSaleCount;
    }


    /**
     * Non-static inner class, so each instance is tied to an enclosing CardsInfo and cannot be
     * created without one.
     */
    public class GoodsListActivityDto {
        /**
         * An int, so a value such as 2.5 cannot be held here, unlike the card-level double
         * discountPrice.
         */
        private int discountPrice;
        private String goodsId;
        private List<ActivityInfoDtos> activityInfoDtos;

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setDiscountPrice(int discountPrice) {
            this.discountPrice = discountPrice;
        }

        public int getDiscountPrice() {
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
     * Also an inner class; type is stored as a raw string code and is only turned into a label
     * when read.
     */
    public class ActivityInfoDtos {
        private String type;
        private String activityId;
        private String desc;

        public void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        public String getActivityId() {
            return activityId;
        }

        public void setType(String type) {
            this.type = type;
        }

        // Maps the activity type code to its display label
        public String getType() {
            // The getter returns a label, not the stored code: after setType("1") it yields "满减",
            // and a code such as "7" yields an empty string, so the raw code cannot be read back
            // through it.
            String label;
            // Switching on a null String throws NullPointerException, so getType fails if setType
            // has not stored a non-null code first.
            switch (type) {
                case "0":
                    label = "特价";
                    break;
                case "1":
                    label = "满减";
                    break;
                case "2":
                    label = "满赠";
                    break;
                case "3":
                    label = "优惠";
                    break;
                default:
                    label = "";
            }
            return label;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }
}
