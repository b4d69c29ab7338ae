/*
 * One activity attached to a goods item: the type code as a string, plus its description text. It
 * is Serializable, so it can be passed along with the goods.
 */
package com.eldero.mengniu.model.goods;

import java.io.Serializable;

/**
 * 商品活动详情：类型代码（"0" 特价，"1" 满减，"2" 满赠，"3" 优惠券）和说明
 */
public class GoodsActivitiesInfoDtos implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String desc;

    public String getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
