// Stand-in for mPaaS's location service: reverse geocode from the LBS stand-in's setting; check-ins are logged
// (there is no LBS server).
package com.alipay.mobile.mpaas;

import android.util.Log;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;

public class MPLocationService {
    public static ReGeocodeResult doRequestGeo(double latitude, double longitude, int areaLevel) {
        return LBSLocationManagerProxy.reGeocode();
    }

    public static void userCheckIn(double latitude, double longitude, String userId) {
        Log.i("MPLocationService", "check-in " + userId + " at " + latitude + "," + longitude);
    }

    public static void userCheckInWithLastKnownLocation(String userId) {
        LBSLocation last = LBSLocationManagerProxy.getInstance().getLastKnownLocation(LauncherApplicationAgent.getInstance().getApplicationContext());
        if (last != null) {
            userCheckIn(last.getLatitude(), last.getLongitude(), userId);
        }
    }
}
