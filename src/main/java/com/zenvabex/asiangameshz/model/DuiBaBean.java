/*
 * Serializable holder for one url string, which has no setter and is read through getUrl.
 */
package com.zenvabex.asiangameshz.model;

import java.io.Serializable;

/**
 * 兑吧免登录地址
 */
public class DuiBaBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
