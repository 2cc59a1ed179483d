// Stand-in for the web map SDK (not rebuilt): its log, written through the proxy the app gives.
package com.alipay.mobile.map.web.core;

public final class WebLog {
    private static volatile Proxy sProxy;

    public interface Proxy {
        void d(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, Throwable e);
    }

    private WebLog() {
    }

    public static void setProxy(Proxy proxy) {
        sProxy = proxy;
    }

    public static void d(String tag, String msg) {
        Proxy proxy = sProxy;
        if (proxy != null) {
            proxy.d(tag, msg);
        }
    }
}
