/*
 * Frees storage by emptying media directories other than the one currently used as the disk cache.
 * doClean runs only when a cloud config switch allows it. It takes the candidate paths from
 * StoragePathUtils, skips the one equal to CacheDirUtils.getDiskCachePath, and deletes the others
 * recursively through deleteAllFiles, summing the bytes of the files it removes. At the top level
 * of each candidate, inFilter and otherApp keep entries that match the filter name or look like
 * dotted names.
 */
package com.alipay.xmedia.alipayadapter.cache.storagedir;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alipay.xmedia.alipayadapter.config.AlipayAdapterCloudConfig;
import com.alipay.xmedia.apmutils.cache.CacheDirUtils;
import com.alipay.xmedia.cache.api.clean.bean.APMAutoCleanParam;
import com.alipay.xmedia.cache.biz.clean.impl.auto.BaseAutoCleanStrategy;
import com.alipay.xmedia.common.biz.log.Logger;

import java.io.File;

public class AutoStoragePathStrategy extends BaseAutoCleanStrategy {
    private static final String TAG = "AutoStoragePathStrategy";

    /**
     * Holder class: the single instance is created on the first getIns call, and class
     * initialization makes that creation thread-safe.
     */
    private static class InnerClass {
        private static AutoStoragePathStrategy ins = new AutoStoragePathStrategy();
    }

    public static AutoStoragePathStrategy getIns() {
        return InnerClass.ins;
    }

    private AutoStoragePathStrategy() {
    }

    @Override
    public int priority() {
        return 100;
    }

    @Override
    public long doClean(APMAutoCleanParam apmAutoCleanParam) {
        long ret = 0L;
        if (!AlipayAdapterCloudConfig.getConf().needCleanStorageDir()) {
            return ret;
        }
        // Any Throwable is logged, and the bytes counted up to that point are still returned.
        try {
            String usePath = CacheDirUtils.getDiskCachePath();
            SparseArray<String> paths = StoragePathUtils.getPaths();
            for (int i = 0; i < paths.size(); i++) {
                String p = paths.valueAt(i);
                if (TextUtils.isEmpty(p)) {
                    continue;
                }
                if (!p.equals(usePath)) {
                    long size = deleteAllFiles(new File(p), true, "non_alipay");
                    ret += size;
                    Logger.D(TAG, "doClean path=" + p + ",use path =" + usePath + ",deleteSize=" + ret);
                }
            }
        } catch (Throwable e) {
            Logger.E(TAG, e, "doClean>");
        }
        return ret;
    }

    /**
     * Returns the bytes of the files it deleted. A file that fails to delete counts 0, and
     * directories add nothing themselves. The filter applies only at the first level, because the
     * recursive call passes false and no filter.
     */
    private static long deleteAllFiles(File file, boolean isFirstLevelDir, String... filter) {
        long ret = 0L;
        if (file != null) {
            if (file.isFile() && file.exists()) {
                //删除文件
                ret = file.length();
                if(!file.delete()){
                    ret = 0L;
                }
            } else if (file.isDirectory() && file.exists()) {
                //先递归删除文件夹下的文件和子文件夹，再删除当前文件夹
                File[] files = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        if (inFilter(f.getName(), isFirstLevelDir, filter)) {
                            continue;
                        }
                        ret += deleteAllFiles(f, false);
                    }
                }
                //递归结束后，当前文件夹应该是空文件夹,执行删除操作
                files = file.listFiles();
                if (files != null && files.length == 0) {
                    file.delete();
                }
            }
        }
        return ret;
    }

    private static boolean inFilter(String name, boolean isFirstLevelDir, String... filter) {
        boolean ret = false;
        // With an empty filter this returns false at once, so otherApp is never reached below the
        // first level.
        if (TextUtils.isEmpty(name) || filter == null || filter.length <= 0) {
            return ret;
        }
        for (int i = 0; i < filter.length; i++) {
            if (name.equals(filter[i]) || otherApp(isFirstLevelDir, name)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    //其他三方app
    private static boolean otherApp(boolean isFirstLevelDir, String name) {
        if (isFirstLevelDir && !TextUtils.isEmpty(name)) {
            String[] names = name.split("\\.");
            if (names != null && names.length > 1 && !TextUtils.isEmpty(names[0])) {
                return true;
            }
        }
        return false;
    }
}
