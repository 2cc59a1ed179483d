package com.mpaas.mriver.resource.api.appinfo;

import com.alibaba.fastjson.JSONArray;

/**
 * The answer of the package query: a result code ("1000" is success) and the app models found.
 */
public class AppRes {
    public static final String SUCCESS = "1000";
    public String resultCode;
    public String resultMsg;
    public JSONArray data;

    public boolean isSuccess() {
        return SUCCESS.equals(resultCode);
    }
}
