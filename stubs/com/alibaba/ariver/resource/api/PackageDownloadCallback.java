// Stand-in for the mini-program container kernel (host, not rebuilt): the progress and outcome of a package download.
package com.alibaba.ariver.resource.api;

public interface PackageDownloadCallback {
    void onPrepare(String url);

    void onProgress(String url, int progress);

    void onCancel(String url);

    void onFinish(String path);

    void onFailed(String url, int errorCode, String errorMsg);
}
