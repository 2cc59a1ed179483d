// Stand-in for the open platform container kernel (the mPaaS mariver kernel, host, not rebuilt): a cached Taobao access token ({"accessToken", "expireTime"} JSON; failed once it expired).
package com.mpaas.mariver.jsapi.security;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class TBAccessToken {
    public String accessToken;
    public long expireTime;

    public TBAccessToken(String json) {
        try {
            JSONObject object = JSON.parseObject(json);
            accessToken = object.getString("accessToken");
            expireTime = object.getLongValue("expireTime");
        } catch (RuntimeException e) {
            accessToken = null;
        }
    }

    public boolean isFailure() {
        return expireTime > 0 && expireTime < System.currentTimeMillis();
    }
}
