/*
 * Periodic, size-limited cleanup of downloaded model files, plugged into the base auto-clean
 * strategy. The constructor registers the remote config key and reads the limits.
 * needIntervalClean reads the config again on every call and gates on the time since the last
 * reset. doClean clears the ModelManager memory cache and scans the external media model directory
 * and the internal files model directory. In each one it deletes the oldest entries until the
 * total fits under maxSizeInMB, and removes each deleted entry's stored md5 record through
 * ModelDataUtils. It returns how many entries were deleted.
 */
package com.alipay.android.phone.multimedia.apmmodelmanager.utils;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.multimedia.apmmodelmanager.api.ModelManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.cache.CacheDirUtils;
import com.alipay.xmedia.cache.api.clean.bean.APMAutoCleanParam;
import com.alipay.xmedia.cache.biz.clean.impl.auto.BaseAutoCleanStrategy;
import com.alipay.xmedia.common.basicmodule.configloader.loader.ConfigLoader;
import com.alipay.xmedia.common.basicmodule.configloader.loader.been.ConfigRegisterParams;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 定期清理模型缓冲文件
 */
@MpaasClassInfo(Level = "product", ExportJarName = "unknown", Product = ":android-phone-multimedia-apmmodelmanager")
public class ModelAutoCleanStrategy extends BaseAutoCleanStrategy {
    public static final String MODEL_DIR = "apmdownloadmodel";
    private static final String TAG = "ModelAutoCleanStrategy";
    private static final String XMEDIA_CLEAN_STRATEGY_CONFIG = "XMEDIA_CLEAN_STRATEGY_CONFIG";
    private CleanStrategyConfig mCleanStrategyConfig;
    /**
     * Starts at 0, so the first needIntervalClean call sees decades of elapsed time and takes the
     * reset branch.
     */
    private long mLastCheckTime;
    public ModelAutoCleanStrategy() {
        ConfigRegisterParams params = ConfigRegisterParams.newBuilder(String.class).key(XMEDIA_CLEAN_STRATEGY_CONFIG).needSync(true).build();
        ConfigLoader.getIns().registerConfig(params);
        mCleanStrategyConfig = parseCleanStrategyConfig();
    }

    @Override
    public int priority() {
        return 200;
    }

    @Override
    public boolean needIntervalClean() {
        mCleanStrategyConfig = parseCleanStrategyConfig();

        boolean ret;
        // Elapsed time is floored to whole minutes before the strict comparison. With the default
        // of 60, 60 min 59 s gives 60 and returns true. At 61 min the result is false and
        // mLastCheckTime is reset to now.
        if(((System.currentTimeMillis() - mLastCheckTime)/1000/60 > mCleanStrategyConfig.timeIntervalMins)) {
            mLastCheckTime = System.currentTimeMillis();
            ret = false;
        } else{
            ret = true;
        }
        Logger.D(TAG, "needIntervalClean: " + ret);
        return ret;
    }

