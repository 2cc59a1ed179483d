/*
 * Maps an AppModel to its files under the app's files folder. The downloaded zip is named from app
 * id and version, and the install folder is named by the MD5 hex of the same "appId_version" key.
 * installPackage checks that the zip exists, clears and refills the install folder, and records
 * the install in AppStatusStorage only after a successful unzip. getInstalledVersion reads that
 * record back.
 */
package com.mpaas.mriver.resource.biz.install;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.io.ZipUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appxng.AppxNgRuntimeChecker;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.mpaas.mriver.resource.api.util.MRAppUtil;
import com.mpaas.mriver.resource.storage.dbdao.AppStatusStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * An app's package on this phone: the downloaded file (MriverDownloadApps/appId_version.amr, a
 * zip) and the folder it is installed to (MriverInstallApps/md5 of appId_version).
 */
public final class AppPackageHelper {
    private static final String TAG = "MRV.AriverRes:AppPackageHelper";
    private static final String DOWNLOAD_DIR = "MriverDownloadApps";
    private static final String INSTALL_DIR = "MriverInstallApps";

    private AppPackageHelper() {
    }

    public static File getDownloadDir() {
        return new File(MRAppUtil.getAppContext().getFilesDir(), DOWNLOAD_DIR);
    }

    public static File getPackageFile(AppModel appModel) {
        // For example, app "app1" at version "1.0.0" gives MriverDownloadApps/app1_1.0.0.amr. A
        // null version gives "app1_null.amr".
        return new File(getDownloadDir(), appModel.getAppId() + "_" + appModel.getAppVersion() + ".amr");
    }

    public static boolean isDownloaded(AppModel appModel) {
        if (appModel == null) {
            return false;
        }
        File file = getPackageFile(appModel);
        // An empty file counts as not downloaded, so a zero-length leftover is never installed.
        return file.isFile() && file.length() > 0;
    }

    public static String getMd5InstallPath(AppModel appModel) {
        String key = appModel.getAppId() + "_" + appModel.getAppVersion();
        String md5;
        try {
            // %032x pads the 128-bit digest to 32 hex digits and keeps leading zeros that
            // BigInteger alone would drop. Signum 1 keeps the number positive.
            md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"))));
        } catch (Exception e) {
            // If hashing fails, the plain "appId_version" key becomes the folder name instead.
            md5 = key;
        }
        return new File(new File(MRAppUtil.getAppContext().getFilesDir(), INSTALL_DIR), md5).getAbsolutePath();
    }

    /** Installed: the folder is there and holds files. */
    public static boolean isInstalled(String installPath) {
        if (TextUtils.isEmpty(installPath)) {
            return false;
        }
        // list() returns null when the path is not a folder, so a missing path or a plain file
        // counts as not installed.
        String[] files = new File(installPath).list();
        return files != null && files.length > 0;
    }

    /** Unzips the downloaded package into the install folder and records the install. */
    public static boolean installPackage(AppModel appModel) {
        if (appModel == null || !isDownloaded(appModel)) {
            return false;
        }
        String installPath = getMd5InstallPath(appModel);
        // Old contents are removed first, so files from an earlier unzip of the same version
        // cannot mix with the new ones.
        FileUtils.delete(installPath);
        InputStream in = null;
        try {
            in = new FileInputStream(getPackageFile(appModel));
            ZipUtils.unZip(in, installPath);
        } catch (Exception e) {
            RVLogger.e(TAG, "install " + appModel.getAppId() + " failed", e);
            // A half-done unzip is removed, so isInstalled reports false instead of accepting a
            // partial folder.
            FileUtils.delete(installPath);
            return false;
        } finally {
            IOUtils.closeQuietly(in);
        }
        // Recorded only after a successful unzip. The last argument is 1 when AppxNgRuntimeChecker
        // says the model needs its solo package, and 0 otherwise.
        AppStatusStorage.getInstance().createOrUpdateAppInstalled(appModel.getAppId(), appModel.getAppVersion(), installPath,
                AppxNgRuntimeChecker.requireAppxNgSoloPackage(appModel) ? 1 : 0);
        return true;
    }

    public static String getInstalledVersion(String appId) {
        return AppStatusStorage.getInstance().findInstallAppVersion(appId);
    }
}
