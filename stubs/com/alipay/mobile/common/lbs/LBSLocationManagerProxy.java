// Stand-in for the LBS SDK's location manager (no positioning device): the fix is the system property
// "lbs.location" ("latitude,longitude"), its reverse geocode the property "lbs.regeo" ("country|province|city|district").
// Without "lbs.location" a request fails with code 12 and there is no last known location.
package com.alipay.mobile.common.lbs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

public class LBSLocationManagerProxy {
    public static final String LOCATION_PROPERTY = "lbs.location";
    public static final String REGEO_PROPERTY = "lbs.regeo";
    private static final LBSLocationManagerProxy INSTANCE = new LBSLocationManagerProxy();
    private LBSLocation lastKnown;

    public static LBSLocationManagerProxy getInstance() {
        return INSTANCE;
    }

    /** The fix of the setting, with its reverse geocode when one is asked for; null without the setting. */
    public static LBSLocation fix(boolean needAddress) {
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null || !value.contains(",")) {
            return null;
        }
        String[] parts = value.split(",");
        LBSLocation location = new LBSLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()), System.currentTimeMillis());
        if (needAddress) {
            location.setReGeocodeResult(reGeocode());
        }
        return location;
    }

    public static ReGeocodeResult reGeocode() {
        String[] parts = System.getProperty(REGEO_PROPERTY, "").split("\\|", -1);
        return new ReGeocodeResult(part(parts, 0), part(parts, 1), part(parts, 2), part(parts, 3));
    }

    private static String part(String[] parts, int i) {
        return i < parts.length ? parts[i] : "";
    }

    public synchronized LBSLocation getLastKnownLocation(Context context) {
        return lastKnown;
    }

    public void requestOnceLocation(Context context, final LBSLocationListener listener, String bizType, String isH5,
                                    long cacheTime, long overTime, boolean needAddress, boolean needSpeed,
                                    boolean highAccuracy, boolean wifiScan, boolean locationFromAmapApp) {
        final LBSLocation location = fix(needAddress);
        synchronized (this) {
            if (location != null) {
                lastKnown = location;
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (location != null) {
                    listener.onLocationUpdate(location);
                } else {
                    listener.onLocationFailed(12);
                }
            }
        });
    }

    public void setOnlyAmapLocation(boolean only) {
        Log.d("LBSLocationManagerProxy", "only amap location: " + only);
    }
}
