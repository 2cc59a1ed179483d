/*
 * Serializable holder for a single string, SignInfo, exposed through a plain getter and setter.
 */
package com.zenvabex.asiangameshz.api.model;

import java.io.Serializable;

public class AliBean implements Serializable {

    private String SignInfo;

    public String getSignInfo() {
        return SignInfo;
    }

    public void setSignInfo(String SignInfo) {
        this.SignInfo = SignInfo;
    }
}
