// Stand-in for the AMap location SDK (com.amap.api.location): only what this app calls.
package com.amap.api.location;

/**
 * Gets each location the client reports.
 */
public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
