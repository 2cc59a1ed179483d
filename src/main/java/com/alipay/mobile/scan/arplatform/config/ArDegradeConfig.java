/*
 * Degrade flags parsed as JSON by ArConfigManager, which hands them out only on low-end devices;
 * ScanTaskExecutor's thread factory reads lowerThreadPriority.
 */
package com.alipay.mobile.scan.arplatform.config;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ArDegradeConfig {

    // 是否降低keypoints检测数量
    public boolean reduceKeyPointsNum;

    // 是否降低识别线程的CPU优先级
    public boolean lowerThreadPriority;
}
