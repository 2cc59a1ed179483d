// Stand-in for the upgrade SDK's download callback (the upgrade server can't be had): the stages of a package download.
package com.alipay.mobile.android.security.upgrade.download.normal;

public interface UpgradeDownloadCallback {
    void onLoadNotificationConfig(UpgradeDownloadRequest request);

    void onPrepare(UpgradeDownloadRequest request);

    void onProgress(UpgradeDownloadRequest request, int percent);

    void onCancel(UpgradeDownloadRequest request);

    void onFinish(UpgradeDownloadRequest request, String path);

    void onFailed(UpgradeDownloadRequest request, int errorCode, String message);
}
