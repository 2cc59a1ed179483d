/*
 * Holds the request base URLs for a debug and an online environment, the aliases that choose the
 * active set, and the user-facing error texts.
 */
package com.zenvabex.asiangameshz.data.net;

/**
 *描述 : 网络框架初始化配置类
 */
public class NetConstant {
    //调试环境
    public static final String APPCODE = "Shareb";
    public static final String DEBUG_HTTP_HEAD_URL = "http://203.0.113.10:8080/open/api/";
    public static final String DEBUG_HTTPS_HEAD_URL = "";
    public static final String DEBUG_FILE_HEAD_URL = "";
    public static final String DEBUG_IMAGE_HEAD_URL = "";
    public static final String DEBUG_SHARE_URL="";

    //线上环境
    public static final String ONLINE_HTTP_HEAD_URL = "http://api.service.example/open/api/";
    public static final String ONLINE_HTTPS_HEAD_URL = "";
    public static final String ONLINE_FILE_HEAD_URL = "";
    public static final String ONLINE_IMAGE_HEAD_URL = "";
    public static final String ONLINE_SHARE_URL="";

    /**
     * All five active aliases point at the online values. AppRepository reads ONLINE_HTTP_HEAD_URL
     * itself, so changing HTTP_HEAD_URL alone does not move the Retrofit base URL.
     */
    public static final String HTTP_HEAD_URL = ONLINE_HTTP_HEAD_URL;//net header url
    public static final String HTTPS_HEAD_URL = ONLINE_HTTPS_HEAD_URL;//net header url
    public static final String FILE_HEAD_URL = ONLINE_FILE_HEAD_URL;//upload file url
    public static final String IMAGE_HEAD_URL = ONLINE_IMAGE_HEAD_URL;//image load url
    public static final String SHARE_URL = ONLINE_SHARE_URL;//invite share url

    /**
     * Chinese messages for, in order: communication error, server error, connection timeout,
     * connection exception, unknown error, request failure, request error and data parsing error.
     */
    public static final String errCommon = "网络通信错误";
    public static final String errServer = "服务器错误";
    public static final String errTimeOutException = "网络连接超时";
    public static final String errConnectException = "网络连接异常";
    public static final String errUnknown = "未知错误";
    public static final String errFail = "网络请求失败";
    public static final String errRequest = "网络请求错误";
    public static final String errParse = "数据解析错误";
}
