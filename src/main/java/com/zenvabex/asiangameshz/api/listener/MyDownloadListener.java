package com.zenvabex.asiangameshz.api.listener;

/**
 * Told once whether a download of IDownloadService completed.
 */
public interface MyDownloadListener {
    void onComplete(boolean complete);
}
