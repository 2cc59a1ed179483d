// Stand-in for the mini-program container kernel (host, not rebuilt): the default logger: android.util.Log.
package com.alibaba.ariver.integration.proxy.impl;

import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

public class DefaultLoggerProxyImpl implements RVLogger.Proxy {
    @Override
    public void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    @Override
    public void w(String tag, String msg, Throwable throwable) {
        Log.w(tag, msg, throwable);
    }

    @Override
    public void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
