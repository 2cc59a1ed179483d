/*
 * Works out, once per process, the three candidate media directories that AutoStoragePathStrategy
 * cleans: one on the external storage root, one under the app's external data directory, and one
 * under its internal files directory. The holder class builds the SparseArray on the first
 * getPaths call, keyed by the PATH_* constants. Each entry is a base directory plus the subfolder
 * from getMediaGroup, or null when the base is unavailable. Because the values are cached, later
 * storage changes are not seen.
 */
package com.alipay.xmedia.alipayadapter.cache.storagedir;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.xmedia.apmutils.cache.CacheDirUtils;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.common.biz.utils.MD5Utils;

import java.io.File;

class StoragePathUtils {

    private static final String TAG = "AutoStoragePathStrategy";

    public final static int PATH_EXTERNAL_SDCARD = 3;
    public final static int PATH_PRIVATE_SDCARD = 2;
    public final static int PATH_PRIVATE_INTERNAL = 1;

    private static class InnerPath {
        private static SparseArray<String> mPathArray = new SparseArray<>(3);

        static {
            mPathArray.put(PATH_EXTERNAL_SDCARD, getPath(PATH_EXTERNAL_SDCARD));
            mPathArray.put(PATH_PRIVATE_INTERNAL, getPath(PATH_PRIVATE_INTERNAL));
            mPathArray.put(PATH_PRIVATE_SDCARD, getPath(PATH_PRIVATE_SDCARD));
        }
    }

    private StoragePathUtils() {

    }

    /**
     * Returns the cached array itself, not a copy.
     */
    public static SparseArray<String> getPaths() {
        return InnerPath.mPathArray;
    }

    //外存路径:<外部存储根目录>/alipay
    private static File getSdCardPath() {
        File dir = null;
        try {
            // Any error from the environment call yields null, which getPath turns into a null
            // path.
            dir = new File(Environment.getExternalStorageDirectory(), "alipay");
        } catch (Throwable e) {
        }
        return dir;
    }

    /**
     * 获取私有根目录（包含内置存储和外置存储）
     * /sdcard/Android/data/com.eg.android.AlipayGphone/sdcard
     * 需要返回:/sdcard/Android/data/com.eg.android.AlipayGphone
     */
    private static File getAndroidDataPath() {
        // Expects the external files "sdcard" subfolder and returns its parent, the app's external
        // data root. Any other result, or none, gives null.
        File file = getESRootDirSafe(AppUtils.getApplicationContext());
        if (file != null && file.getAbsolutePath().endsWith("sdcard")) {
            return file.getParentFile();
        }
        return null;
    }

    //内存
    private static File getInternalPath() {
        return AppUtils.getApplicationContext().getFilesDir();
    }

    /**
     * 私有sdcard可读写路径
     */
    private static File getESRootDirSafe(Context context) {
        File dir = null;
        try {
            dir = context.getExternalFilesDir("sdcard");
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().warn(TAG, t);
        }
        return dir;
    }

    //GROUP_ID，或 GROUP_ID/厂商名的MD5
    private static String getMediaGroup() {
        // Uses the MD5 of the device manufacturer; when that comes back empty, only GROUP_ID is
        // used.
        String manufacturer = Build.MANUFACTURER;
        String dir = MD5Utils.getMD5String(manufacturer);
        if (TextUtils.isEmpty(dir)) {
            dir = CacheDirUtils.GROUP_ID;
        } else {
            dir = CacheDirUtils.GROUP_ID + File.separator + dir;
        }
        return dir;
    }

    private static String getPath(int storageType) {
        File unitPath = null;
        switch (storageType) {
            case PATH_EXTERNAL_SDCARD:
                unitPath = getSdCardPath();
                break;
            case PATH_PRIVATE_SDCARD:
                unitPath = getAndroidDataPath();
                break;
            case PATH_PRIVATE_INTERNAL:
                unitPath = getInternalPath();
                break;
        }

        // An unknown storage type leaves unitPath null, so the returned path is null as well.
        if (unitPath != null) {
            unitPath = new File(unitPath, getMediaGroup());
        }
        String path = unitPath != null ? unitPath.getAbsolutePath() : null;
        LoggerFactory.getTraceLogger().debug(TAG, "pathType>" + storageType + ",path=" + path);
        return path;
    }

}
