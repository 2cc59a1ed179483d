/*
 * Display styles, each carrying a numeric code read through getValue().
 */
package com.mpaas.cdp;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 表现形式
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public enum CdpMultiStyleEum {
    /**
     * Codes run from 0 to 13 in declaration order across both lines. A new constant needs its own
     * code written in, because the compiler accepts duplicate codes.
     */
    ROTATION(0), LIST(1), BANNER(2), ANNOUNCEMENT(3), MESSAGE(4), LAUNCHER(5), SUBSCRIPT(6), NOTIFY(7), SDKCONFIG(8),
    TAB(9), SERCHKEY(10), IMMERSION(11), BUOY(12), WORDS(13);


    private final int value;

    /**
     * 私有构造方法
     *
     * @param value 样式值
     */
    private CdpMultiStyleEum(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
