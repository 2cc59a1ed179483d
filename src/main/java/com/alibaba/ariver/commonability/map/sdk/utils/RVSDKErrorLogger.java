/*
 * Reports map SDK failures. log writes the throwable to RVLogger and then exposes a MapLog event
 * carrying the top app id and a code chosen by the error type. setEnabled switches the SDK's own
 * error logging on or off through reflection.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import java.lang.reflect.Field;

import com.alibaba.ariver.commonability.map.api.log.MapLog;
import com.alibaba.ariver.commonability.map.api.log.MapLogger;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVSDKErrorLogger {

    private static final String TAG = "RVSDKErrorLogger";

    public static void log(Throwable t) {
        // Local logging comes first. Any failure while building or exposing the report is caught
        // below and only logged.
        RVLogger.e(TAG, t);
        try {
            String topAppId = RVMapUtils.getTopAppId();

            // RVOverseaAuthError gives event mapbox with code 2 and no message.
            // UnsatisfiedLinkError gives code 404, and any other throwable gives error sdk with
            // code 500; both of these carry t.getMessage().
            if (t instanceof RVOverseaAuthError) {
                MapLog.Builder builder = new MapLog.Builder(ProcessUtils.getContext());
                builder.setBusinessTag();
                builder.setAppId(topAppId);
                builder.setEvent("mapbox");
                builder.setCode("2");
                MapLogger.expose(builder.build());
            } else if (t instanceof UnsatisfiedLinkError) {
                MapLog.Builder builder = new MapLog.Builder(ProcessUtils.getContext());
                builder.setBusinessTag();
                builder.setAppId(topAppId);
                builder.setError("UnsatisfiedLinkError");
                builder.setCode("404");
                builder.setErrorMessage(t.getMessage());
                MapLogger.expose(builder.build());
            } else {
                MapLog.Builder builder = new MapLog.Builder(ProcessUtils.getContext());
                builder.setBusinessTag();
                builder.setAppId(topAppId);
                builder.setError("sdk");
                builder.setCode("500");
                builder.setErrorMessage(t.getMessage());
                MapLogger.expose(builder.build());
            }
        } catch (Throwable throwable) {
            RVLogger.e(TAG, throwable);
        }
    }

    public static void setEnabled(boolean enabled) {
        try {
            // ON is a public static boolean field, so the target object is null. If the class or
            // field is missing, the exception is only logged and nothing changes.
            Class<?> cls = Class.forName("com.amap.api.maps.ErrorLogConfig");
            Field field = cls.getField("ON");
            field.setBoolean(null, enabled);
        } catch (Throwable t) {
            RVLogger.e(TAG, t);
        }
    }
}
