/*
 * Holds one process-wide HttpServer on the loopback address, built and started the first time
 * getInstance or getRequestUrl touches the holder class. The instance methods pass per-URI error
 * queries, stops and releases straight to that server.
 */
package com.alipay.multimedia.network;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.utils.MusicUtils;

import java.io.IOException;

/**
 * The local caching proxy: one HttpServer on 127.0.0.1 and a free port, started on first use.
 * Players fetch proxied music from {@link #getRequestUrl()}.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class LocalNetworkProxy {
    private static final MLog logger = MusicUtils.getPlayLogger("LocalNetworkProxy");
    private static final String IP = "127.0.0.1";

    private final HttpServer mServer;

    private LocalNetworkProxy() {
        // Port 0 lets the system pick a free port, which getRequestUrl reads back from the server.
        mServer = new HttpServer(IP, 0);
        try {
            mServer.start();
        } catch (IOException e) {
            // A failed start is only logged, and the instance is still created and returned.
            logger.e("proxy start failed", e);
        }
    }

    public static LocalNetworkProxy getInstance() {
        return InnerClass.mIns;
    }

    public static String getRequestUrl() {
        return "http://" + IP + ":" + getInstance().mServer.getListeningPort() + "/";
    }

    public int getErrorCode(String uri) {
        return mServer.getErrorCode(uri);
    }

    public void stopMusicFile(String uri, boolean isCancel) {
        mServer.stopMusicFile(uri, isCancel);
    }

    public void release(String uri) {
        mServer.release(uri);
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
    private static class InnerClass {
        /**
         * The JVM initializes this holder once, on first access, so the server is built a single
         * time without explicit locking.
         */
        private static final LocalNetworkProxy mIns = new LocalNetworkProxy();
    }
}
