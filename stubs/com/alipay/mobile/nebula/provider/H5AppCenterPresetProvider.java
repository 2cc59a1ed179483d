// Stand-in for the H5 container (Nebula, host, not rebuilt): the provider of an app's preset apps (the app center asks it through H5Utils.getProvider).
package com.alipay.mobile.nebula.provider;

import com.alipay.mobile.nebula.appcenter.H5PresetPkg;

import java.io.InputStream;
import java.util.Set;

public interface H5AppCenterPresetProvider {
    InputStream getPresetAppInfo();

    InputStream getPresetAppInfoObject();

    String getTinyCommonApp();

    Set<String> getCommonResourceAppList();

    H5PresetPkg getH5PresetPkg();

    Set<String> getEnableDegradeApp();
}
