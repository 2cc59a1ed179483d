// Stand-in for the framework's account service: the user the app logged in (api/model/UserInfoManager's, kept in the
// app's preferences) as the framework's UserInfo; none when nobody is logged in.
package com.alipay.mobile.framework.service.ext.security;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;

public class AuthService {
    public UserInfo getUserInfo() {
        String userId = LoggerFactory.getLogContext().getUserId();
        if (userId == null || userId.isEmpty()) {
            return null;
        }
        UserInfo info = new UserInfo();
        info.setUserId(userId);
        return info;
    }

    public UserInfo getLastLoginedUserInfo() {
        return getUserInfo();
    }
}
