package com.zenvabex.asiangameshz.api.model;

import android.content.Context;

import com.zenvabex.asiangameshz.api.model.sp.SPUtil;

/**
 * Keeps the logged-in user as one object stored through SPUtil under KEY_USERINFO; null means nobody is logged in.
 */
public class UserInfoManager {
    private static final UserInfoManager manager = new UserInfoManager();
    private static final String KEY_USERINFO = "key_userinfo";

    public static UserInfoManager getInstance() {
        return manager;
    }

    public UserBean getNowUser(Context context) {
        return (UserBean) SPUtil.getObjectFromShare(context, KEY_USERINFO);
    }

    /** Stores the user; null logs out. Returns the same bean it was given. */
    public UserBean setNowUser(Context context, UserBean bean) {
        SPUtil.saveObjectToShare(context, KEY_USERINFO, bean);
        return bean;
    }

    /** The logged-in user's id, or null. */
    public String getUserId(Context context) {
        UserBean user = getNowUser(context);
        return user == null || user.getEs_user() == null ? null : user.getEs_user().getId();
    }

    /** The logged-in user's record, or null. */
    public UserBean.EsUserBean getUser(Context context) {
        UserBean user = getNowUser(context);
        return user == null ? null : user.getEs_user();
    }
}
