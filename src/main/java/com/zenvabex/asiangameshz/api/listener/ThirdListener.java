/*
 * Callback with three outcomes, of which only success carries data.
 */
package com.zenvabex.asiangameshz.api.listener;

import java.util.Map;

/**
 * 第三方登录、分享的结果回调
 */
public interface ThirdListener {

    /**
     * 成功：登录时带用户信息（plat、openId 等），分享时为空
     */
    void onComplete(Map<String, String> map);

    void onError();

    void onCancel();
}
