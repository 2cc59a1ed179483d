/*
 * Proxy that MPLBSAdapter uses when isNewVersion is true, which is the hard-coded case. Check-in
 * and reverse geocoding are forwarded to MPLocationService. Location requests and the
 * onlyAmapLocation flag go to the LBSLocationManagerProxy singleton, with the caller's listener
 * wrapped so that results arrive as MPLocation.
 */
package com.mpaas.adapter.lbs;

import android.content.Context;

import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobile.map.model.geocode.ReGeocodeResult;
import com.alipay.mobile.mpaas.MPLocationService;
import com.alipay.mobile.mpaas.adapter.MPRequestParams;

/*package*/ class NewLBSVersionProxy extends AbsLBSVersionProxy {
    @Override
    public void userCheckInWithLastKnownLocation(String userId) {
        MPLocationService.userCheckInWithLastKnownLocation(userId);
    }

    @Override
    public void userCheckIn(double latitude, double longitude, String userId) {
        MPLocationService.userCheckIn(latitude, longitude, userId);
    }

    /**
     * areaLevel takes one of MPLBSAdapter's AREALEVEL codes, such as 4 for city or 11 for street
     * with POIs.
     */
    @Override
    public ReGeocodeResult doRequestGeo(double lat, double lng, int areaLevel) {
        return MPLocationService.doRequestGeo(lat, lng, areaLevel);
    }

    /**
     * Reads every option from params, so a null params throws NullPointerException. The literal
     * false is the only argument that differs from doRequestOnceLocationWithGeo.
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
     * Identical to doRequestOnceLocation except that it passes true in the same argument slot.
     */
    @Override
    public void doRequestOnceLocationWithGeo(Context context, MPLBSAdapterLocationListener listener,
                                             MPRequestParams params) {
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

    /**
     * Overrides the empty base hook by passing the flag to the LBSLocationManagerProxy singleton.
     */
    @Override
    public void onlyAmapLocation(boolean only) {
        LBSLocationManagerProxy.getInstance().setOnlyAmapLocation(only);
    }

}
