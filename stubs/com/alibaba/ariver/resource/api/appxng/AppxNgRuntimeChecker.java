// Stand-in for the mini-program container kernel (host, not rebuilt): whether an app needs the appx-ng solo package (its extend info "appxNgSoloPackageType" is 1).
package com.alibaba.ariver.resource.api.appxng;

import com.alibaba.ariver.resource.api.models.AppModel;

public class AppxNgRuntimeChecker {
    public static boolean requireAppxNgSoloPackage(AppModel appModel) {
        return appModel != null && appModel.getExtendInfos() != null
                && appModel.getExtendInfos().getIntValue("appxNgSoloPackageType") == 1;
    }
}
