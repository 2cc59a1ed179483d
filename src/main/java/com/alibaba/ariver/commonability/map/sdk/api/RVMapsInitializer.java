/*
 * Static entry points that configure the map SDK selected by a MapSDKContext. Each call looks up
 * that SDK's factory through MapSDKManager, asks it for its maps initializer and forwards one
 * setting to it. When there is no factory or no initializer, the call does nothing. Anything the
 * SDK throws is caught and logged under TAG, so none of these methods pass SDK errors on to the
 * caller. The class keeps no state of its own, and every call repeats the lookup.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import android.content.Context;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.commonability.map.sdk.utils.RVSDKErrorLogger;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * map init Api class
 */
@MpaasClassInfo(ExportJarName = "unknown",
    Level = "product",
    Product = ":com-alibaba-ariver-commonability")
public class RVMapsInitializer {

    private static final String TAG = "RVMapsInitializer";

    /**
     * Resolves the initializer afresh on each call. It returns null when MapSDKManager has no
     * factory for the context, and it can also pass on a null from the factory, which is why every
     * caller checks the result.
     */
    private static IMapsInitializer getMapsInitializer(MapSDKContext sdkContext) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkContext);
        if (factory != null) {
            return factory.staticMapsInitializer();
        }
        return null;
    }

    /**
     * Hands the Android context to the selected SDK's initializer. RVSupportMapFragment calls this
     * before it builds a fragment for the AMap 2D or 3D SDK.
     */
    public static void initialize(MapSDKContext sdkContext, Context context) {
        IMapsInitializer initializer = getMapsInitializer(sdkContext);
        if (initializer != null) {
            try {
                initializer.initialize(context);
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
    }

    public static void loadWorldGridMap(MapSDKContext sdkContext, boolean isLoad) {
        IMapsInitializer initializer = getMapsInitializer(sdkContext);
        if (initializer != null) {
            try {
                initializer.loadWorldGridMap(isLoad);
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
    }

    public static void disableCachedMapDataUpdate(MapSDKContext sdkContext, boolean isDisable) {
        IMapsInitializer initializer = getMapsInitializer(sdkContext);
        if (initializer != null) {
            try {
                initializer.disableCachedMapDataUpdate(isDisable);
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
     }

    /**
     * Adapts an RVExceptionLogger to the SDK's IExceptionLogger interface, and passes a null
     * logger on to the SDK as null. Here the try block also wraps the null checks, so the whole
     * body is guarded, unlike the other methods.
     */
    public static void setExceptionLogger(MapSDKContext sdkContext, final RVExceptionLogger newLogger) {
        IMapsInitializer initializer = getMapsInitializer(sdkContext);
        try {
            if (initializer != null) {
                if (newLogger == null) {
                    initializer.setExceptionLogger(null);
                } else {
                    // Downloader errors reach newLogger with their error code and HTTP code, while
                    // general exceptions go to RVSDKErrorLogger. newLogger is final so that the
                    // anonymous class can capture it.
                    initializer.setExceptionLogger(new IMapsInitializer.IExceptionLogger() {
                        @Override
                        public final void onException(Throwable throwable) {
                            RVSDKErrorLogger.log(throwable);
                        }

                        @Override
                        public final void onDownloaderException(int errorCode, int httpCode) {
                            newLogger.onDownloaderException(errorCode, httpCode);
                        }
                    });
                }
            }
        } catch (Throwable th) {
            RVLogger.e(TAG, th);
        }
     }

    public static void setDownloadCoordinateConvertLibrary(MapSDKContext sdkContext, boolean isDownload) {
        IMapsInitializer initializer = getMapsInitializer(sdkContext);
        if (initializer != null) {
            try {
                initializer.setDownloadCoordinateConvertLibrary(isDownload);
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
     }

    /**
     * Starts from an empty string and keeps it when there is no initializer or getVersion throws,
     * so callers get a non-null value unless the SDK itself returns null.
     */
    public static String getVersion(MapSDKContext sdkContext) {
        IMapsInitializer initializer = getMapsInitializer(sdkContext);
        String version = "";
        if (initializer != null) {
            try {
                version = initializer.getVersion();
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
        return version;
    }

    public static void loadWorldVectorMap(MapSDKContext sdkContext, boolean isLoad) {
        IMapsInitializer initializer = getMapsInitializer(sdkContext);
        if (initializer != null) {
            try {
                initializer.loadWorldVectorMap(isLoad);
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
        }
    }
}
