/*
 * Holds two strings, an image server value and a big path, set and read through plain accessors
 * with no checks or defaults.
 */
package com.eldero.mengniu.bean;

public class ImageServerInfo {

    private String imageServer;
    private String bigPath;

    public void setImageServer(String imageServer) {
        this.imageServer = imageServer;
    }

    public String getImageServer() {
        return imageServer;
    }

    public void setBigPath(String bigPath) {
        this.bigPath = bigPath;
    }

    public String getBigPath() {
        return bigPath;
    }
}
