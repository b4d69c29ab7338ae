/*
 * A template id and image URL. It is Serializable, so it can be passed between screens, for
 * example in an intent.
 */
package com.eldero.mengniu.model.goods;

import java.io.Serializable;

/**
 * 定制模板：商品详情里可选的一张广告贴图
 */
public class GoodModel implements Serializable {
    /**
     * Fixed so that serialized forms stay readable as long as the fields do not change.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
