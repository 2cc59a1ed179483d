package com.mpaas.mriver.resource.api.appinfo;

import com.alibaba.ariver.resource.api.models.AppModel;

/**
 * Reads what an app model says about its app.
 */
public final class AppInfoUtil {
    private AppInfoUtil() {
    }

    /** A model whose extend info has appType 1 is a web app; any other is a mini-program. */
    public static AppType getAppType(AppModel appModel) {
        if (appModel != null && appModel.getExtendInfos() != null
                && appModel.getExtendInfos().getIntValue("appType") == 1) {
            return AppType.WEB_H5;
        }
        return AppType.TINY_APP;
    }
}
