/*
 * Declares one callback that receives a chosen real URL, its JSON extra, and flags for an
 * encrypted URL and a file id.
 */
package com.alipay.multimedia.excache.interf;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public interface IUrlSelector {

    void onUrlSelected(String realUrl, String jsonExtra, boolean isEncryptUrl, boolean isFileId);
}
