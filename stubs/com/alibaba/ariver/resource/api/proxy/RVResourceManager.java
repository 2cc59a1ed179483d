// Stand-in for the mini-program container kernel (host, not rebuilt): the app package store (download, install).
package com.alibaba.ariver.resource.api.proxy;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;

public interface RVResourceManager extends Proxiable {
    boolean isAvailable(AppModel appModel);

    void installApp(AppModel appModel, PackageInstallCallback callback);

    void downloadApp(AppModel appModel, boolean isUrgent, PackageDownloadCallback callback);

    void downloadApp(AppModel appModel, boolean isUrgent, PackageDownloadCallback callback, Bundle bundle);

    boolean isDownloaded(AppModel appModel);

    String getInstallPath(AppModel appModel);

    String getInstalledAppVersion(String appId);

    void deleteInstallStatus(String appId);

    void deleteDownloadPackage(AppModel appModel);
}
