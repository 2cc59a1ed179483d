/*
 * Drives location updates through the AMap location SDK: doActive lazily builds one client in
 * battery-saving mode and starts it, and doDeactivate stops and destroys it. doStartLocation and
 * doStopLocation resume and pause that same client. Each fix reaches the listener field, which
 * wraps it with its error code and info and hands it to onLocationChange. The client field is the
 * shared state: null means inactive, and the start, stop and hasLocationClient methods all test
 * it.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.core.H5MapLocation;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class AMapLocationController extends LocationController {

    // 声明AMapLocationClient类对象
    protected AMapLocationClient mLocationClient;
    // 声明AMapLocationClientOption对象
    protected AMapLocationClientOption mLocationOption;

    public AMapLocationController(H5MapContainer h5MapContainer) {
        super(h5MapContainer);
    }

    @Override
    protected boolean doActive() {
        // Stays true when a client already exists, so a repeat call creates nothing and returns
        // true; only the call that builds and starts the client returns false.
        boolean alreadyActive = true;

        if (mLocationClient == null) {
            // 初始化定位
            mLocationClient = new AMapLocationClient(mMapContainer.getContext());
            // 初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            // 设置定位回调监听
            mLocationClient.setLocationListener(mAMapLocationListener);
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            // 设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // 启动定位
            mLocationClient.startLocation();

            alreadyActive = false;
        }

        return alreadyActive;
    }

    @Override
    protected boolean doDeactivate() {
        if (mLocationClient != null) {
            // 停止定位
            mLocationClient.stopLocation();
            // 销毁定位客户端，同时销毁本地定位服务。
            mLocationClient.onDestroy();
        }
        // Cleared even when already null, so the next doActive builds a fresh client and option
        // rather than reusing a destroyed one.
        mLocationClient = null;
        return false;
    }

    protected AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null fix is passed on as null rather than wrapped, so onLocationChange must accept
            // null.
            onLocationChange(aMapLocation != null ? new H5MapLocation(aMapLocation, aMapLocation.getErrorCode(), aMapLocation.getErrorInfo()) : null);
        }
    };

    @Override
    protected boolean hasLocationClient() {
        return mLocationClient != null;
    }

    @Override
    protected boolean doStartLocation() {
        // Returns true only when an existing client was restarted; with no client nothing is
        // created here, and doActive must run first.
        boolean result = false;
        if (mLocationClient != null) {
            mLocationClient.startLocation();
            result = true;
        }
        return result;
    }

    @Override
    protected boolean doStopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
        return false;
    }
}
