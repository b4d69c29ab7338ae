/*
 * A name/value pair describing one goods attribute, filled from JSON. It is Serializable, so a
 * list of them can be passed between screens.
 */
package com.eldero.mengniu.model.goods;

import java.io.Serializable;

/**
 * 商品属性：属性名和属性值
 */
public class GoodsAttribute implements Serializable {
    private static final long serialVersionUID = 1L;

    private String keyName;
    private String valueName;

    public String getKeyName() {
        return keyName;
    }

    public String getValueName() {
        return valueName;
    }
}
