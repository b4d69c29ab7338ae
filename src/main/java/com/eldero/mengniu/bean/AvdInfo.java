package com.eldero.mengniu.bean;

/**
 * One advertisement of the shop banner: the picture shown and the page opened when it is tapped.
 */
public class AvdInfo {
    private String imageUrl;
    private String link;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
