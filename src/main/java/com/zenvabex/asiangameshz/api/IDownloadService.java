package com.zenvabex.asiangameshz.api;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.zenvabex.asiangameshz.api.listener.MyDownloadListener;

/**
 * Downloads a file over HTTP into a folder; the framework hands it out by this class's name.
 */
public abstract class IDownloadService extends ExternalService {
    /** Saves url as dir + name in the background, then tells the listener on the main thread. */
    public abstract void download(String url, String dir, String name, MyDownloadListener listener);
}
