/*
 * Resolves a model's files to local paths by trying, in order, an in-memory map keyed by file id,
 * a cache directory derived from the md5, and the file found for the file id, which is unzipped or
 * copied into that directory. When nothing is found locally, downloadModelFile starts a background
 * download and repeats the lookup on its result. Results reach callers through a Callback
 * registered per bizId, with codes from MMError. The lookup reports failures through the shared
 * mMMError field, so downloadModelFile resets it, runs the lookup and reads it back under one
 * lock. saveXnnModel and getXnnModel store and reload a named set of files along with a JSON list
 * of each file's name and md5.
 */
package com.alipay.android.phone.multimedia.apmmodelmanager.api;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.multimedia.apmmodelmanager.utils.FileUtils;
import com.alipay.android.phone.multimedia.apmmodelmanager.utils.ModelAutoCleanStrategy;
import com.alipay.android.phone.multimedia.apmmodelmanager.utils.ModelDataUtils;
import com.alipay.android.phone.multimedia.apmmodelmanager.utils.ModelManualCleanStrategy;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.cache.biz.CacheService;
import com.alipay.xmedia.cache.biz.clean.AutoCleanCacheManager;
import com.alipay.xmedia.common.basicmodule.configloader.loader.ConfigLoader;
import com.alipay.xmedia.common.basicmodule.configloader.loader.been.ConfigRegisterParams;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.thread.TaskService;
import com.alipay.xmedia.common.biz.utils.MD5Utils;
import com.alipay.xmedia.serviceapi.thread.APMTaskService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-apmmodelmanager")
public class ModelManager {

    private static final String TAG = ModelManager.class.getSimpleName();

    /**
     * Created on the first getInstance call, but the constructor is public and every construction
     * replaces the static mCache with a new empty map.
     */
    private static ModelManager mInstance = null;
    /**
     * Maps a file id to the paths returned by its last successful lookup. An entry is reused only
     * after its files are checked again, and it is dropped when that check fails.
     */
    private static Map<String, List<String>> mCache;
    /**
     * Error from the latest lookup. It stays ERROR_NONE on a hit or a plain miss and is set to
     * ERROR_UNZIP or ERROR_CHECK on a failure. Only downloadModelFile reads it, under the same
     * lock as the lookup.
     */
    private MMError mMMError = MMError.ERROR_NONE;

    /**
     * Config key whose value must be the exact string "true" to override
     * Options.useInternalStorage.
     */
    private static final String APM_FORCE_USE_EXTERNAL_STORAGE = "APM_FORCE_USE_EXTERNAL_STORAGE";

    /**
     * One callback per bizId, and a later addCallback replaces the earlier one. It is a concurrent
     * map because the IO thread reads it when a download finishes.
     */
    private ConcurrentHashMap<String, Callback> mCallbacks = new ConcurrentHashMap<>();

    public static ModelManager getInstance() {
        if (mInstance == null) {
            mInstance = new ModelManager();
        }
        return mInstance;
    }

