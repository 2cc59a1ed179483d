// Stand-in for the open platform container kernel (the mPaaS mariver kernel, host, not rebuilt): the header names of an mtop call.
package com.mpaas.mariver.app.api.mtop;

public class MtopHeadUtils {
    public static final String KEY_APP_ID = "x-mini-appid";
    public static final String KEY_APP_KEY = "x-mini-appkey";
    public static final String KEY_REQ_KEY = "x-req-appkey";
    public static final String KEY_BIZ_DATA = "x-biz-data";
    public static final String KEY_ACT = "x-act";
}
