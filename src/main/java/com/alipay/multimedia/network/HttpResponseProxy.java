/*
 * Pairs an Apache HttpResponse with its status code and download duration; -1 marks a value not
 * yet set.
 */
package com.alipay.multimedia.network;

import com.alipay.mobile.framework.MpaasClassInfo;

import org.apache.http.HttpResponse;

/**
 * 包装httpResponse
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class HttpResponseProxy {
    public HttpResponse httpResponse         = null;
    public int          statusCode           = -1;
    public long         downloadDuration     = -1;
}
