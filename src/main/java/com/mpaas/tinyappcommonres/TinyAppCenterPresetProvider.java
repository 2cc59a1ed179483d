/*
 * Supplies the preset setup for the tiny-app common resource package. One fixed app id names that
 * package. The id is returned by getTinyCommonApp, wrapped in the set from
 * getCommonResourceAppList, and keys the static preset map that getH5PresetPkg hands out together
 * with the assets path. Both preset-info stream methods return null, as does getEnableDegradeApp.
 */
package com.mpaas.tinyappcommonres;

import com.alipay.mobile.nebula.appcenter.H5PresetInfo;
import com.alipay.mobile.nebula.appcenter.H5PresetPkg;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TinyAppCenterPresetProvider implements H5AppCenterPresetProvider {

    protected final static String TAG                               = "H5AppCenterPresetProviderImpl";

    /**
     * The single app id used across this class: as the tiny common app, as the only
     * common-resource app, and as the preset map key.
     */
    protected final static String TINY_COMMON_APP                   = "66666692";

    /**
     * Folder prefix ending in a separator, so it reads "MpaasTinyAppCommonRes/" where the
     * separator is "/".
     */
    protected static final String TINY_APP_COMMON_RES_ASSETS_PATH = "MpaasTinyAppCommonRes" + File.separator;

    protected final static Map<String, H5PresetInfo> NEBULA_LOCAL_PACKAGE_APP_IDS = new HashMap<>();

    static {
        H5PresetInfo h5PresetInfo = new H5PresetInfo();
        h5PresetInfo.appId = TINY_COMMON_APP;
        h5PresetInfo.version = "1.14.1";
        h5PresetInfo.downloadUrl = "";
        NEBULA_LOCAL_PACKAGE_APP_IDS.put(TINY_COMMON_APP, h5PresetInfo);
    }

    @Override
    public InputStream getPresetAppInfo() {
        return null;
    }

    @Override
    public InputStream getPresetAppInfoObject() {
        return null;
    }

    @Override
    public String getTinyCommonApp(){
        return TINY_COMMON_APP;
    }

    /**
     * 指定哪些小程序需要做公共资源包的
     */
    public Set<String> getCommonResourceAppList() {
        // Built anew on each call, so a caller that changes the set leaves later calls unaffected.
        Set<String> appIdList = new HashSet<>();
        appIdList.add(getTinyCommonApp());
        return appIdList;
    }

    /**
     * 小程序公共资源包中心预置信息
     */
    public H5PresetPkg getH5PresetPkg() {
        H5PresetPkg h5PresetPkg = new H5PresetPkg();
        h5PresetPkg.setPreSetInfo(NEBULA_LOCAL_PACKAGE_APP_IDS);
        h5PresetPkg.setPresetPath(TINY_APP_COMMON_RES_ASSETS_PATH);
        return h5PresetPkg;
    }

    public Set<String> getEnableDegradeApp() {
        return null;
    }
}
