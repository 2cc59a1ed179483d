package com.mpaas.common.ui.api.widget.font;

/**
 * 字号档位计算接口
 *
 */
public interface  TextSizeGearGetter {
    /**
     * 获取当前字号档位。
     * @return 回调Gear为: -1：小  0：标准    1：大   2：超大
     */
    int getCurrentGear();
}
