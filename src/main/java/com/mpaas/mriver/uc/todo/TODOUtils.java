/*
 * Small helpers for checking paths and for asking whether the process is in the foreground.
 */
package com.mpaas.mriver.uc.todo;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alipay.mobile.common.fgbg.ProcessFgBgWatcher;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product", Product = ":com-mpaas-mriver-mriveruc")
public class TODOUtils {

    /**
     * A null or empty path counts as valid. Otherwise the path fails if it is exactly "/" or
     * contains "../" or "/..", so "a/../b" is rejected while "a/b" passes.
     */
    public static boolean checkPathValid(String path) {
        return TextUtils.isEmpty(path) ||
                (!TextUtils.equals(path, "/") && !path.contains("../") && !path.contains("/.."));
    }

    /**
     * Returns false when the environment service gives no application context.
     */
    public static boolean isForeground() {
        Context applicationContext = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        return applicationContext != null && ProcessFgBgWatcher.getInstance().isProcessForeground(applicationContext);
    }
}
