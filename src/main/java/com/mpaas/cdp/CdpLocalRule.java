/*
 * Local rules, each paired with a fixed numeric code that getValue() returns.
 */
package com.mpaas.cdp;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 规则
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public enum CdpLocalRule {
    /**
     * Codes run from 0 to 6 in declaration order, so they equal ordinal() now; reordering would
     * break that while getValue() stays put.
     */
    LBS(0), FEEDBACK_CLICKREALTIMEREPORT(1), FEEDBACK_SHOWREALTIMEREPORT(2), FEEDBACK_CLOSEREALTIMEREPORT(3),RPC_WITHOUT_CACHE(4),PRELOAD(5),CHECK_INCREMENT_AD(6);

    private final int value;

    /**
     * 私有构造方法
     *
     * @param value 规则值
     */
    private CdpLocalRule(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
