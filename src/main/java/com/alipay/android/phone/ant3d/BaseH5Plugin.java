package com.alipay.android.phone.ant3d;

import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

/**
 * The ant3d H5 plug-ins' base: binds an event's JSON parameters to a class.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class BaseH5Plugin extends H5SimplePlugin {
    private static final String TAG = "BaseH5Plugin";

    /** The parameters as a T, or null where they do not bind. */
    protected <T> T parseParams(H5Event event, Class<T> clazz) {
        try {
            return event.getParam().toJavaObject(clazz);
        } catch (Exception e) {
            LogUtil2.error(TAG, "parseParams error", e);
            return null;
        }
    }
}
