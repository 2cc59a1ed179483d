// Stand-in for the upgrade package store: no package is ever downloaded by the stand-in check, so none is found.
package com.alipay.mobile.android.security.upgrade.service;

public class UpdatePackageManager {
    private static final UpdatePackageManager instance = new UpdatePackageManager();

    public static UpdatePackageManager getInstance() {
        return instance;
    }

    public String getUpgradeApkFilePath(String version) {
        return null;
    }
}
