/*
 * A NanoHTTPD server bound to the given ip and port that routes every request to one handler. That
 * handler is chosen once at construction by a config switch: the multi-instance handler when the
 * switch is on, otherwise AllCachedHttpHandler. The public control methods forward to the same
 * handler.
 */
package com.alipay.multimedia.network;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.network.multicache.MultiCachedHttpHandler;

import org.nanohttpd.protocols.http.NanoHTTPD;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class HttpServer extends NanoHTTPD {
    private IMusicHttpHandler mMusicHttpHandler;

    public HttpServer(String ip, int port) {
        super(ip, port);
        // The handler is stored before it is registered, so the error-code, stop and release calls
        // reach the instance that serves the requests.
        mMusicHttpHandler = createHttpHandler();
        setHTTPHandler(mMusicHttpHandler);
    }

    private static IMusicHttpHandler createHttpHandler() {
        //开关打开时使用多实例代理，否则使用单实例代理
        return PlayerConf.supportMultiInsCacheSwitchOn() ? new MultiCachedHttpHandler()
                : new AllCachedHttpHandler();
    }

    /**
     * 获取当前下载的错误码
     */
    public int getErrorCode(String key) {
        return mMusicHttpHandler.getErrorCode(key);
    }

    /**
     * 停止当前的下载
     */
    public void stopMusicFile(String key, boolean isCancel) {
        mMusicHttpHandler.stopMusicFile(key, isCancel);
    }

    /**
     * 终止http代理
     */
    public void release(String key) {
        mMusicHttpHandler.release(key);
    }
}
