/*
 * Defines the callback that hands prepared strategy data to its consumer. ArStrategyManager calls
 * it with StrategyType.AR, its postcode, a list of model paths to add and a list to remove; either
 * list may be null.
 */
package com.alipay.mobile.scan.arplatform.app.strategy;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class StrategyManager {
    public static final String TAG = "StrategyManager";

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    public interface OnStrategyPrepareListener {
        /**
         * 策略加载前数据准备完成并回调此监听
         *
         * @param strategy 策略类型，AR/AR_WITH_SOURCE
         * @param info 回调参数
         */
        void onStrategyPrepare(StrategyType strategy, Object... info);
    }
}
