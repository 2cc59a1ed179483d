/*
 * Proxy used when MPLBSAdapter.isNewVersion is false. Only the two one-shot location requests
 * work, and they call LBSLocationManagerProxy with the same argument mapping as
 * NewLBSVersionProxy. Check-in and reverse geocoding throw UnsupportedOperationException, and
 * onlyAmapLocation keeps the empty base hook.
 */
package com.mpaas.adapter.lbs;

import android.content.Context;

import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.mpaas.adapter.MPRequestParams;

public class OldILBSVersionProxy extends AbsLBSVersionProxy {

    /**
     * The unchecked exception passes straight out of
     * MPLBSAdapter.userCheckInWithLastKnownLocation, so callers that need check-in must not reach
     * this proxy.
     */
    @Override
    public void userCheckInWithLastKnownLocation(String userId) {
        throw new UnsupportedOperationException("this lbs build version not support userCheckInWithLastKnownLocation");
    }

    @Override
    public void userCheckIn(double latitude, double longitude, String userId) {
        throw new UnsupportedOperationException("this lbs build version not support userCheckIn");
    }

    /**
     * Throws instead of returning null, so MPLBSAdapter.doRequestGeo callers get an exception
     * rather than an empty result.
     */
    @Override
    public ReGeocodeResult doRequestGeo(double lat, double lng, int areaLevel) {
        throw new UnsupportedOperationException("this lbs build version not support doRequestGeo");
    }

    /**
     * Argument order is bizType, the H5 flag as "T" or "F", cache time, timeout, false, then the
     * speed, accuracy, Wi-Fi scan and app-source flags.
     */
    @Override
    public void doRequestOnceLocation(Context context, MPLBSAdapterLocationListener listener, MPRequestParams params) {

        LBSLocationManagerProxy.getInstance().requestOnceLocation(
                context,
                MPLBSAdapter.wrap(listener),
                params.getBizType(),
                MPLBSAdapter.isH5(params.isH5()),
                params.getCacheTime(),
                params.getOverTime(),
                false,
                params.isNeedSpeed(), // 是否需要速度
                params.isHighAccuracy(),  // 是否需要高精度
                params.isWifiScan(), //是否打开wifi扫描
                params.isLocationFromAmapApp());
    }

    /**
     * Differs from doRequestOnceLocation only by passing true where that method passes false.
     */
    @Override
    public void doRequestOnceLocationWithGeo(Context context, MPLBSAdapterLocationListener listener, MPRequestParams params) {
        LBSLocationManagerProxy.getInstance().requestOnceLocation(
                context,
                MPLBSAdapter.wrap(listener),
                params.getBizType(),
                MPLBSAdapter.isH5(params.isH5()),
                params.getCacheTime(),
                params.getOverTime(),
                true,
                params.isNeedSpeed(), // 是否需要速度
                params.isHighAccuracy(),  // 是否需要高精度
                params.isWifiScan(), //是否打开wifi扫描
                params.isLocationFromAmapApp());
    }
}
