/*
 * Holds client identity fields, which Gson serializes under snake_case names and getHeader turns
 * into HTTP header pairs. Setters fill the fields, and the HTTP code reads the map from getHeader
 * for every request. getHeader refills one shared map from the current field values and returns a
 * new copy, so a caller's later changes to that copy do not affect the header object. Fields that
 * were never set still appear as keys with null values.
 */
package com.eldero.commonlibrary.net.okhttp;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class RequestHeader {
    @SerializedName("app_version")
    private String appVersion;//程序版本号
    @SerializedName("sys_version")
    private String sysVersion;//手机系统版本号

    @SerializedName("pda_model")
    private String pdaModel;//手机型号
    @SerializedName("pda_type")
    private String pdaType;//客户端标识

    @SerializedName("userid")
    private String userId;//用户id
    @SerializedName("token")
    private String token;
    /**
     * Refilled on every getHeader call. The method is synchronized, so concurrent calls do not
     * interleave their writes.
     */
    private Map<String, String> headers=new HashMap<String, String>();

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPdaModel() {
        return pdaModel;
    }

    public void setPdaModel(String pdaModel) {
        this.pdaModel = pdaModel;
    }

    public String getPdaType() {
        return pdaType;
    }

    public void setPdaType(String pdaType) {
        this.pdaType = pdaType;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Requests on several threads read the header at once, so each gets a copy of the map. */
    public synchronized Map<String, String> getHeader(){
        headers.put("Token", token);
        headers.put("User-Id", userId);
        headers.put("App-Version", appVersion);
        headers.put("Sys-Version", sysVersion);
        headers.put("Pda-Model", pdaModel);//huawei,xiaomi,iphone
        // Sends the same value as Token.
        headers.put("Device-Id", token);
        headers.put("Pda-Type",pdaType);
        return new HashMap<String, String>(headers);
    }

    /**
     * Prints the object through Object's default toString, which shows only the class name and
     * hash code, not the fields.
     */
    public static void main(String[] args) {
        RequestHeader test=new RequestHeader();
        test.setToken("token");
        test.setAppVersion("v1.0");
        System.out.println(test);
    }
}