    /**
     * Registers the storage config with needSync so forceUseExternalStorage can read it. It also
     * adds the model clean strategies to the cache services.
     */
    public ModelManager() {
        mCache = new HashMap<>();
        ConfigRegisterParams params = ConfigRegisterParams.newBuilder(String.class).key(APM_FORCE_USE_EXTERNAL_STORAGE)
                .needSync(true).build();
        ConfigLoader.getIns().registerConfig(params);
        AutoCleanCacheManager.getIns().addAutoCleanStrategy(new ModelAutoCleanStrategy());
        CacheService.getIns().getActiveCacheCleanManager().registerManualObserver(new ModelManualCleanStrategy());
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-apmmodelmanager")
    public interface Callback {
        /**
         * retCode is 0 on success, with the paths in localPaths. Every failure report passes null
         * paths. It may run on the caller's thread for a local result or on an IO thread after a
         * download.
         */
        void onDownloadResult(int retCode, String retMsg, List<String> localPaths);
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-apmmodelmanager")
    public enum MMError {
        /**
         * 错误码 none
         */
        ERROR_NONE(0, "none."),

        /**
         * 8503 download cloudid is empty
         */
        ERROR_DOWNLOAD_CLOUDID_IS_EMPTY(8503, "download cloudid is empty."),

        /**
         * 8509 no file path
         */
        ERROR_DOWNLOAD_FILE_IS_EMPTY(8509, "download file is empty."),

        /**
         * 8601 unzip
         */
        ERROR_UNZIP(8601, "unzip failed."),

        /**
         * 8701 check
         */
        ERROR_CHECK(8701, "check file failed."),

        /**
         * 8507 invalid params
         */
        ERROR_PARAMS(8507, "invalid params.");

        private int code;
        private String msg;

        MMError(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public final int getCode() {
            return this.code;
        }

        public final String getMsg() {
            return msg;
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-apmmodelmanager")
    public static class Options {
        /**
         * 校验SUM
         */
        public String checkSum;
        /**
         * 使用内部存储
         */
        public boolean useInternalStorage;

        @Override
        public String toString() {
            return "[useInternalStorage:" + useInternalStorage + ", checkSum:" + checkSum + "]";
        }
    }

    /**
     * An empty bizId is ignored. A null callback would make the ConcurrentHashMap throw
     * NullPointerException.
     */
    public void addCallback(String bizId, Callback callback) {
        if (!TextUtils.isEmpty(bizId)) {
            mCallbacks.put(bizId, callback);
        }
    }

    public void removeCallback(String bizId) {
        if (!TextUtils.isEmpty(bizId)) {
            mCallbacks.remove(bizId);
        }
    }

    /**
     * Only forgets remembered paths, leaving the files on disk, so the next lookup checks the
     * cache directory again.
     */
    public synchronized void cleanMemoryCache() {
        if (mCache != null) {
            mCache.clear();
        }
    }

    public boolean downloadModelFile(final String bizId, final String fileId, String md5, boolean forceUpdate) {
        return downloadModelFile(bizId, fileId, md5, forceUpdate, null);
    }

    /**
     * Returns true when the files are already local or a download has been submitted. Returns
     * false for bad input or a local lookup error. Local outcomes are reported to the callback
     * before this method returns.
     */
    public boolean downloadModelFile(final String bizId, final String fileId, String md5, boolean forceUpdate, Options options) {
        Logger.I(TAG, "downloadModelFile bizId:" + bizId + " fileId:" + fileId + " md5:" + md5 + " forceUpdate:"
                + forceUpdate + " options:" + (options != null ? options.toString() : "[]"));
        if (TextUtils.isEmpty(bizId)) {
            Logger.E(TAG, "not bizId set");
            return false;
        }
        // Fetched once for the synchronous reports. The download path fetches it again, so it sees
        // a callback added or removed in the meantime.
        final Callback callback = mCallbacks.get(bizId);
        if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(md5)) {
            Logger.E(TAG, "no filedId or md5 set.");
            if (callback != null) {
                callback.onDownloadResult(MMError.ERROR_PARAMS.getCode(), MMError.ERROR_PARAMS.getMsg(), null);
            }
            return false;
        }

        final List<String> models;
        final MMError error;
        // Reset, lookup and read-back form one locked step, so a concurrent lookup cannot
        // overwrite mMMError in between. The lookup is itself synchronized on this object, and the
        // lock is reentrant.
        synchronized (this) {
            mMMError = MMError.ERROR_NONE;
            Logger.I(TAG, "check local first");
            models = getLocalModelFile(bizId, fileId, md5, forceUpdate, options);
            error = mMMError;
        }
        if (error != MMError.ERROR_NONE) {
            if (callback != null) {
                callback.onDownloadResult(error.getCode(), error.getMsg(), models);
            }
            return false;
        } else if (models != null) {
            if (callback != null) {
                callback.onDownloadResult(error.getCode(), error.getMsg(), models);
            }
            return true;
        } else {
            Logger.I(TAG, "start download bizId:" + bizId + " fileId:" + fileId + " md5:" + md5);
            // Runs on the IO executor, and this method returns true before the download has
            // finished.
            TaskService.INS.getExecutor(APMTaskService.ExecutorServiceType.TYPE_IO)
                    .submit(new Runnable() {
                        @Override
                        public void run() {
                            FileUtils.download(bizId, fileId, md5, new FileUtils.DownloadCallback() {
                                @Override
                                public void onFinished(String cloudId) {
                                    final Callback callback = mCallbacks.get(bizId);
                                    // The download reported completion but gave no cloud id, so
                                    // there is nothing to look up.
                                    if (TextUtils.isEmpty(cloudId)) {
                                        if (callback != null) {
                                            callback.onDownloadResult(
                                                    MMError.ERROR_DOWNLOAD_CLOUDID_IS_EMPTY.getCode(),
                                                    MMError.ERROR_DOWNLOAD_CLOUDID_IS_EMPTY.getMsg(), null);
                                        }
                                    } else {
                                        final List<String> models;
                                        final MMError downloadError;
                                        synchronized (ModelManager.this) {
                                            mMMError = MMError.ERROR_NONE;
                                            // Repeats the lookup with the returned cloud id as the
                                            // file id and forceUpdate set to true, which skips the
                                            // memory cache. The md5 is unchanged, so the cache
                                            // directory is the same one used before the download.
                                            models = getLocalModelFile(bizId, cloudId, md5, true, options);
                                            downloadError = mMMError;
                                        }
                                        if (downloadError != MMError.ERROR_NONE) {
                                            if (callback != null) {
                                                callback.onDownloadResult(downloadError.getCode(),
                                                        downloadError.getMsg(), null);
                                            }
                                        } else if (models != null) {
                                            if (callback != null) {
                                                callback.onDownloadResult(downloadError.getCode(),
                                                        downloadError.getMsg(), models);
                                            }
                                        } else {
                                            // No error was recorded, yet no files were found after
                                            // the download, so this is reported as an empty
                                            // download.
                                            if (callback != null) {
                                                callback.onDownloadResult(
                                                        MMError.ERROR_DOWNLOAD_FILE_IS_EMPTY.getCode(),
                                                        MMError.ERROR_DOWNLOAD_FILE_IS_EMPTY.getMsg(), null);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onError(int errorCode) {
                                    // Passes the download's own error code through with a fixed
                                    // message.
                                    final Callback callback = mCallbacks.get(bizId);
                                    if (callback != null) {
                                        callback.onDownloadResult(errorCode, "multimedia download fail", null);
                                    }
                                }
                            });
                        }
                    });
            return true;
        }
    }

    /**
     * Always logs and returns null.
     */
    @Deprecated
    public synchronized List<String> getLocalModelFile(String bizId, String fileId, boolean forceUpdate) {
        Logger.E(TAG, "not used yet");
        return null;
    }

    public synchronized List<String> getLocalModelFile(String bizId, String fileId, String md5, boolean forceUpdate) {
        return getLocalModelFile(bizId, fileId, md5, forceUpdate, null);
    }

    /**
     * Returns the model paths, or null for empty input, a miss or a failure.
     */
    public synchronized List<String> getLocalModelFile(String bizId, String fileId, String md5, boolean forceUpdate, Options options) {
        Logger.I(TAG, "getLocalModelFile bizId:" + bizId + " fileId:" + fileId + " md5:" + md5 + " forceUpdate:" + forceUpdate + " options:" + (options != null ? options.toString() : "[]"));
        long startTime = SystemClock.elapsedRealtime();
        //1 判断 id & md5
        if (TextUtils.isEmpty(bizId) || TextUtils.isEmpty(fileId) || TextUtils.isEmpty(md5)) {
            Logger.E(TAG, "no bizId, filedId or md5 set.");
            return null;
        }

        // When the config forces external storage, the caller's Options object is changed too, and
        // it keeps useInternalStorage false after the call.
        if (options == null) options = new Options();
        if (forceUseExternalStorage()) {
            Logger.I(TAG, "force use external storage");
            options.useInternalStorage = false;
        }

        List<String> result = null;
        File[] files;
        //1 先从内存中获取模型文件
        if (!forceUpdate && mCache.containsKey(fileId)) {
            result = mCache.get(fileId);
            if (result != null) {
                // The &= makes a single missing path enough to fail the whole entry.
                boolean isFileExist = true;
                for (String s : result) {
                    isFileExist &= FileUtils.isFileExists(s);
                }

                files = new File[result.size()];
                for (int i = 0; i < result.size(); i++) {
                    files[i] = new File(result.get(i));
                }
                if (isFileExist && FileUtils.checkFilesCrc32(files, options.checkSum)) {
                    long endTime = SystemClock.elapsedRealtime();
                    Logger.I(TAG, "mem cache hit, bizId:" + bizId + " fileId:" + fileId
                            + " cost:" + (endTime - startTime) + "ms models:" + Arrays.toString(result.toArray()));
                    return result;
                } else {
                    Logger.I(TAG, "mem cache missed, bizId:" + bizId + " fileId:" + fileId);
                    mCache.remove(fileId);
                }
            }
        }

        //2 再从本地mcup cache目录获取模型文件
        String dir = FileUtils.getCacheDir(md5, options.useInternalStorage);
        if (!TextUtils.isEmpty(dir)) {
            mMMError = MMError.ERROR_NONE;
            result = FileUtils.getCacheFiles(dir, options.checkSum);
            // The cached files are used only if they are listed and pass checkModelMd5. They are
            // then remembered under this file id.
            if (result != null && ModelDataUtils.checkModelMd5(md5, result, options.useInternalStorage)) {
                long endTime = SystemClock.elapsedRealtime();
                Logger.I(TAG, "fetch from local cache dir bizId:" + bizId + " fileId:" + fileId
                        + " cost:" + (endTime - startTime) + "ms models:" + Arrays.toString(result.toArray()));
                mCache.put(fileId, result);
                return result;
            }
        }

        //3 从mcup文件目录获取模型文件
        String path = FileUtils.getLocalPath(fileId);
        if (!TextUtils.isEmpty(path)) {
            if (FileUtils.isZipFile(path)) {
                Logger.I(TAG, "unZip bizId:" + bizId + " fileId:" + fileId + " from:" + path + " to:" + dir);
                // On failure the error is recorded and the lookup falls through to the final null
                // return.
                if (!FileUtils.unZip(md5, path, dir)) {
                    mMMError = MMError.ERROR_UNZIP;
                    Logger.E(TAG, "unZip failed bizId:" + bizId + " fileId:" + fileId);
                }

                // If listing finds no files after a successful unzip, no error is set and the
                // lookup ends as a miss. The download path then reports
                // ERROR_DOWNLOAD_FILE_IS_EMPTY.
                if (mMMError == MMError.ERROR_NONE) {
                    result = FileUtils.getCacheFiles(dir, options.checkSum);
                    if (result != null) {
                        mCache.put(fileId, result);
                        long endTime = SystemClock.elapsedRealtime();
                        Logger.I(TAG, "fetch file from origin cache dir bizId:" + bizId + " fileId:" + fileId
                                + " cost:" + (endTime - startTime) + "ms models:" + Arrays.toString(result.toArray()));
                        return result;
                    }
                }
            } else {
                Logger.I(TAG, "check files bizId:" + bizId + " fileId:" + fileId + " from:" + path + " to:" + dir);
                boolean copy = FileUtils.copyFiles(path, dir, md5);
                if (copy) {
                    // The single returned path is built from the cache directory and the source
                    // file name, not listed from disk.
                    result = new ArrayList<>();
                    File _file = new File(path);
                    result.add(dir + File.separator + _file.getName());
                    mCache.put(fileId, result);
                    long endTime = SystemClock.elapsedRealtime();
                    Logger.I(TAG, "fetch file from origin cache dir bizId:" + bizId + " fileId:" + fileId
                            + " cost:" + (endTime - startTime) + "ms models:" + Arrays.toString(result.toArray()));
                    return result;
                } else {
                    // A failed copy is reported as ERROR_CHECK.
                    mMMError = MMError.ERROR_CHECK;
                    Logger.E(TAG, "check files failed bizId:" + bizId + " fileId:" + fileId);
                }
            }
        }

        // Reached on a miss or after a recorded failure. The result is always null here.
        long endTime = SystemClock.elapsedRealtime();
        Logger.I(TAG, "no local models found bizId:" + bizId + " fileId:" + fileId + " cost:" + (endTime - startTime) + "ms");
        return null;
    }

    /**
     * A missing config value defaults to "false", so external storage is forced only by an
     * explicit "true".
     */
    private static boolean forceUseExternalStorage() {
        return "true".equals(ConfigLoader.getIns().getConfig(APM_FORCE_USE_EXTERNAL_STORAGE, String.class, "false"));
    }

    /**
     * Uses modelName as the cache-directory key on external storage. If the directory exists but
     * its files are missing or fail checkModelMd5, the directory is deleted and null is returned,
     * so later calls stop at the existence check.
     */
    public List<String> getXnnModel(String modelName) {
        String path = FileUtils.getCacheDir(modelName, false);
        File file = new File(path);
        if (!file.exists()) {
            return null;
        } else {
            List<String> models = FileUtils.getCacheFiles(path, null);
            if (models == null || !ModelDataUtils.checkModelMd5(modelName, models, false)) {
                FileUtils.deleteDir(file, true);
                return null;
            }
            return models;
        }
    }

    /**
     * Empties any existing directory for modelName, then copies each file in order and records its
     * name and md5. It stops at the first empty path, missing file or failed copy. For example,
     * with ["a.bin","b.bin"] and b.bin missing, a.bin stays copied, the method returns false and
     * no data is saved.
     */
    public boolean saveXnnModel(String modelName, List<String> filePaths) {
        if (filePaths == null || filePaths.size() <= 0) {
            return false;
        }
        boolean result = true;
        String path = FileUtils.getCacheDir(modelName, false);
        File file = new File(path);
        if (file.exists()) {
            FileUtils.deleteDir(file, false);
        }

        JSONArray modelArray = new JSONArray();
        for (String filePath : filePaths) {
            if (TextUtils.isEmpty(filePath)) {
                result = false;
                break;
            }
            File modelFile = new File(filePath);
            if (!modelFile.exists()) {
                result = false;
                break;
            }
            // The md5 of the source file is both the checksum passed to copyFiles and the value
            // recorded in the JSON entry.
            String checkSum = MD5Utils.getFileMD5String(modelFile);
            result = FileUtils.copyFiles(filePath, path, checkSum);
            if (!result) {
                break;
            } else {
                JSONObject modelObject = new JSONObject();
                modelObject.put("name", modelFile.getName());
                modelObject.put("md5", checkSum);
                modelArray.add(modelObject);
            }
        }

        if (result) {
            // Written only when every file was copied, as a JSON array of {"name","md5"} objects
            // stored under modelName.
            ModelDataUtils.saveData(modelName, modelArray.toJSONString());
        }

        return result;
    }
}
