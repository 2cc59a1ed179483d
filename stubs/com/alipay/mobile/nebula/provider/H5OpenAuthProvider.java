// Stand-in for the H5 container's open-auth provider (a sign-in service, not rebuilt): the host registers one, if any,
// with H5Utils.setProvider.
package com.alipay.mobile.nebula.provider;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public interface H5OpenAuthProvider {
    interface OnGetAuthListener {
        void onResult(JSONObject result);
    }

    void getAuthCode(Activity activity, String appId, String authType, String callbackUrl, List<String> scopeNicks,
                     String isvAppId, Map<String, Object> extInfo, boolean showDialog, OnGetAuthListener listener);
}
