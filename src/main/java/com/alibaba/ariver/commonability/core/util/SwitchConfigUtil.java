package com.alibaba.ariver.commonability.core.util;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Arrays;

/**
 * Per-app switches read from the config service. A switch is "true" or "false" for every app, or a
 * comma-separated list of the app ids it is on for; unset, the default holds.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public final class SwitchConfigUtil {

    public static boolean getConfigBoolean(String appId, String key, boolean defaultValue) {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        String value = configService == null ? null : configService.getConfig(key, null);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        value = value.trim();
        if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
            return Boolean.parseBoolean(value);
        }
        return appId != null && Arrays.asList(value.split("\\s*,\\s*")).contains(appId);
    }
}
