/*
 * Sets up the 2D map SDK through its static MapsInitializer methods. No SDK instance is wrapped,
 * so mSDKNode stays null and every working method calls MapsInitializer directly. The remaining
 * methods are empty and ignore their arguments.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import android.content.Context;

import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.MapsInitializer;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapsInitializerImpl extends AMap2DSDKNode<MapsInitializer> implements IMapsInitializer<MapsInitializer> {

    private static final String TAG = "MapsInitializerImpl";

    /**
     * Passes null because MapsInitializer is used only through static calls.
     */
    public MapsInitializerImpl() {
        super(null);
    }

    @Override
    public void loadWorldVectorMap(boolean enabled) {
        // do nothing
    }

    /**
     * Any exception from SDK initialization is logged and swallowed, so callers get no signal that
     * it failed.
     */
    @Override
    public void initialize(Context context) {
        try {
            MapsInitializer.initialize(context);
        } catch (Exception ex) {
            RVLogger.e(TAG, ex);
        }
    }

    @Override
    public void disableCachedMapDataUpdate(boolean disableCachedMapDataUpdate) {
        // do nothing
    }

    @Override
    public void setExceptionLogger(IExceptionLogger exceptionLogger) {
        // do nothing
    }

    @Override
    public void setDownloadCoordinateConvertLibrary(boolean download) {
        // do nothing
    }

    /**
     * Forwards to the static SDK call each time; the result is not cached.
     */
    @Override
    public String getVersion() {
        return MapsInitializer.getVersion();
    }

    @Override
    public void loadWorldGridMap(boolean enabled) {
        MapsInitializer.loadWorldGridMap(enabled);
    }
}
