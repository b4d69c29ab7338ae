/*
 * Wraps an AMap location client for continuous, high-accuracy positioning and stores two city
 * pairs (code and name) in the city-info preferences file: a "last" pair and a separate "real"
 * pair. The constructor only builds and configures the client and keeps the listener. start
 * registers it and begins updates, and stop unregisters it and halts them. destroy must come last
 * because it nulls the client that start and stop use. The static getters return fixed fallback
 * values whenever nothing usable is stored.
 */
package com.eldero.mengniu.util;

import android.text.TextUtils;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.eldero.mengniu.MyApplication;

public class LocationUtil {
    AMapLocationClient locationClient;
    AMapLocationListener locationListener;

    /**
     * Hidden so that an instance always has a listener to hand to the client.
     */
    private LocationUtil() {

    }

    public LocationUtil(AMapLocationListener locationListener) {
        // No positioning happens here; updates begin only when start is called.
        initLocation(locationListener);
    }

    public void start() {
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    public void stop() {
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stopLocation();
    }


    public void destroy() {
        locationClient.onDestroy();
        locationClient = null;
    }
    private void initLocation(AMapLocationListener locationListener) {
        //初始化client
        locationClient = new AMapLocationClient(MyApplication.getInstance());
        //设置定位参数
        locationClient.setLocationOption(getDefaultOption());
        // 保存定位监听，在start()中设置


        this.locationListener = locationListener;
    }

    /**
     * Requests repeated updates every 2000 ms with a 30000 ms network timeout and a
     * reverse-geocoded address. Mock locations are accepted.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间
        mOption.setInterval(2000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setMockEnable(true);//可选，设置是否允许模拟位置
        mOption.setOnceLocation(false);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(true);//可选，设置是否等待wifi刷新
        // This is a static setter, so it changes the protocol for every option in the process, not
        // just mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
        return mOption;
    }


    /**
     * Both an empty string and a missing key fall back to the default. So after setLocalCode(""),
     * this still returns "4201".
     */
    public static String getLastLocalCode() {
        String code = SPUtil.get(SpKey.XmlName.CITYINFO_CACHE, SpKey.KeyName.AREA_CODE, "");

        if (TextUtils.isEmpty(code)) {
            code = "4201";
        }
        return code;
    }

    public static String getLastLocalName() {
        String name = SPUtil.get(SpKey.XmlName.CITYINFO_CACHE, SpKey.KeyName.AREA_NAME, "");
        if (TextUtils.isEmpty(name)) {
            name = "武汉";
        }
        return name;
    }

    public static void setLocalCode(String areaCode) {
        SPUtil.put(SpKey.XmlName.CITYINFO_CACHE, SpKey.KeyName.AREA_CODE, areaCode);

    }

    public static void setLocalName(String areaName) {
        SPUtil.put(SpKey.XmlName.CITYINFO_CACHE, SpKey.KeyName.AREA_NAME, areaName);
    }

    /**
     * Same fallback rule as getLastLocalCode, but it reads the separate REAL key, so the two codes
     * can differ.
     */
    public static String getRealLocalCode() {
        String code = SPUtil.get(SpKey.XmlName.CITYINFO_CACHE, SpKey.KeyName.AREA_CODE_REAL, "");

        if (TextUtils.isEmpty(code)) {
            code = "4201";
        }
        return code;
    }

    public static String getRealLocalName() {
        String name = SPUtil.get(SpKey.XmlName.CITYINFO_CACHE, SpKey.KeyName.AREA_NAME_REAL, "");
        if (TextUtils.isEmpty(name)) {
            name = "武汉";
        }
        return name;
    }

    public static void setRealLocalCode(String areaCode) {
        SPUtil.put(SpKey.XmlName.CITYINFO_CACHE, SpKey.KeyName.AREA_CODE_REAL, areaCode);

    }

    public static void setRealLocalName(String areaName) {
        SPUtil.put(SpKey.XmlName.CITYINFO_CACHE, SpKey.KeyName.AREA_NAME_REAL, areaName);
    }
}
