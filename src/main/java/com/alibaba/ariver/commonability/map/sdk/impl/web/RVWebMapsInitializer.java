/*
 * Sets up the web map SDK once per process: it initializes the SDK with the process context and
 * routes the SDK's debug and error logs into RVLogger. doMapsInitialize may be called repeatedly,
 * and a static flag makes later calls return without touching the SDK.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.MapsInitializer;
import com.alipay.mobile.map.web.core.WebLog;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-alibaba-ariver-commonability", Level = "product")
public class RVWebMapsInitializer {
    /**
     * volatile, so a value written on one thread is seen by the others.
     */
    private static volatile boolean sMapsInitialized = false;

    public static void doMapsInitialize() {
        if (!sMapsInitialized) {
            sMapsInitialized = true;
            MapsInitializer.initialize(ProcessUtils.getContext());
            // This second initialize overload registers the logging bridge; each proxy method
            // passes its tag and message straight to the matching RVLogger level.
            MapsInitializer.initialize(new WebLog.Proxy() {
                @Override
                public void d(String tag, String msg) {
                    RVLogger.d(tag, msg);
                }

                @Override
                public void e(String tag, String msg) {
                    RVLogger.e(tag, msg);
                }

                @Override
                public void e(String tag, Throwable e) {
                    RVLogger.e(tag, e);
                }
            });
        }
    }

}
