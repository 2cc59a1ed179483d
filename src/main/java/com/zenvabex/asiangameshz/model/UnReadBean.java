/*
 * Serializable bean that keeps the unread count as a String; the setter stores it without parsing.
 */
package com.zenvabex.asiangameshz.model;

import java.io.Serializable;

/**
 * 消息未读数
 */
public class UnReadBean implements Serializable {
    private String UnReadCount;

    public String getUnReadCount() {
        return UnReadCount;
    }

    public void setUnReadCount(String unReadCount) {
        UnReadCount = unReadCount;
    }
}
