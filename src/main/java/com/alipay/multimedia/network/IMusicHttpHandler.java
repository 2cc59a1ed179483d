/*
 * Extends the NanoHTTPD request-handler contract with per-resource control: handle serves each
 * request, while callers query the error code, stop or release a resource by uri.
 */
package com.alipay.multimedia.network;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.nanohttpd.protocols.http.IHTTPSession;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.util.IHandler;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public interface IMusicHttpHandler extends IHandler<IHTTPSession, Response> {

    /**
     * @param uri：当前代理的资源
     * @return 返回当前代理uri的错误码。若当前没有代理的资源，则返回0
     */
    int getErrorCode(String uri);

    /**
     * 停止资源的 http代理
     *
     * @param uri：需要停止的资源
     * @param isError：是否抛出播放下载错误
     */
    void stopMusicFile(String uri, boolean isError);

    /**
     * 释放http资源
     */
    void release(String uri);

}
