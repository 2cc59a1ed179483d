/*
 * Returns the application context from the environment service found through RVProxy; the result
 * of that lookup is used without a null check.
 */
package com.mpaas.mriver.resource.api.util;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

/**
 * 获取Context
 *
 */
public class MRAppUtil {
    public static Context getAppContext() {
        return RVProxy.get(RVEnvironmentService.class).getApplicationContext();
    }

}
