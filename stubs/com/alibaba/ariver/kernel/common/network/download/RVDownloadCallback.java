// Stand-in for the mini-program container kernel (host, not rebuilt): the outcome of a download.
package com.alibaba.ariver.kernel.common.network.download;

public interface RVDownloadCallback {
    void onFinish(String path);

    void onFailed(String path, int errorCode, String errorMsg);
}
