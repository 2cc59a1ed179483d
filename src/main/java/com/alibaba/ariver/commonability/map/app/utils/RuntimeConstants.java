/*
 * Answers two questions about the running process from the context that ProcessUtils holds: is
 * debugging on, and is this the app's main process.
 */
package com.alibaba.ariver.commonability.map.app.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Facts of the running process: a debug build (or the kernel's debug switch), and the app's main process.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public enum RuntimeConstants {
    INSTANCE;

    /**
     * True if the kernel's switch is on or the app is flagged debuggable; with no context, only
     * the kernel switch counts.
     */
    public boolean isDebug() {
        Context context = ProcessUtils.getContext();
        return RVKernelUtils.isDebug()
                || (context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    /**
     * A null context counts as main; otherwise the process name must equal the package name, so
     * "pkg:remote" is not main.
     */
    public boolean isMainProcess() {
        Context context = ProcessUtils.getContext();
        return context == null || context.getPackageName().equals(Application.getProcessName());
    }
}
