// Stand-in for the Alipay auth SDK: the user is the one named by the system property "signin.openId"
// (authorizes, the auth code is that id) or, when it is unset, a user who cancels.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        String openId = System.getProperty("signin.openId", "");
        if (openId.isEmpty()) {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        } else {
            result.put("resultStatus", "9000");
            result.put("result", "success=true&result_code=200&auth_code=" + openId + "&user_id=" + openId);
            result.put("memo", "");
        }
        return result;
    }
}
