// Stand-in for the mini-program container kernel (host, not rebuilt): an app's entry from its model; preparing an app's
// package (download, then install).
package com.alibaba.ariver.resource.content;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;

public class ResourceUtils {
    public static EntryInfo getEntryInfo(AppModel appModel) {
        EntryInfo entryInfo = new EntryInfo();
        if (appModel != null && appModel.getAppInfoModel() != null) {
            entryInfo.title = appModel.getAppInfoModel().getName();
        }
        return entryInfo;
    }

    /** Downloads and installs the package of the app's stored info (of that version); the callback gets the outcome. */
    public static void prepare(String appId, String version, final PackageInstallCallback callback) {
        final AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(appId).version(version));
        final RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
        if (appModel == null || resourceManager == null) {
            callback.onResult(false, "no app info for " + appId + " " + version);
            return;
        }
        resourceManager.downloadApp(appModel, true, new PackageDownloadCallback() {
            @Override
            public void onPrepare(String url) {
            }

            @Override
            public void onProgress(String url, int progress) {
            }

            @Override
            public void onCancel(String url) {
                callback.onResult(false, "download cancelled");
            }

            @Override
            public void onFinish(String path) {
                resourceManager.installApp(appModel, callback);
            }

            @Override
            public void onFailed(String url, int errorCode, String errorMsg) {
                callback.onResult(false, errorMsg);
            }
        });
    }
}
