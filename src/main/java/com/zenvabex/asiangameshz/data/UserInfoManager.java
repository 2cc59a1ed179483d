/*
 * Stores and reads the current user as a serialized object in shared preferences under one key,
 * through a single instance created on first use.
 */
package com.zenvabex.asiangameshz.data;

import com.zenvabex.asiangameshz.base.BaseApplication;
import com.zenvabex.asiangameshz.data.bean.UserBean;
import com.brivabex.pbengineertool.model.sp.SPUtil;

public class UserInfoManager {

    private static UserInfoManager manager = null;

    String KEY_USERINFO = "key_userinfo";

    public static UserInfoManager getInstance(){
        if (manager == null){
            manager = new UserInfoManager();
        }
        return manager;
    }
    public UserBean getNowUser(){
        // Needs BaseApplication.getInstance() to be set, so it only works after the application's
        // onCreate has run.
        UserBean user = (UserBean) SPUtil.getObjectFromShare(BaseApplication.getInstance(),KEY_USERINFO);
        if (user == null){
            user = null;
        }
        return user;
    }

    public UserBean setNowUser(UserBean bean){
        SPUtil.saveObjectToShare(BaseApplication.getInstance(),KEY_USERINFO,bean);
        // Returns the same bean it saved, which lets callers chain the call.
        return bean;
    }
}
