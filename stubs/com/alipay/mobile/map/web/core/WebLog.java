// Stand-in for the web map SDK (not rebuilt; compile-only: no job uses the web back end): where its logs go.
package com.alipay.mobile.map.web.core;

public class WebLog {
    private static Proxy sProxy;

    public interface Proxy {
        void d(String tag, String msg);

        void e(String tag, String msg);

        void e(String tag, Throwable e);
    }

    public static void setProxy(Proxy proxy) {
        sProxy = proxy;
    }
}
