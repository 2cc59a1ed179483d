/*
 * Declares the third-party login, authorization and share calls as an ExternalService, so the
 * framework can hand out an implementation. Every call except aliAuth reports through a
 * ThirdListener rather than returning a value.
 */
package com.zenvabex.asiangameshz.api;

import android.app.Activity;

import com.alipay.mobile.framework.service.ext.ExternalService;
import com.zenvabex.asiangameshz.api.listener.ThirdListener;
import com.zenvabex.asiangameshz.api.model.ShareBean;

import java.util.Map;

/**
 * 第三方登录、授权与分享服务
 */
public abstract class IThirdService extends ExternalService {

    public abstract void weiboLogin(ThirdListener loginListener);

    public abstract void wechatLogin(ThirdListener loginListener);

    public abstract void qqLogin(ThirdListener loginListener);

    /**
     * 支付宝授权，同步返回授权结果，须在子线程调用
     */
    public abstract Map<String, String> aliAuth(Activity activity, String autoInfoStr);

    /**
     * Each share call takes its content in a ShareBean; the listener parameter, though named
     * loginListener, receives the share outcome.
     */
    public abstract void weiboShare(ShareBean shareBean, ThirdListener loginListener);

    public abstract void wechatShare(ShareBean shareBean, ThirdListener loginListener);

    public abstract void wechatcShare(ShareBean shareBean, ThirdListener loginListener);

    public abstract void aliShare(ShareBean shareBean, ThirdListener loginListener);

    public abstract void qqShare(ShareBean shareBean, ThirdListener loginListener);

    public abstract void qzoneShare(ShareBean shareBean, ThirdListener loginListener);
}
