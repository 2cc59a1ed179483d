/*
 * Adapts StillImageFilter to the XFilter contract. init looks up tuning options for the service
 * type in XConfigManager and passes them to the wrapped filter. process wraps each XCameraFrame's
 * bytes and size in an NV21Frame and hands it to that filter. One StillImageFilter is created per
 * instance and used by init, process and release, so init comes before process and release ends
 * its use.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.filter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.params.XCameraFrame;
import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XServiceConfig;
import com.alipay.android.phone.multimedia.xmediacorebiz.enviroment.XConfigManager;
import com.alipay.android.phone.multimedia.xmediacorebiz.utils.XLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.ant.phone.xmedia.filter.StillImageFilter;
import com.ant.phone.xmedia.params.NV21Frame;

import java.util.Map;

/**
 * 静止过滤器
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XStillImageFilter implements XFilter {
    private static final String TAG = "XStillImageFilter";
    
    private StillImageFilter mFilter;
    
    public XStillImageFilter() {
        mFilter = new StillImageFilter();
    }
    
    @Override
    public int init(XServiceConfig XServiceConfig) {
        // options stays empty when no config is given, and the empty value leads to the default
        // init below.
        String options = "";
        if (XServiceConfig != null) {
            String key = "";
            // When the modelCloudKey option is present, it is cast to String and passed as the
            // lookup key; otherwise an empty key is passed.
            if (XServiceConfig.options != null && XServiceConfig.options.containsKey("modelCloudKey")) {
                key = (String) XServiceConfig.options.get("modelCloudKey");
            }
            options = XConfigManager.getInstance().getBizConfigValue(XServiceConfig.type, key, "stillImage");
        }
        if (TextUtils.isEmpty(options)) {
            XLog.i(TAG, "use default options");
            return mFilter.init();
        }
        
        StillImageFilter.Options opt = new StillImageFilter.Options();
        // parseObject throws on malformed text. A null parse result leaves opt as constructed, and
        // any missing field is read as 0 by the get*Value calls.
        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(options);
        if (jsonObject != null) {
            opt.stillNum = jsonObject.getIntValue("stillNum");
            opt.initDelaySecond = jsonObject.getFloatValue("initDelaySecond");
            opt.minIntervalSecond = jsonObject.getFloatValue("minIntervalSecond");
            opt.minStillSecond = jsonObject.getFloatValue("minStillSecond");
            XLog.i(TAG, "options stillNum:" + opt.stillNum 
                    + " initDelaySecond:" + opt.initDelaySecond 
                    + " minIntervalSecond:" + opt.minIntervalSecond 
                    + " minStillSecond:" + opt.minStillSecond
                    );
        }
        return mFilter.init(opt);
    }

    @Override
    public boolean process(Object data, Map<String, Object> extraData) {
        // Only XCameraFrame input is processed; any other type, including null, is logged and
        // reported as false.
        if (data instanceof XCameraFrame) {
            NV21Frame frame = new NV21Frame(((XCameraFrame) data).data, ((XCameraFrame) data).width,
                    ((XCameraFrame) data).height);
            return mFilter.process(frame);
        }

        XLog.e(TAG, "unsupported data type");
        return false;
    }

    @Override
    public void release() {
        mFilter.release();
    }
}
