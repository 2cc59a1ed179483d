/*
 * Callback registered with RVToolsAppLifeCycleManager to be told when an App is hidden or exits.
 */
package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.App;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 全局 App 级别 Callback
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public interface RVToolsAppLifeCycleCallback {

    void onAppHide(App app);

    void onAppExit(App app);
}
