/*
 * Receives MPLBSAdapter location results, already converted to MPLocation, or an error code.
 */
package com.mpaas.adapter.lbs;

import com.alipay.mobile.mpaas.adapter.MPLocation;

/**
 * 用于接收定位结果,获得封装过的MPLocation
 */
public interface MPLBSAdapterLocationListener {
    void onLocationUpdate(MPLocation location);

    void onLocationFailed(int errorCode);
}
