/*
 * Lists ad display behaviour rules, each carrying an integer value from 0 to 9 equal to its
 * declaration position.
 */
package com.mpaas.cdp;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public enum CdpBehaviorEum {
    ALWAYS(0),
    CLOSE_AFTER_SHUT(1),
    CLOSE_AFTER_MOMENT(2),
    CLOSE_EVERYDAY_TIMES(3),
    CLOSE_AFTER_TIMES(4),
    CLOSE_EVERYDAY_CLICK(5),
    CLOSE_AFTER_CLICK(6),
    CLOSE_AFTER_CLOSE(7),
    CLOSE_EVERYDAY_CLOSE(8),
    DELIVERY_PER_DAYS(9);

    /**
     * Package-private, so code outside this package reads the value through getValue.
     */
    final int value;

    CdpBehaviorEum(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
