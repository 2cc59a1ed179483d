/*
 * Its methods are called from DownloadTaskManager's pool thread, not the main thread, with the
 * request that was passed to download.
 */
package com.mpaas.mriver.resource.biz.download;

/**
 * The outcome of a download.
 */
public abstract class H5DownloadListener {
    public abstract void onDownloadFinished(H5DownloadRequest request, String savePath);

    public abstract void onDownloadFailed(H5DownloadRequest request, int errorCode, String errorMessage);
}
