/*
 * Callback that receives the InputStream that RVMapImageService.getImageWithByte fetches for an
 * image URL.
 */
package com.alibaba.ariver.commonability.map.api.net;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.InputStream;

/**
 * 获取到InputStream的回调
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface RVMapInputStreamListener {

    void onGetInput(InputStream is);

}
