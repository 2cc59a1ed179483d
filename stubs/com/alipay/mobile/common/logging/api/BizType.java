// Stand-in for the framework's log business types.
package com.alipay.mobile.common.logging.api;

public enum BizType {
    SHARE("share"),
    CDP("cdp");

    private final String desc;

    BizType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
