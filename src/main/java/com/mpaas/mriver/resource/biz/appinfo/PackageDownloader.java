/*
 * The single shared entry point for package downloads. It first tells the callback the download
 * url, then gives the request and callback to the network proxy's addDownload, which does the
 * transfer.
 */
package com.mpaas.mriver.resource.biz.appinfo;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;
import com.mpaas.mriver.resource.api.MRResourceNetworkProxy;

/**
 * Downloads an app's package through the container's resource network.
 */
public final class PackageDownloader {
    private static final PackageDownloader INSTANCE = new PackageDownloader();

    private PackageDownloader() {
    }

    public static PackageDownloader getInstance() {
        return INSTANCE;
    }

    public void download(PackageDownloadRequest request, PackageDownloadCallback callback) {
        if (callback != null) {
            // onPrepare runs on the caller's thread before the download is handed on. A null
            // callback is still passed to the proxy.
            callback.onPrepare(request.getDownloadUrl());
        }
        RVProxy.get(MRResourceNetworkProxy.class).addDownload(request, callback);
    }
}
