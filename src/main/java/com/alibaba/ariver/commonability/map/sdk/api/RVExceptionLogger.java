/*
 * Defines a callback that receives a level and a code for downloader exceptions.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface RVExceptionLogger {
	public void onDownloaderException(int level, int code);
}
