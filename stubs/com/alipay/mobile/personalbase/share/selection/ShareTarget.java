// Stand-in for the social SDK's share target.
package com.alipay.mobile.personalbase.share.selection;

public class ShareTarget {
    private String targetId;
    private int targetType;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }
}
