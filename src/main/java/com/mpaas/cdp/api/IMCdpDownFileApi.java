/*
 * Contract for loading a file by URL for a space code, looking up cached files, reporting a
 * multimedia flag, and keeping an image key to local path cache.
 */
package com.mpaas.cdp.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * mcdp 下载文件
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public interface IMCdpDownFileApi {

    String loadUrlBySync(String debugUrl, String fileName,String spaceCode);

    String queryCacheFile(String imageUrl);

    boolean isEnableAlipayMultimedia();

    String getImageLocalPathCache(String imageKey);

    void putImageLocalPathCache(String key,String path);
}
