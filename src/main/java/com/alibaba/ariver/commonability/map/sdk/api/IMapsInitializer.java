/*
 * SDK-wide switches and reporting hooks of one map SDK, reached through
 * IMapSDKFactory.staticMapsInitializer rather than through a map.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;
import android.os.RemoteException;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The SDK-wide settings.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IMapsInitializer<T> extends IMapSDKNode<T> {
    void initialize(Context context);

    void loadWorldGridMap(boolean enable);

    void disableCachedMapDataUpdate(boolean disable);

    void setExceptionLogger(IMapsInitializer.IExceptionLogger exceptionLogger);

    void setDownloadCoordinateConvertLibrary(boolean enable);

    String getVersion();

    void loadWorldVectorMap(boolean enable);

    /**
     * Receives general exceptions through onException, and download failures as two integer codes
     * through onDownloaderException.
     */
    interface IExceptionLogger {
        void onException(Throwable throwable);

        void onDownloaderException(int errorCode, int responseCode);
    }
}
