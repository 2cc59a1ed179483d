/*
 * Static entry point for one-shot location, reverse geocoding and user check-in requests. Most
 * calls go to one AbsLBSVersionProxy, which getProxy creates lazily through LBSVersionProxyFactory
 * and caches in a volatile field; getLastKnownLocation instead asks LBSLocationManagerProxy
 * directly. Listeners handed to the proxies pass through wrap, whose LBSLocationListenerWrapper
 * turns each LBSLocation into an MPLocation. The class also builds MPRequestParams and exposes the
 * integer area-level codes that doRequestGeo takes.
 */
package com.mpaas.adapter.lbs;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.mpaas.adapter.MPLocation;
import com.alipay.mobile.mpaas.adapter.MPRequestParams;

public class MPLBSAdapter {

    private static final String TAG = "MPLBSAdapter";
    /**
     * Volatile, so a thread that sees a non-null value in getProxy's unlocked check also sees a
     * fully constructed proxy.
     */
    private static volatile AbsLBSVersionProxy proxy;

    public static void doRequestOnceLocation(Context context, MPLBSAdapterLocationListener listener,
                                             MPRequestParams params) {
        getProxy().doRequestOnceLocation(context, listener, params);
    }

    public static void doRequestOnceLocationWithGeo(Context context, MPLBSAdapterLocationListener listener,
                                                    MPRequestParams params) {
        getProxy().doRequestOnceLocationWithGeo(context, listener, params);
    }

    public static LBSLocationListener wrap(MPLBSAdapterLocationListener locationListener) {
        return new LBSLocationListenerWrapper(locationListener);
    }

    /**
     * Converts the H5 flag into the string form that requestOnceLocation takes, e.g. true gives
     * "T" and false gives "F".
     */
    public static String isH5(boolean isH5) {
        return isH5 ? "T" : "F";
    }

    /**
     * Hard-wired to true, so LBSVersionProxyFactory always builds NewLBSVersionProxy.
     */
    public static boolean isNewVersion() {
        return true;
    }

    public static MPRequestParams createOnceLocationParams(String bizType, boolean highAccuracy) {
        MPRequestParams mpRequestParams = MPRequestParams.newMPRequestParams()
                .bizType(bizType)
                .highAccuracy(highAccuracy)
                .build();
        return mpRequestParams;
    }

    /**
     * Same as the two-argument overload with bizType fixed to "mp_default_biz_type"; every other
     * field keeps the builder's default.
     */
    public static MPRequestParams createOnceLocationParams(boolean highAccuracy) {
        MPRequestParams mpRequestParams = MPRequestParams.newMPRequestParams()
                .bizType("mp_default_biz_type")
                .highAccuracy(highAccuracy)
                .build();
        return mpRequestParams;
    }

    /**
     * Area-level codes for doRequestGeo run 1 to 6, then jump to 10 for STREET and 11 for
     * STREET_WITH_POIS.
     */
    public static int AREALEVEL_CONTINENT() {
        return 1;
    }

    public static int AREALEVEL_COUNTRY() {
        return 2;
    }

    public static int AREALEVEL_PROVINCE() {
        return 3;
    }

    public static int AREALEVEL_CITY() {
        return 4;
    }

    public static int AREALEVEL_DISTRICT() {
        return 5;
    }

    public static int AREALEVEL_TOWN() {
        return 6;
    }

    public static int AREALEVEL_STREET() {
        return 10;
    }

    public static int AREALEVEL_STREET_WITH_POIS() {
        return 11;
    }

    /**
     * Returns the geocode result directly rather than through a listener, and is annotated for
     * worker-thread use; with OldILBSVersionProxy this throws UnsupportedOperationException.
     */
    @WorkerThread
    public static ReGeocodeResult doRequestGeo(double lat, double lng, int areaLevel) {
        return getProxy().doRequestGeo(lat, lng, areaLevel);
    }

    /**
     * Bypasses the proxy and always uses the launcher application context, so the caller's context
     * plays no part here.
     */
    public static MPLocation getLastKnownLocation() {
        final LBSLocation lastKnownLocation = LBSLocationManagerProxy.getInstance()
                .getLastKnownLocation(LauncherApplicationAgent.getInstance().getApplicationContext());
        return MPLocation.create(lastKnownLocation);
    }

    public static void userCheckIn(double latitude, double longitude, String userId) {
        getProxy().userCheckIn(latitude, longitude, userId);
    }

    public static void userCheckInWithLastKnownLocation(String userId) {
        getProxy().userCheckInWithLastKnownLocation(userId);
    }

    /**
     * Double-checked locking. The outer check avoids taking the lock once the proxy exists. The
     * inner check stops two threads that both saw null from each creating a proxy.
     */
    private static AbsLBSVersionProxy getProxy() {
        if (proxy == null) {
            synchronized (MPLBSAdapter.class) {
                if (proxy == null) {
                    proxy = LBSVersionProxyFactory.createILBSVersionProxy();
                }
            }
        }
        return proxy;
    }

    public static void setOnlyAmapLocation(boolean only) {
        getProxy().onlyAmapLocation(only);
    }

    /**
     * Adapts MPLBSAdapterLocationListener to LBSLocationListener. A null listener is accepted at
     * construction, and both callbacks then only log and drop the result.
     */
    public static class LBSLocationListenerWrapper implements LBSLocationListener {
        private final MPLBSAdapterLocationListener listener;

        public LBSLocationListenerWrapper(MPLBSAdapterLocationListener listener) {
            this.listener = listener;
        }

        @Override
        public void onLocationUpdate(LBSLocation lbsLocation) {
            if (listener == null) {
                log("lbs listener is null");
                return;
            }
            listener.onLocationUpdate(MPLocation.create(lbsLocation));
        }

        @Override
        public void onLocationFailed(int errCode) {
            if (listener == null) {
                log("lbs listener is null");
                return;
            }
            listener.onLocationFailed(errCode);
        }
    }

    /**
     * Probes for LoggerFactory by name on every call, so log can fall back to android.util.Log
     * when that class is absent.
     */
    private static boolean isLoggerAvailable() {

        boolean isLoggerAvailable = false;
        try {
            String clsName = "com.alipay.mobile.common.logging.api.LoggerFactory";
            if (Class.forName(clsName) != null) {
                isLoggerAvailable = true;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        return isLoggerAvailable;
    }

    private static void log(String text) {
        if (isLoggerAvailable()) {
            LoggerFactory.getTraceLogger().info(TAG, text);
        } else {
            Log.w(TAG, text);
        }
    }
}
