package com.zenvabex.asiangameshz.data.bean;

import java.io.Serializable;

/**
 * Serializable holder for a single SignInfo string.
 */
public class AliBean implements Serializable {

    private String SignInfo;

    public String getSignInfo() {
        return SignInfo;
    }

    public void setSignInfo(String SignInfo) {
        this.SignInfo = SignInfo;
    }
}
