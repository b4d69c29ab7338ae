/*
 * A goods review row filled by JSON mapping: the reviewer, the time as text and the content,
 * exposed through getters only.
 */
package com.eldero.mengniu.model.goods;

/**
 * 商品评价：评价人、评价时间和内容
 */
public class Evaluate {
    private String userName;
    private String commentTime;
    private String content;

    public String getUserName() {
        return userName;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getContent() {
        return content;
    }
}
