// Stand-in for the AMap location SDK (com.amap.api.location): only what this app calls.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Locates the device. The stand-in reports the location given to setLocation (by default a
 * working fix in Wuhan, area code 420106) to its listeners on the main looper: once after
 * startLocation, then again every interval unless the option asks for one location only.
 */
public class AMapLocationClient {
    private static AMapLocation location = defaultLocation();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            for (AMapLocationListener listener : new ArrayList<>(listeners)) {
                listener.onLocationChanged(location);
            }
            if (started && !option.isOnceLocation()) {
                handler.postDelayed(this, option.getInterval());
            } else {
                started = false;
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    /**
     * Sets the location every client reports from now on, e.g. one with an error code to make
     * locating fail; null brings back the default.
     */
    public static void setLocation(AMapLocation newLocation) {
        location = newLocation == null ? defaultLocation() : newLocation;
    }

    private static AMapLocation defaultLocation() {
        AMapLocation loc = new AMapLocation("lbs");
        loc.setLatitude(30.5464);
        loc.setLongitude(114.3418);
        loc.setCity("武汉市");
        loc.setAdCode("420106");
        return loc;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Adds a listener; one already added is kept once. */
    public void setLocationListener(AMapLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        started = true;
        handler.post(deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    /** Stops locating and drops all listeners. */
    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }
}