    @Override
    public long doClean(APMAutoCleanParam apmAutoCleanParam) {
        Logger.D(TAG, "doClean!");
        // The in-memory model cache is dropped before any files are deleted.
        ModelManager.getInstance().cleanMemoryCache();

        Context context = AppUtils.getApplicationContext();
        File dir = null;

        List<String> dirList = new ArrayList<>();

        String defaultDir;

        // External media model directory, added only when CacheDirUtils returns a non-empty path.
        defaultDir = CacheDirUtils.getMediaDir(AppUtils.getApplicationContext(), MODEL_DIR);
        if (!TextUtils.isEmpty(defaultDir)) {
            dirList.add(defaultDir);
            Logger.D(TAG, "add dir: " + defaultDir);
        }

        // Internal path is built by concatenation, so it is never empty and is always added.
        defaultDir = context.getFilesDir().getAbsolutePath() + FileUtils.MODEL_FILE_DIR;
        if (!TextUtils.isEmpty(defaultDir)) {
            Logger.D(TAG, "add dir: " + defaultDir);
            dirList.add(defaultDir);
        }

        int cleanSize = 0;
        for (String dirPath : dirList) {

            // The internal path is always allowed. Other paths are allowed only with external
            // write permission and a non-empty SD path.
            if (dirPath.startsWith(context.getFilesDir().getAbsolutePath()) ||
                    (PermissionHelper.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    !TextUtils.isEmpty(FileUtils.getSDPath()))) {
                dir = new File(dirPath);
            }

            if (dir != null) {
                // listFiles returns null for a missing or unreadable directory, and that directory
                // is skipped.
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    long totalSize = 0;
                    List<ItemInfo> itemInfos = new ArrayList<>();
                    for (File file : files) {
                        ItemInfo info = new ItemInfo();
                        if (file.isDirectory()) {
                            info.path = file.getAbsolutePath();
                            // Subdirectories are sized by the recursive getFolderSize;
                            // lastModified is the directory's own timestamp.
                            info.sizeInBytes = getFolderSize(file);
                            info.lastModified = file.lastModified();
                        } else {
                            info.path = file.getAbsolutePath();
                            info.sizeInBytes = file.length();
                            info.lastModified = file.lastModified();
                        }
                        itemInfos.add(info);
                        totalSize += info.sizeInBytes;
                    }

                    // Sorted by ascending lastModified, so the deletion loop below removes the
                    // oldest entries first.
                    Collections.sort(itemInfos, new Comparator<ItemInfo>() {
                        @Override
                        public int compare(ItemInfo lhs, ItemInfo rhs) {
                            if (lhs.lastModified < rhs.lastModified) {
                                return -1;
                            } else if (lhs.lastModified > rhs.lastModified) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });

                    // 获取设定的最大的数量
                    long maxSizeInKB = mCleanStrategyConfig.maxSizeInMB * 1024L * 1024;
                    // maxSizeInKB holds MB × 1024 × 1024 and is compared with byte sizes; the
                    // default of 20 gives 20,971,520. The product is computed as a long, and a
                    // negative configured value gives a negative limit that skips this directory.
                    if (maxSizeInKB < 0) {
                        Logger.D(TAG, "Configured maxSizeInMB value invalid, not cleaning");
                        continue;
                    }

                    long originalTotalSize = totalSize;
                    int delCount = 0;
                    // Entries are deleted oldest first while the total is at or above the limit.
                    // With a 20,971,520 byte limit and entries of 15, 10 and 5 MB (30 MB in all),
                    // only the 15 MB entry goes. That leaves 15 MB, and the loop breaks.
                    if (totalSize > maxSizeInKB) {
                        for (ItemInfo info : itemInfos) {
                            if (totalSize >= maxSizeInKB) {
                                Logger.D(TAG, "Deleted model: " + info.path + ", size: " + info.sizeInBytes);
                                String tmpPath = dirPath + File.separator;
                                // The entry name relative to dirPath is used as the md5 record
                                // key, which makes it the model id. replaceFirst reads tmpPath as
                                // a regular expression.
                                ModelDataUtils.removeData(info.path.replaceFirst(tmpPath, ""));
                                FileUtils.deleteDir(new File(info.path), true);
                                ++delCount;
                                totalSize -= info.sizeInBytes;
                            } else {
                                break;
                            }
                        }
                    }
                    Logger.D(TAG, "Path: " + dirPath + ", Total size: " + originalTotalSize + ", limit: " + maxSizeInKB + ", after: " + totalSize + ", # deleted: " + delCount);
                    // Counts deleted entries, not bytes, even though doClean returns a long.
                    cleanSize += delCount;
                }
            }
        }
        return cleanSize;

    }

    /**
     * Sums file lengths recursively. A subdirectory whose listing is null adds 0.
     */
    private static long getFolderSize(File folder) {
        long size = 0;

        File[] fileList = folder.listFiles();
        if (fileList != null) {
            for (File aFileList : fileList) {
                if (aFileList.isFile()) {
                    size += aFileList.length();
                } else {
                    size += getFolderSize(aFileList);
                }
            }
        }
        return size;
    }

    @MpaasClassInfo(Level = "product", ExportJarName = "unknown", Product = ":android-phone-multimedia-apmmodelmanager")
    private static class ItemInfo {
        long sizeInBytes;
        long lastModified;
        String path;
    }

    @MpaasClassInfo(Level = "product", ExportJarName = "unknown", Product = ":android-phone-multimedia-apmmodelmanager")
    private static class CleanStrategyConfig {
        public int maxSizeInMB = 20;
        public int timeIntervalMins = 60;
    }

    private static CleanStrategyConfig parseCleanStrategyConfig() {
        CleanStrategyConfig item = new CleanStrategyConfig();
        // The key was registered in the constructor. An empty string means no config has arrived
        // yet.
        String value = ConfigLoader.getIns().getConfig(XMEDIA_CLEAN_STRATEGY_CONFIG, String.class, "");
        Logger.D(TAG, "config is " + value);
        if(!TextUtils.isEmpty(value)) {
            // No try/catch here, so malformed JSON throws out to the constructor or to
            // needIntervalClean.
            item = JSON.parseObject(value, CleanStrategyConfig.class);
        }
        Logger.D(TAG, "parsed config is " + JSON.toJSONString(item));
        return item;
    }
}
