/*
 * Wraps the bindable accounts found for a phone number; getAccountList returns null until the
 * field has been set.
 */
package com.zenvabex.asiangameshz.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * 手机号下待绑定的一站通账号列表
 */
public class AlipayAccountListBean implements Serializable {

    private List<AlipayAccountBean> accountList;

    public List<AlipayAccountBean> getAccountList() {
        return accountList;
    }
}
