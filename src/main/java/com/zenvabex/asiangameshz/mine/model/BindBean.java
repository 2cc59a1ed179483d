/*
 * Serializable binding state for four third-party platforms, each held as a separate BindUserBean.
 * A null field marks that platform as not bound, so each field must be null-checked on its own.
 */
package com.zenvabex.asiangameshz.mine.model;

import java.io.Serializable;

/**
 * 第三方帐号绑定状态：已绑定的平台有值，未绑定的为null
 */
public class BindBean implements Serializable {
    private BindUserBean es_user_alipay;
    private BindUserBean es_user_sina;
    private BindUserBean es_user_weixin;
    private BindUserBean es_user_qq;

    public BindUserBean getEs_user_alipay() {
        return es_user_alipay;
    }

    public BindUserBean getEs_user_sina() {
        return es_user_sina;
    }

    public BindUserBean getEs_user_weixin() {
        return es_user_weixin;
    }

    public BindUserBean getEs_user_qq() {
        return es_user_qq;
    }

    /**
     * 一个绑定的帐号
     */
    public static class BindUserBean implements Serializable {
        /**
         * All four values are strings with no setters; any of them may be null even when the
         * platform object itself is present.
         */
        private String userId;
        private String openId;
        private String nickName;
        private String headUrl;

        public String getUserId() {
            return userId;
        }

        public String getOpenId() {
            return openId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

    }
}
