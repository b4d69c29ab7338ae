// Stand-in for the AMap location SDK (com.amap.api.location): only what this app calls.
package com.amap.api.location;

import android.location.Location;

/**
 * A located position with its address; errorCode is 0 when locating worked.
 */
public class AMapLocation extends Location {
    private int errorCode;
    private String city;
    private String adCode;

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /** Area code of the district, e.g. "420106"; its first 4 digits are the city. */
    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
