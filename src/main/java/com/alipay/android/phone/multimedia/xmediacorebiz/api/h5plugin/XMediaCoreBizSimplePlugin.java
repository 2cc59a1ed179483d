package com.alipay.android.phone.multimedia.xmediacorebiz.api.h5plugin;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

/**
 * The H5 plug-in base of the core service: reads an event's parameters into a class.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XMediaCoreBizSimplePlugin extends H5SimplePlugin {
    private static final String TAG = "XMediaCoreBizSimplePlugin";

    /** Null when the event has no parameters or they do not fit the class. */
    protected <T> T parseParams(H5Event event, Class<T> cls) {
        if (event != null && event.getParam() != null && cls != null) {
            try {
                return JSON.parseObject(event.getParam().toJSONString(), cls);
            } catch (Exception e) {
                XLog.w(TAG, "parse params e, param: " + event.getParam() + ", clazz: " + cls);
            }
        }
        return null;
    }
}
