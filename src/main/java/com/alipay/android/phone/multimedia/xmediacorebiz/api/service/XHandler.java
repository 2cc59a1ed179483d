package com.alipay.android.phone.multimedia.xmediacorebiz.api.service;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 异步接口回调
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public interface XHandler {
    /**
     * 请求的回调
     *
     * @param response 回调数据，包含计算结果或错误信息
     */
    void onResponse(XResponse response);
}
