/*
 * Applies maps-initializer settings through the AMap SDK's static MapsInitializer, but only when
 * the given initializer reports a 3D map SDK. Otherwise each call does nothing. The exception
 * logger is adapted: every SDK callback is forwarded to the caller's logger. An AMapException
 * carrying one specific message also produces an extra RVOverseaAuthError report.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.alipay;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.api.sdk.alipay.ILimitedMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alibaba.ariver.commonability.map.sdk.utils.RVOverseaAuthError;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.ExceptionLogger;
import com.amap.api.maps.MapsInitializer;

/**
 * Description: map sdk 的MapsInitializer接口的alipay限定版本实现
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class LimitedMapsInitializerInvoker implements ILimitedMapsInitializerInvoker {
    private static final String TAG = "LimitedMapsInitializerInvoker";

    @Override
    public void disableCachedMapDataUpdate(IMapsInitializer mapsInitializer, boolean disable) {
        // The setting is global to the SDK. The passed initializer only serves the 3D check.
        if (mapsInitializer != null && mapsInitializer.is3dMapSdk()) {
            MapsInitializer.disableCachedMapDataUpdate(disable);
        }
    }

    @Override
    public void setExceptionLogger(IMapsInitializer mapsInitializer, final IMapsInitializer.IExceptionLogger exceptionLogger) {
        if (mapsInitializer != null && mapsInitializer.is3dMapSdk()) {
            if (exceptionLogger == null) {
                // A null logger is passed straight to the SDK rather than wrapped, so no adapter
                // is left forwarding to null.
                MapsInitializer.setExceptionLogger(null);
            } else {
                MapsInitializer.setExceptionLogger(new ExceptionLogger() {
                    @Override
                    public void onException(Throwable throwable) {
                        // The original throwable always reaches the caller first. The auth error
                        // below is a second callback for the same failure.
                        exceptionLogger.onException(throwable);

                        // 海外鉴权失败判断
                        if (throwable instanceof AMapException) {
                            try {
                                String message = throwable.getMessage();
                                // Only an exact message match counts. The isEmpty check keeps a
                                // null message away from equals.
                                if (!TextUtils.isEmpty(message) && message.equals("海外鉴权失败")) {
                                    exceptionLogger.onException(new RVOverseaAuthError());
                                }
                            } catch (Throwable e) {
                                // Any failure during the check is logged and swallowed, so this
                                // callback does not throw back into the SDK.
                                RVLogger.e(TAG, e);
                            }
                        }
                    }

                    @Override
                    public void onDownloaderException(int errorCode, int responseCode) {
                        exceptionLogger.onDownloaderException(errorCode, responseCode);
                    }
                });
            }
        }
    }
}
