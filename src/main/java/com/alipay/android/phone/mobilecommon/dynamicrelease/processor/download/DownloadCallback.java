/*
 * Passes transport-layer download events on to an IDynamicReleaseCallback listener. Each
 * TransportCallback hook logs, except progress, and forwards to the matching listener method,
 * tagged with the resource id and whether the download is a diff patch. The id, diff flag and
 * listener are fixed at construction, so one instance serves one download. Each forward is skipped
 * when the listener is null and is wrapped in a Throwable catch, so an exception from the listener
 * is logged as a warning and never reaches the transport layer.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.download;

import com.alipay.android.phone.mobilecommon.dynamicrelease.aidl.request.IDynamicReleaseCallback;
import com.alipay.mobile.common.transport.Request;
import com.alipay.mobile.common.transport.Response;
import com.alipay.mobile.common.transport.TransportCallback;
import com.alipay.mobile.quinox.utils.TraceLogger;

/**
 * 文件下载回调通知
 *
 */
public final class DownloadCallback implements TransportCallback {

    /**
     * May be null; every hook checks it before forwarding.
     */
    private final IDynamicReleaseCallback callback;
    /**
     * 资源Id
     */
    private final String                  resId;

    /**
     * 是否是差异下载
     */
    private final boolean                 isDiff;

    /**
     * @param resId 资源Id
     * @param diff 是否差异下载
     * @param dcb
     */
    public DownloadCallback(String resId, boolean diff, IDynamicReleaseCallback dcb) {
        // resId and diff are echoed back on every notification, so one listener can receive events
        // for several downloads and tell a full download from a diff download of the same
        // resource.
        this.callback = dcb;

        this.resId = resId;
        this.isDiff = diff;
    }

    /* (non-Javadoc)
     * @see com.alipay.mobile.common.transport.TransportCallback#onCancelled(com.alipay.mobile.common.transport.Request)
     */
    @Override
    public final void onCancelled(Request request) {
        TraceLogger.i("DynamicRelease", "onCancelled(request=" + request + ")");
        if (callback != null) {
            try {
                // Cancellation reaches the listener as its own event, separate from
                // onDownloadFailed.
                callback.onDownloadCancelled(resId, isDiff);
            } catch (Throwable th) {
                TraceLogger.w("DynamicRelease", th);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.alipay.mobile.common.transport.TransportCallback#onPreExecute(com.alipay.mobile.common.transport.Request)
     */
    @Override
    public final void onPreExecute(Request request) {
        TraceLogger.d("DynamicRelease", "onPreExecute(request=" + request + ")");
        if (callback != null) {
            try {
                callback.onPreDownload(resId, isDiff);
            } catch (Throwable th) {
                TraceLogger.w("DynamicRelease", th);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.alipay.mobile.common.transport.TransportCallback#onPostExecute(com.alipay.mobile.common.transport.Request, com.alipay.mobile.common.transport.Response)
     */
    @Override
    public final void onPostExecute(Request request, Response response) {
        TraceLogger.d("DynamicRelease", "onPostExecute(request=" + request + ", response=" + response
                                                     + ")");
        if (callback != null) {
            try {
                callback.onPostDownload(resId, isDiff);
            } catch (Throwable th) {
                TraceLogger.w("DynamicRelease", th);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.alipay.mobile.common.transport.TransportCallback#onProgressUpdate(com.alipay.mobile.common.transport.Request, double)
     */
    @Override
    public final void onProgressUpdate(Request request, double percent) {
        // Progress is forwarded without a trace log, unlike the other hooks, and percent is passed
        // through unscaled.
        if (callback != null) {
            try {
                callback.onDownloadProgressUpdate(resId, percent, isDiff);
            } catch (Throwable th) {
                TraceLogger.w("DynamicRelease", th);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.alipay.mobile.common.transport.TransportCallback#onFailed(com.alipay.mobile.common.transport.Request, int, java.lang.String)
     */
    @Override
    public final void onFailed(Request request, int code, String msg) {
        // Failures log at warning level and hand the transport's code and message to the listener
        // unchanged.
        TraceLogger.w("DynamicRelease", "onFailed(request=" + request + ", code=" + code
                                                     + ", msg=" + msg + ")");
        if (callback != null) {
            try {
                callback.onDownloadFailed(resId, code, msg, isDiff);
            } catch (Throwable th) {
                TraceLogger.w("DynamicRelease", th);
            }
        }
    }

}
