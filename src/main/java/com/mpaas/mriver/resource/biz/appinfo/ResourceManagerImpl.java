/*
 * Manages app package files: it checks whether a package is installed, installs it, downloads it,
 * finds its install directory, and deletes installs and downloaded packages. The install path is
 * read from AppStatusStorage by app id, version and package kind. It falls back to the md5-derived
 * path from AppPackageHelper when the stored path is empty or lacks "MriverInstallApps". A
 * download skips all work when the package is already downloaded; otherwise it builds a
 * PackageDownloadRequest for PackageDownloader.
 */
package com.mpaas.mriver.resource.biz.appinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.appxng.AppxNgRuntimeChecker;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.mpaas.mriver.resource.biz.install.AppPackageHelper;
import com.mpaas.mriver.resource.storage.dbdao.AppInfoStorage;
import com.mpaas.mriver.resource.storage.dbdao.AppStatusStorage;

import java.io.File;
import java.util.List;

public class ResourceManagerImpl implements RVResourceManager {

    private static final String TAG = "AriverRes:ResourceManagerImpl";

    @Override
    public boolean isAvailable(AppModel appModel) {
        // Installed status is judged from the resolved install path; a null model yields a null
        // path, which is passed to the helper as is.
        boolean isInstalled = AppPackageHelper.isInstalled(getInstallPath(appModel));
        if (RVKernelUtils.isDebug() && appModel != null) {
            RVLogger.d(TAG,
                    "isInstalled appId: " + appModel.getAppId() + " version: " + appModel.getAppVersion() + " isInstalled: " + isInstalled);
        }
        return isInstalled;
    }

    @Override
    public void installApp(AppModel appModel, @Nullable PackageInstallCallback callback) {
        // When the package is already installed, success is reported without reinstalling, using
        // the md5 path even if getInstallPath resolved a path from the database.
        if (appModel != null && isAvailable(appModel)) {
            if (callback != null) {
                callback.onResult(true, AppPackageHelper.getMd5InstallPath(appModel));
            }
        } else {
            // A null model also reaches this branch, and the callback then receives a null path.
            boolean result = AppPackageHelper.installPackage(appModel);
            if (callback != null) {
                callback.onResult(result, appModel == null ? null : AppPackageHelper.getMd5InstallPath(appModel));
            }
        }
    }

    @Override
    public void downloadApp(AppModel appModel, boolean isUrgent, @Nullable PackageDownloadCallback callback) {
        //hit the cache,callback onFinish(null)
        if (AppPackageHelper.isDownloaded(appModel)) {
            if (callback != null) {
                // A cache hit is signalled as onFinish(null) instead of a download URL.
                callback.onFinish(null);
            }
        } else {
            // Passes a null bundle, so no "scene" parameter is added to the request.
            downloadAppPackage(appModel, isUrgent, callback, null);
        }
    }

    @Override
    public void downloadApp(AppModel appModel, boolean isUrgent, @Nullable PackageDownloadCallback callback, Bundle bundle) {
        //hit the cache,callback onFinish(null)
        if (AppPackageHelper.isDownloaded(appModel)) {
            if (callback != null) {
                callback.onFinish(null);
            }
        } else {
            downloadAppPackage(appModel, isUrgent, callback, bundle);
        }
    }

    private static void downloadAppPackage(AppModel appModel, boolean isUrgent, @Nullable PackageDownloadCallback callback, Bundle bundle) {
        // For a null model nothing is requested, and the callback is never invoked.
        if (appModel != null) {
            PackageDownloadRequest request = new PackageDownloadRequest();
            request.setAppId(appModel.getAppId());
            request.setVersion(appModel.getAppVersion());
            boolean requireSoloPkg = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
            // Apps that require the solo AppxNg package download from the new package URL; all
            // others use the regular package URL.
            request.setDownloadUrl(requireSoloPkg ? appModel.getAppInfoModel().getNewPackageUrl(): appModel.getAppInfoModel().getPackageUrl());
            request.setIsUrgentResource(isUrgent);
            String scene = BundleUtils.getString(bundle,"scene");
            // Only a non-empty "scene" from the bundle is forwarded in the request params.
            if(!TextUtils.isEmpty(scene) ){
                request.getRequestParam().putString("scene", scene);
            }
            // The download targets the helper's package file, which is the same file
            // deleteDownloadPackage removes.
            File tempFile = AppPackageHelper.getPackageFile(appModel);
            request.setFileName(tempFile.getName());
            request.setFilePath(tempFile.getAbsolutePath());
            PackageDownloader.getInstance().download(request, callback);
        }
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {
        return AppPackageHelper.isDownloaded(appModel);
    }

    @Override
    public String getInstallPath(AppModel appModel) {
        String installPath = null;
        if(appModel != null) {
            boolean requireSoloPkg = AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel);
            // Package kind is 1 for solo packages and 0 otherwise, so the two kinds keep separate
            // install records for the same id and version.
            installPath = AppStatusStorage.getInstance().getInstalledPath(appModel.getAppId(), appModel.getAppVersion(), requireSoloPkg? 1 : 0);
            RVLogger.d(TAG, "intallPath " + installPath + " soloPackage:" + requireSoloPkg);
            // For example, an empty stored path, or one without the "MriverInstallApps" segment,
            // is replaced by the md5 install path.
            if (TextUtils.isEmpty(installPath) || !installPath.contains("MriverInstallApps")){
                //no usable install path in db, use the md5 install path
                installPath = AppPackageHelper.getMd5InstallPath(appModel);

                if(RVKernelUtils.isDebug()) {
                    RVLogger.d(TAG, "getInstalledPath from appInfo md5: " + appModel.getAppId() + ' ' + appModel.getAppVersion() + ' ' + installPath);
                }
            } else {
                if(RVKernelUtils.isDebug()) {
                    RVLogger.d(TAG, "getInstalledPath from install DB: " + appModel.getAppId() + ' ' + appModel.getAppVersion() + ' ' + installPath);
                }
            }
        }
        return installPath;
    }

    @Nullable
    @Override
    public String getInstalledAppVersion(String appId) {
        return AppPackageHelper.getInstalledVersion(appId);
    }

    @Override
    public void deleteInstallStatus(String appId) {
        // Deletes the install directory of every stored version of the app, then clears its
        // install records, passing null for the version.
        List<AppModel> appModels = AppInfoStorage.getInstance().getAllAppInfo(appId);
        if (appModels != null) {
            for (AppModel appModel : appModels) {
                String path = getInstallPath(appModel);
                if (!TextUtils.isEmpty(path)) {
                    FileUtils.delete(path);
                }
            }
        }
        AppStatusStorage.getInstance().deleteAppInstall(appId, null);
    }

    @Override
    public void deleteDownloadPackage(AppModel appModel) {
        File tempFile = AppPackageHelper.getPackageFile(appModel);
        // The delete result is only logged; a failed delete, for example when the file is absent,
        // is not reported to the caller.
        boolean result = tempFile.delete();
        RVLogger.d(TAG, "deleteDownloadPackage " + tempFile + " success: " + result);
    }
}
