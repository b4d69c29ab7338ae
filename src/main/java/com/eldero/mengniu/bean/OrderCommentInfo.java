/*
 * Serializable holder for one goods comment: goods id, text content, a double grade and goods name
 * and image strings, each reached through unchecked accessors.
 */
package com.eldero.mengniu.bean;

import java.io.Serializable;

public class OrderCommentInfo implements Serializable {
    private String goodsId;
    private String content;
    /**
     * A double, so a fractional grade such as 4.5 survives a set and get unchanged; no range is
     * enforced.
     */
    private double feelGrade;
    private String googsName;
    private String googsImg;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public double getFeelGrade() {
        return feelGrade;
    }

    public void setFeelGrade(double feelGrade) {
        this.feelGrade = feelGrade;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoogsImg() {
        return googsImg;
    }

    public void setGoogsImg(String googsImg) {
        this.googsImg = googsImg;
    }

    public String getGoogsName() {
        return googsName;
    }

    public void setGoogsName(String googsName) {
        this.googsName = googsName;
    }
}
