/*
 * Gson target for a user record whose field names vary between responses: alternate names funnel
 * several JSON keys into one field, and a numeric flag is exposed as a boolean.
 */
package com.eldero.mengniu.model;

import com.google.gson.annotations.SerializedName;

public class UserEntity {

    /**
     * Filled from whichever of userId, id or accountId the JSON carries, and written back out as
     * userId.
     */
    @SerializedName(alternate = {"id", "accountId"}, value = "userId")
    private String userId;

    @SerializedName(alternate = {"userName"}, value = "nickName")
    private String nickName;

    @SerializedName("headImg")
    private String headImg;

    @SerializedName("easemobUser")
    private String huanxinUser;

    @SerializedName(value = "isDef")
    private int isChecked;

    /**
     * Only exactly 1 counts as checked, so an isDef of 0 or 2, or a missing key, reads false.
     */
    public boolean isChecked() {
        return isChecked == 1;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked ? 1 : 0;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getHuanxinUser() {
        return huanxinUser;
    }

    public void setHuanxinUser(String huanxinUser) {
        this.huanxinUser = huanxinUser;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
