/*
 * Relays download events from the upgrade downloader to MainActivity's progress dialog. Each
 * callback posts its work with runOnUiThread, so the dialog methods run on the UI thread whichever
 * thread reports the event. The prepare event shows the dialog and the progress event updates it.
 * The cancel, finish and failure events all close it, and failure also shows a toast. The
 * notification-config callback does nothing.
 */
package com.zenvabex.asiangameshz.ui.util;

import android.widget.Toast;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadCallback;
import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUToast;
import com.zenvabex.asiangameshz.ui.activity.MainActivity;

/**
 * 下载回调
 */
public class DownloadCallback implements UpgradeDownloadCallback {

    /**
     * The activity whose dialog methods every callback drives; it is set once in the constructor.
     */
    private MainActivity upgradeActivity;

    public DownloadCallback(MainActivity downloadApkActivity) {
        upgradeActivity = downloadApkActivity;
    }

    @Override
    public void onLoadNotificationConfig(UpgradeDownloadRequest upgradeDownloadRequest) {
    }

    @Override
    public void onPrepare(UpgradeDownloadRequest upgradeDownloadRequest) {
        // 准备阶段，显示进度框
        upgradeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                upgradeActivity.showDownloadProgressDialog();
            }
        });
    }

    @Override
    public void onProgress(UpgradeDownloadRequest upgradeDownloadRequest, final int percent) {
        // 更新下载进度
        upgradeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                upgradeActivity.updateDownloadProgressDialog(percent);
            }
        });
    }

    @Override
    public void onCancel(UpgradeDownloadRequest upgradeDownloadRequest) {
        upgradeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                upgradeActivity.cancelDownloadProgressDialog();
            }
        });
    }

    /**
     * A finished download only closes the dialog; the path argument is not used here.
     */
    @Override
    public void onFinish(UpgradeDownloadRequest upgradeDownloadRequest, String path) {
        // 下载完毕

        upgradeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                upgradeActivity.cancelDownloadProgressDialog();
            }
        });
    }

    @Override
    public void onFailed(UpgradeDownloadRequest upgradeDownloadRequest, int errorCode, String message) {
        // 下载失败回调

        upgradeActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                upgradeActivity.cancelDownloadProgressDialog();

                // R here is the UI library's resource class imported above, so toast_false is its
                // drawable, not one from the app's own resources.
                AUToast.makeToast(upgradeActivity, R.drawable.toast_false, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
