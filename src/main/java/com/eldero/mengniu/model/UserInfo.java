/*
 * Process-wide profile of the signed-in user whose real storage is the USERINFO_CACHE store behind
 * SPUtil rather than its own fields. The private fields are mapped to JSON keys by the annotations
 * and are read only by commit(). commit() pushes each field through its setter into the store, and
 * every getter reads the store back, so field values become visible only after commit. Setters
 * write straight to the store and leave the fields untouched. The single instance comes from
 * getInstance().
 */
package com.eldero.mengniu.model;

import com.eldero.commonlibrary.data.BaseUserInfo;
import com.eldero.mengniu.util.SPUtil;
import com.google.gson.annotations.SerializedName;

public class UserInfo extends BaseUserInfo {
    @SerializedName("branchId")
    private String branchId;
    @SerializedName("sex")
    private int sex;
    @SerializedName("userType")
    private String userType;
    @SerializedName("pUserId")
    private String pUserId;
    @SerializedName("birthday")
    private String birthday;
    @SerializedName("bankName")
    private String bankName;
    @SerializedName("bankCard")
    private String bankCard;
    @SerializedName("remark")
    private String remark;
    @SerializedName("stationId")
    private String stationId;
    @SerializedName("userName")
    private String userName;

    private String easemobUser;

    private String easemobPassword;

    @SerializedName("registerPath")
    private String registerPath;

    /**
     * volatile makes the double-checked lock in getInstance() publish a fully built object to
     * other threads.
     */
    private static volatile UserInfo instance = null;

    /**
     * Private, so outside code reaches the shared object only through getInstance().
     */
    private UserInfo() {
        super();
    }

    /**
     * Like each accessor below, this goes to USERINFO_CACHE and returns the default when the key
     * was never written, here an empty string.
     */
    public String getEasemobUser() {
        return SPUtil.get("USERINFO_CACHE", "easemobUser", "");
    }

    public void setEasemobUser(String easemobUser) {
        SPUtil.put("USERINFO_CACHE", "easemobUser", easemobUser);
    }

    public String getEasemobPassword() {
        return SPUtil.get("USERINFO_CACHE", "easemobPassword", "");
    }

    public void setEasemobPassword(String easemobPassword) {
        SPUtil.put("USERINFO_CACHE", "easemobPassword", easemobPassword);
    }

    public String getRegisterPath() {
        return SPUtil.get("USERINFO_CACHE", "registerPath", "");
    }

    public void setRegisterPath(String registerPath) {
        SPUtil.put("USERINFO_CACHE", "registerPath", registerPath);
    }

    /**
     * Stored under the lowercase key username, not the JSON name userName. The other fields also
     * use their own lowercase keys, which commit() and these accessors must keep identical.
     */
    public String getUserName() {
        return SPUtil.get("USERINFO_CACHE", "username", "");
    }

    public void setUserName(String userName) {
        SPUtil.put("USERINFO_CACHE", "username", userName);
    }

    /**
     * An absent sex reads as 0, the same value an unset int field holds.
     */
    public int getSex() {
        return SPUtil.getInt("USERINFO_CACHE", "sex", 0);
    }

    public void setSex(int sex) {
        SPUtil.putInt("USERINFO_CACHE", "sex", sex);
    }

    public String getUserType() {
        return SPUtil.get("USERINFO_CACHE", "usertype", "");
    }

    public void setUserType(String userType) {
        SPUtil.put("USERINFO_CACHE", "usertype", userType);
    }

    public String getBirthday() {
        return SPUtil.get("USERINFO_CACHE", "birthday", "");
    }

    public void setBirthday(String birthday) {
        SPUtil.put("USERINFO_CACHE", "birthday", birthday);
    }

    public String getBranchId() {
        return SPUtil.get("USERINFO_CACHE", "branchid", "");
    }

    public void setBranchId(String branchid) {
        SPUtil.put("USERINFO_CACHE", "branchid", branchid);
    }

    public String getStationId() {
        return SPUtil.get("USERINFO_CACHE", "stationid", "");
    }

    public void setStationId(String stationid) {
        SPUtil.put("USERINFO_CACHE", "stationid", stationid);
    }

    public String getpUserId() {
        return SPUtil.get("USERINFO_CACHE", "puserid", "");
    }

    public void setpUserId(String puserid) {
        SPUtil.put("USERINFO_CACHE", "puserid", puserid);
    }

    public String getRemark() {
        return SPUtil.get("USERINFO_CACHE", "remark", "");
    }

    public void setRemark(String remark) {
        SPUtil.put("USERINFO_CACHE", "remark", remark);
    }

    public String getBankCard() {
        return SPUtil.get("USERINFO_CACHE", "bankcard", "");
    }

    public void setBankCard(String bankcard) {
        SPUtil.put("USERINFO_CACHE", "bankcard", bankcard);
    }

    public String getBankName() {
        return SPUtil.get("USERINFO_CACHE", "bankname", "");
    }

    public void setBankName(String bankname) {
        SPUtil.put("USERINFO_CACHE", "bankname", bankname);
    }

    /**
     * Runs the base commit first, then copies every local field into the store. Each setter is
     * called even for fields that were never filled, passing their defaults, null or 0 for sex, to
     * the store.
     */
    @Override
    public void commit() {
        super.commit();
        setBirthday(birthday);
        setSex(sex);
        setBankCard(bankCard);
        setBankName(bankName);
        setBranchId(branchId);
        setpUserId(pUserId);
        setRemark(remark);
        setStationId(stationId);
        setUserName(userName);
        setUserType(userType);
        setEasemobUser(easemobUser);
        setEasemobPassword(easemobPassword);
        setRegisterPath(registerPath);
    }

    @Override
    public void cleanAll() {
        super.cleanAll();
    }

    /**
     * Checks once without locking, then again inside the lock, so two threads racing past the
     * first check still create only one instance.
     */
    public static UserInfo getInstance() {
        if (instance == null) {
            synchronized (UserInfo.class) {
                if (instance == null)
                    instance = new UserInfo();
            }
        }
        return instance;
    }
}
