/*
 * Holds one Alipay account waiting to be bound to the user, identified by its uid and nickname,
 * and exposes it read-only through getters.
 */
package com.zenvabex.asiangameshz.api.model;

import java.io.Serializable;

/**
 * 待绑定的一站通（支付宝）账号
 */
public class AlipayAccountBean implements Serializable {

    private String alipayUid;
    private String nickName;

    public String getAlipayUid() {
        return alipayUid;
    }

    public String getNickName() {
        return nickName;
    }
}
