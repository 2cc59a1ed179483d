/*
 * Registry of App lifecycle callbacks. DefaultRVToolsManagerImpl creates a new
 * AppLifeCycleManagerImpl for it on each install.
 */
package com.alibaba.ariver.tools.core;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * App生命周期管理
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public interface RVToolsAppLifeCycleManager {

    void registerAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback);

    void unregisterAppLifeCycleCallback(RVToolsAppLifeCycleCallback callback);
}
