package com.alipay.multimedia.common.logging;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * One proxied music download, as it is reported: its source, answer and result code. Submitted
 * once, when the download ends.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class MusicDownloadBehavior {
    public String url;
    public String fileId;
    public int status;
    public long contentLength;
    public int result;
    public int encrypt;
    private boolean submitted;

    public synchronized void submit() {
        if (submitted) {
            return;
        }
        submitted = true;
        LoggerFactory.getTraceLogger().info("MusicDownloadBehavior", "url=" + url + ",fileId=" + fileId
                + ",status=" + status + ",contentLength=" + contentLength + ",result=" + result + ",encrypt=" + encrypt);
    }
}
