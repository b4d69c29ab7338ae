/*
 * Holds the download URL from an update response and treats an update as needed only when that URL
 * names an APK file.
 */
package com.eldero.commonlibrary.data;

import android.text.TextUtils;

/**
 * 描述：版本更新接口的响应基类
 */
public class BaseAppUpdateInfo {
    /**
     * 更新的url
     */
    private String versionUrl;
    /**
     * 是否需要更新
     */
    public boolean isNeedUpdate() {
        // Null or empty gives false; otherwise the case-sensitive suffix decides, e.g. a URL
        // ending in app.apk gives true and one ending in app.zip gives false.
        if(TextUtils.isEmpty(versionUrl)){
            return false;
        }
        return versionUrl.endsWith(".apk");
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }

}
