/*
 * Starts an H5 page for an app id through the framework's H5Service, adding a long URL from the
 * caller's bundle when one is present. It returns 1 on launch, or -1 when the service cannot be
 * found.
 */
package com.mpaas.cdp.biz.misc;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.mpaas.cdp.util.AdLog;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-mpaas-cdp-cdp", Level = "product")
public class H5ActionExecutorUtils {

    /**
     * Returns: 1:触发行为
     *             -1:H5Service 不可用
     */
    public static int startH5App(String appId, Bundle bundle) {
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        int retValue = -1;
        if (h5Service == null) {
            AdLog.d("h5Service is not found");
        }else {
            H5Bundle h5Bundle = new H5Bundle();
            Bundle h5Params = new Bundle();
            h5Params.putString("appId", appId);
            // The bundle must be non-null, because its LONG_URL entry is read unconditionally; a
            // missing or empty URL is left out, so only the app id is sent.
            String url = bundle.getString("LONG_URL");
            if (!TextUtils.isEmpty(url)) {
                h5Params.putString("url", url);
            }
            h5Bundle.setParams(h5Params);

            if (null != h5Service) {
                h5Service.startPage(LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp(), h5Bundle);
            }
            retValue = 1;
        }

        return retValue;

    }
}
