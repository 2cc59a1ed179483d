/*
 * Base for H5 plugins in this module, with helpers that read one typed value from an event's param
 * object or bind the whole object to a class. The getXxxParam overloads without a default use null
 * for strings and -1 for numbers. parseParams returns null whenever binding isn't possible, so
 * callers must check for it.
 */
package com.alipay.android.phone.multimedia.apmmodelmanager.api.h5.base;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.xmedia.common.biz.log.Logger;

@MpaasClassInfo(Level = "product", ExportJarName = "unknown", Product = ":android-phone-multimedia-apmmodelmanager")
public class H5BaseSimplePlugin extends H5SimplePlugin {
    private static final String TAG = "H5BaseSimplePlugin";

    protected String getStringParam(H5Event event, String key) {
        return getStringParam(event, key, null);
    }

    protected String getStringParam(H5Event event, String key, String defVal) {
        // A null event, a null key or an absent key returns defVal. getParam() itself is not
        // null-checked here, unlike in parseParams.
        if (event != null && key != null && event.getParam().containsKey(key)) {
            return event.getParam().getString(key);
        }
        return defVal;
    }

    protected int getIntParam(H5Event event, String key) {
        // -1 stands for "absent". A page that really sends -1 can't be told apart from a missing
        // key.
        return getIntParam(event, key,-1);
    }

    protected int getIntParam(H5Event event, String key, int defVal) {
        if (event != null && key != null && event.getParam().containsKey(key)) {
            return event.getParam().getIntValue(key);
        }
        return defVal;
    }

    protected double getDoubleParam(H5Event event, String key) {
        return getDoubleParam(event, key, -1);
    }

    protected double getDoubleParam(H5Event event, String key, double defVal) {
        if (event != null && key != null && event.getParam().containsKey(key)) {
            return event.getParam().getDoubleValue(key);
        }
        return defVal;
    }

    protected <T> T parseParams(H5Event event, Class<T> cls) {
        if (event != null && event.getParam() != null && cls != null) {
            try {
                // The params are turned into a JSON string and parsed again into cls, so the
                // @JSONField names on the target class decide which keys bind. An example is
                // "modelId" binding to fileId.
                return JSON.parseObject(event.getParam().toJSONString(), cls);
            } catch (Exception e) {
                // Parse failures are logged, not thrown, and fall through to the null return.
                Logger.W(TAG, "parse params e, param: " + event.getParam() + ", clazz: " + cls, e);
            }
        }

        return null;
    }
}
