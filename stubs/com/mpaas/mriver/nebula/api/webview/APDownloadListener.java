// Stand-in for the container's web view API (host, not rebuilt): a download the page asked for.
package com.mpaas.mriver.nebula.api.webview;

public interface APDownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
