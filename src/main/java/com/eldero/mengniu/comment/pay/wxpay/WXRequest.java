/*
 * Holds the signed WeChat pay parameters for one order, as Gson reads them from the server reply.
 * WXPayUtil copies them field by field into a PayReq.
 */
package com.eldero.mengniu.comment.pay.wxpay;

import com.google.gson.annotations.SerializedName;

/**
 * The signed WeChat pay parameters the server returns for an order, under WeChat's own key names.
 */
public class WXRequest {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * The key "package" is a Java keyword, so the field has another name. Gson still maps it to
     * "package" both when reading it and when WXPayUtil writes the request back to JSON.
     */
    @SerializedName("package")
    private String packageValue;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getSign() {
        return sign;
    }
}
