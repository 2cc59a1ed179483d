/*
 * Strategy kinds passed to OnStrategyPrepareListener; ArStrategyManager only ever sends AR.
 */
package com.alipay.mobile.scan.arplatform.app.strategy;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public enum StrategyType {
    AR, // AR策略
    AR_WITH_SOURCE // 带出处信息的AR策略
}
