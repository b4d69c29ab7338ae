/*
 * Serializable holder for a priced list of goods with delivery date strings, total and pay prices,
 * points, set-image fields and a list of coupon entries. Each GoodsList entry may carry a
 * GoodsListActivityDto, which in turn holds ActivityInfoDtos records. All nested types are
 * non-static inner classes marked Serializable, so each instance keeps a reference to the
 * ConfirmInfo that created it. Every method is a plain getter or setter with no checks, defaults
 * or derived values.
 */
package com.eldero.mengniu.bean;

import java.io.Serializable;
import java.util.List;

public class ConfirmInfo implements Serializable {

    /**
     * Dates are kept as raw strings, so no parsing, format check or ordering between the before
     * and after dates happens here.
     */
    private String afterDeliverDate;
    private String beforeDeliverDate;
    private String quantitiesTime;
    /**
     * A double, while totalPrice is kept as a String; the class does no arithmetic or conversion
     * between them.
     */
    private double payPrice;
    private int point;
    /**
     * Both lists are stored by reference as given; a null list stays null, so callers must check
     * before iterating.
     */
    private List<CouponUsers> couponUsers;
    private List<GoodsList> goodsList;
    /**
     * An int flag returned as stored; the class gives no meaning to its values and does not link
     * it to setImageId or setImageUrl.
     */
    private int isSet;
    private String setImageId;
    private String setImageUrl;

    public String getSetImageUrl() {
        return setImageUrl;
    }

    public void setSetImageUrl(String setImageUrl) {
        this.setImageUrl = setImageUrl;
    }

    public int getIsSet() {
        return isSet;
    }

    public void setIsSet(int isSet) {
        this.isSet = isSet;
    }

    public String getSetImageId() {
        return setImageId;
    }

    public void setSetImageId(String setImageId) {
        this.setImageId = setImageId;
    }

    public String getAfterDeliverDate() {
        return afterDeliverDate;
    }

    public void setAfterDeliverDate(String afterDeliverDate) {
        this.afterDeliverDate = afterDeliverDate;
    }

    public String getBeforeDeliverDate() {
        return beforeDeliverDate;
    }

    public void setBeforeDeliverDate(String beforeDeliverDate) {
        this.beforeDeliverDate = beforeDeliverDate;
    }

    public String getQuantitiesTime() {
        return quantitiesTime;
    }

    public void setQuantitiesTime(String quantitiesTime) {
        this.quantitiesTime = quantitiesTime;
    }


    /**
     * deliverDate and totalPrice are plain strings; totalPrice is not computed from payPrice or
     * from the goods list.
     */
    private String deliverDate;
    private String totalPrice;

    public void setGoodsList(List<GoodsList> goodsList) {
        this.goodsList = goodsList;
    }

    public List<GoodsList> getGoodsList() {
        return goodsList;
    }

    public void setDeliverDate(String deliverDate) {
        this.deliverDate = deliverDate;
    }

    public String getDeliverDate() {
        return deliverDate;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getPoint() {
        return point;
    }

    public void setCouponUsers(List<CouponUsers> couponUsers) {
        this.couponUsers = couponUsers;
    }

    public List<CouponUsers> getCouponUsers() {
        return couponUsers;
    }


    /**
     * Serializing an instance also writes its hidden reference to the enclosing ConfirmInfo, which
     * is possible because ConfirmInfo is itself Serializable.
     */
    public class CouponUsers implements Serializable {

        private String couponUserMapId;
        private String activityName;
        private String content;
        /**
         * fullPrice is an int and price a double, so a value such as 99.5 fits price but not
         * fullPrice.
         */
        private int fullPrice;
        private double price;
        private int type;
        /**
         * A raw string; no comparison with the current time happens in this class.
         */
        private String endTime;

        public void setCouponUserMapId(String couponUserMapId) {
            this.couponUserMapId = couponUserMapId;
        }

        public String getCouponUserMapId() {
            return couponUserMapId;
        }

        public void setActivityName(String activityName) {
            this.activityName = activityName;
        }

        public String getActivityName() {
            return activityName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public void setFullPrice(int fullPrice) {
            this.fullPrice = fullPrice;
        }

        public int getFullPrice() {
            return fullPrice;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getPrice() {
            return price;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }

    /**
     * Carries most of CardsInfo's item fields but no selection flag, startSaleCount or item-level
     * discountPrice; it is a separate type, so values are never shared with CardsInfo.
     */
    public class GoodsList  implements Serializable{

        private int buyCount;
        private String goodsName;
        private String goodsId;
        private String mainImageUrl;
        private double currentPrice;
        private int type;
        private int isHot;
        private String goodsSpec;
        /**
         * Refers to ConfirmInfo.GoodsListActivityDto, not the same-named nested type in CardsInfo,
         * so the two cannot be assigned to each other.
         */
        private GoodsListActivityDto goodsListActivityDto;
        private int orderDays;
        private String shoppingCartId;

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
    }


    public class GoodsListActivityDto  implements Serializable{

        /**
         * Held as a double here, whereas the same-named nested class in CardsInfo holds an int.
         */
        private double discountPrice;
        private String goodsId;
        private List<ActivityInfoDtos> activityInfoDtos;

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
     * Unlike CardsInfo.ActivityInfoDtos, getType here returns the stored code unchanged, so
     * setType("1") gives back "1" rather than a label.
     */
    public class ActivityInfoDtos  implements Serializable{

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

        public String getType() {
            return type;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }
    }


}
