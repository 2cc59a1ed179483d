// Stand-in for the mini-program container kernel (host, not rebuilt): the outcome of a plug-in download.
package com.alibaba.ariver.resource.api;

public interface PluginDownloadCallback {
    void onSuccess();

    void onFailed(int code, String message);
}
