/*
 * Receives version-check results and forwards only two of them to MainActivity, each on the UI
 * thread. An already-downloaded package leads to the install dialog, and an offered new version
 * leads to the download dialog. The start, updating, exception, invalid-data, no-new-version and
 * limit callbacks have empty bodies, so those outcomes produce no UI here.
 */
package com.zenvabex.asiangameshz.ui.util;

import android.app.Activity;

import com.alipay.mobile.android.security.upgrade.service.UpdatePackageManager;
import com.alipay.mobile.upgrade.service.mpaas.MPaaSCheckVersionService;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.zenvabex.asiangameshz.ui.activity.MainActivity;

/**
 * 检查版本回调函数
 */

public class UpgradeCallBack implements MPaaSCheckVersionService.MPaaSCheckCallBack {

    /**
     * Set once in the constructor. The two forwarding callbacks use this activity rather than
     * their own activity argument.
     */
    private MainActivity upgradeActivity;

    public UpgradeCallBack(MainActivity activity) {
        upgradeActivity = activity;
    }

    public void startCheck() {
        // 开始进行版本检查
    }

    public void isUpdating() {
        // 当前正在下载更新包中
    }

    public void onException(Throwable e) {
        // 检查升级时出现的异常
    }

    public void dealDataInValid(Activity activity, ClientUpgradeRes upgradeRes) {
    }

    public void dealHasNoNewVersion(Activity activity, ClientUpgradeRes upgradeRes) {
        //无版本更新
    }

    /**
     * The APK path is looked up from UpdatePackageManager by upgradeRes.upgradeVersion inside the
     * UI runnable. checkResult is passed on unchanged to showInstallDialog.
     */
    public void alreadyDownloaded(Activity activity, ClientUpgradeRes upgradeRes, boolean checkResult) {
        // 本地已下载好,可以直接安装
        upgradeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String apkPath = UpdatePackageManager.getInstance().getUpgradeApkFilePath(
                        upgradeRes.upgradeVersion);
                upgradeActivity.showInstallDialog(apkPath, checkResult);
            }
        });
    }

    /**
     * Passes the whole response and the isForce flag to showDownloadDialog, which decides how the
     * upgrade prompt is presented.
     */
    public void showUpgradeDialog(Activity activity, ClientUpgradeRes clientUpgradeRes, boolean isForce) {
        upgradeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                upgradeActivity.showDownloadDialog(clientUpgradeRes, isForce);
            }
        });
    }

    public void onLimit(Activity activity, ClientUpgradeRes upgradeRes, String message) {
        //更新受限，message为受限原因
    }
}
