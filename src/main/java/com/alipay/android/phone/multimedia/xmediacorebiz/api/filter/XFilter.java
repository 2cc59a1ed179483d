/*
 * Declares the filter contract: init with a service config returns an int status, process takes
 * one input plus extra data and returns a boolean, then release.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.filter;

import com.alipay.android.phone.multimedia.xmediacorebiz.api.service.XServiceConfig;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

/**
 * 输入数据process过滤器
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public interface XFilter {

    int init(XServiceConfig XServiceConfig);

    boolean process(Object data, Map<String, Object> extraData);

    void release();

}
