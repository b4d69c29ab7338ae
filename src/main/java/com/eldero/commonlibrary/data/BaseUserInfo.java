/*
 * Keeps the signed-in user's profile in the USERINFO_CACHE store through SPUtil. Gson fills the
 * fields, and its SerializedName annotations map server names such as id and telephone. commit
 * then copies every field into the store through the setters. Getters never read the fields; they
 * return the stored value, defaulting to an empty string, so a freshly parsed object shows nothing
 * until commit is called.
 */
package com.eldero.commonlibrary.data;

import android.content.Context;

import com.eldero.commonlibrary.constance.SpKey.XmlName;
import com.eldero.commonlibrary.ui.BaseApplication;
import com.eldero.commonlibrary.util.SPUtil;
import com.google.gson.annotations.SerializedName;

public class BaseUserInfo {
    /**
     * Taken from BaseApplication when each object is built, including the static instance created
     * at class initialization.
     */
    protected Context context = BaseApplication.getInstance();

    /**
     * Each setter updates the field and the store together, so the two hold the same value for
     * that key.
     */
    public void setAccount(String userName) {
        this.account = userName;
        SPUtil.put(XmlName.USERINFO_CACHE,"account", userName, context);
    }

    public String getAccount() {
        return SPUtil.get(XmlName.USERINFO_CACHE, "account", "", context);
    }

    public void setUserId(String uid) {
        this.userId = uid;
        SPUtil.put(XmlName.USERINFO_CACHE,"userId", uid, context);
    }

    public String getUserId() {
        return SPUtil.get(XmlName.USERINFO_CACHE, "userId", "", context);
    }

    public void setToken(String token) {
        this.token = token;
        SPUtil.put(XmlName.USERINFO_CACHE,"token", token, context);
    }

    public String getToken() {
        return SPUtil.get(XmlName.USERINFO_CACHE,"token", "", context);
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
        SPUtil.put(XmlName.USERINFO_CACHE,"nickName", nickName, context);
    }

    public String getNickName() {
        return SPUtil.get(XmlName.USERINFO_CACHE,"nickName", "", context);
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
        SPUtil.put(XmlName.USERINFO_CACHE,"mobile", mobile, context);
    }

    public String getMobile() {
        return SPUtil.get(XmlName.USERINFO_CACHE,"mobile", "", context);
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
        SPUtil.put(XmlName.USERINFO_CACHE,"headImg", headImg, context);
    }

    public String getHeadImg() {
        return SPUtil.get(XmlName.USERINFO_CACHE, "headImg", "", context);
    }

    public String getEmail() {
        return SPUtil.get(XmlName.USERINFO_CACHE, "email", "", context);
    }

    /**
     * Gson maps JSON id to userId; headImage and telephone are accepted as alternate names for
     * headImg and mobile.
     */
    @SerializedName(value = "id")
    private String userId;
    @SerializedName(value = "headImg", alternate = "headImage")
    private String headImg;
    private String account;
    private String token;
    @SerializedName(value = "mobile", alternate = "telephone")
    private String mobile;
    @SerializedName(value = "nickname")
    private String nickName;
    private String email;

    /**
     * Created eagerly when the class initializes, so getInstance normally returns this object
     * without entering the lock.
     */
    private static BaseUserInfo instance = new BaseUserInfo();

    public void setEmail(String email) {
        this.email = email;
        SPUtil.put(XmlName.USERINFO_CACHE,"email", email, context);
    }

    public static BaseUserInfo getInstance() {
        if (instance == null) {
            synchronized (BaseUserInfo.class) {
                if (instance == null) {
                    instance = new BaseUserInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the whole store, then writes the account back, so the last account name survives the
     * clear.
     */
    public void cleanAll() {
        String account = getAccount();
        SPUtil.clear(XmlName.USERINFO_CACHE,context);
        setAccount(account);
    }

    /**
     * Calls all seven setters whether or not Gson filled each field, so every key is written from
     * this object.
     */
    public void commit() {
        setUserId(userId);
        setMobile(mobile);
        setHeadImg(headImg);
        setToken(token);
        setEmail(email);
        setNickName(nickName);
        setAccount(account);
    }

}
