/*
 * Exposes the web SDK's static MapsInitializer through IMapsInitializer. No SDK instance is
 * wrapped, so the base class receives null. initialize and getVersion call the static methods
 * directly, and every other setting method does nothing.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web;

import android.content.Context;

import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.MapsInitializer;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-alibaba-ariver-commonability", Level = "product")
public class MapsInitializerImpl extends WebMapSDKNode<MapsInitializer> implements IMapsInitializer<MapsInitializer> {
    /**
     * Passes null because the web MapsInitializer is used only through its static methods.
     */
    public MapsInitializerImpl() {
        super(null);
    }

    @Override
    public void initialize(Context context) {
        MapsInitializer.initialize(context);
    }

    @Override
    public void loadWorldVectorMap(boolean enableWorldVector) {

    }

    @Override
    public void loadWorldGridMap(boolean enableWorldGrid) {

    }

    @Override
    public void disableCachedMapDataUpdate(boolean disableCachedDataUpdate) {

    }

    @Override
    public void setExceptionLogger(IExceptionLogger exceptionLogger) {

    }

    @Override
    public void setDownloadCoordinateConvertLibrary(boolean isDownload) {

    }

    @Override
    public String getVersion() {
        return MapsInitializer.getVersion();
    }
}
