package com.alibaba.ariver.commonability.map.api.net;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 获取地图图片的服务
 */
@DefaultImpl("com.alibaba.ariver.commonability.map.api.net.RVMapImageServiceImpl")
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface RVMapImageService extends Proxiable {

    /**
     * 根据URL地址去获取图片的InputStream
     * @param url          图片的Url
     * @param listener     返回输入流的回调
     */
    void getImageWithByte(final String url, final RVMapInputStreamListener listener);
}
