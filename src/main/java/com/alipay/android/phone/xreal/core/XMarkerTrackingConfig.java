/*
 * Carries the caller's marker bitmaps and hybrid-tracking flag, and reads the synchronous-mode
 * switch and wait time from ConfigReader at construction. createTracker builds an XMarkerTracker
 * bound to this config, which reads these values through the package-private getters.
 */
package com.alipay.android.phone.xreal.core;

import android.graphics.Bitmap;

import com.alipay.android.phone.config.ArFeature;
import com.alipay.android.phone.config.ConfigReader;
import com.alipay.android.phone.util.AppContextHolder;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.falcon.arplatform.FalconARKitRecManager;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class XMarkerTrackingConfig extends XTrackingConfig {
    private static final String TAG = "XMarkerTrackingConfig";
    private List<Bitmap> mTrackingMarkers;
    private boolean mSupportHybrid;
    private boolean mIsTrackSync;
    private long mWaitTime;

    public XMarkerTrackingConfig(List<Bitmap> markers, boolean supportHybrid) {
        mTrackingMarkers = markers;
        mSupportHybrid = supportHybrid;
        // Synchronous tracking is chosen only when the feature value equals 1; any other value
        // selects posting to the worker thread.
        mIsTrackSync = ConfigReader.getLong(ArFeature.AR_MARKER_TRACKING_IS_SYNC) == 1;
        // Used as the millisecond timeout when waiting for an asynchronous frame.
        mWaitTime = ConfigReader.getLong(ArFeature.AR_MARKER_TRACKING_WAIT_TIME);
    }

    boolean isHybridTrackingEnabled() {
        return mSupportHybrid;
    }

    List<Bitmap> getTrackingMarkers() {
        return mTrackingMarkers;
    }

    boolean isTrackSync() {
        return mIsTrackSync;
    }

    long getWaitTime() {
        return mWaitTime;
    }


    @Override
    public XTracker createTracker() {
        XMarkerTracker markerTracker = new XMarkerTracker();
        markerTracker.initWithConfig(this);
        return markerTracker;
    }

    @Override
    public int getConfigTypeValue() {
        return XTRACK_TYPE_MARKER;
    }

    @Override
    boolean isExclusive() {
        return true;
    }

    public static boolean isSupport() {
        // Refreshes the recognizer's config with the application context before asking whether
        // recognition is supported.
        FalconARKitRecManager.getInstance().updateConfig(AppContextHolder.getContext());
        boolean isSupport = FalconARKitRecManager.getInstance().isSupportRecognize();
        LogUtil2.info(TAG, "FalconARKitRecManager isSupport:" + isSupport);
        return isSupport;
    }

}
