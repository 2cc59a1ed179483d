/*
 * Finds, downloads, copies, verifies, extracts and deletes model package files. Downloads go
 * through APMFileService and are reported back through DownloadCallback. getLocalPath asks the
 * same service for an already-cached file. Archives are checked by MD5 and extracted by unZip,
 * which saves each extracted entry's name and MD5 through ModelDataUtils. getCacheDir resolves and
 * creates a per-name storage directory, and getCacheFiles checks a directory's listing against a
 * CRC32 fingerprint, emptying the directory when it does not match. Every method is static, and no
 * method changes shared state beyond the files it touches.
 */
package com.alipay.android.phone.multimedia.apmmodelmanager.utils;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.APMFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.xmedia.apmutils.cache.CacheDirUtils;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.common.biz.utils.MD5Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Each method opens and closes its own streams, so the methods can be called in any order and do
 * not depend on one another's state.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-apmmodelmanager")
public class FileUtils {
    public static final String ALIPAY_SDCARD_PATH = File.separator + "alipay";
    /**
     * Starts with a separator because getCacheDir appends it directly to the app files directory,
     * giving "<filesDir>/apmmodel/<name>".
     */
    public static final String MODEL_FILE_DIR = File.separator + "apmmodel";
    /**
     * Passed as the sub-directory name to CacheDirUtils.getMediaDir when getCacheDir chooses
     * external storage; unlike MODEL_FILE_DIR it has no leading separator.
     */
    public static final String MODEL_DIR = "apmdownloadmodel";

    private static final String TAG = "ModelManager";

    // zip格式的文件包含的特殊标识
    private static byte[] ZIP_HEADER_1 = new byte[] {0x50, 0x4b, 0x03, 0x04};
    /**
     * isZipFile accepts a file whose first four bytes equal either this array or ZIP_HEADER_1.
     */
    private static byte[] ZIP_HEADER_2 = new byte[] {0x50, 0x4b, 0x05, 0x06};

    /**
     * Chunk size for copying and extracting; unZip allocates one buffer of this size per call and
     * reuses it for every entry.
     */
    private static int BUFFER_LENGTH = 4096;

    /**
     * Returns the service's cached path only when the query succeeded, the path is non-empty and
     * it names an existing regular file; any other outcome, including failure to obtain the
     * service, gives null.
     */
    public static String getLocalPath(String cloudId){
        APMFileService apmFileService;
        try {
            apmFileService = AppUtils.getService(APMFileService.class);
        } catch (Throwable e) {
            Logger.E(TAG, "exp:", e);
            return null;
        }
        APFileQueryResult result = apmFileService.queryCacheFile(cloudId);
        if (result != null && result.success && !TextUtils.isEmpty(result.path)
                && isFileExists(result.path)) {
            return result.path;
        }
        return null;
    }

    /**
     * Only verifies; it returns true when zipFileName is an existing regular file whose MD5 equals
     * md5, and never copies or extracts.
     */
    public static boolean checkFiles(String zipFileName, String md5){
        File srcFile = new File(zipFileName);
        boolean result = false;
        if (srcFile.exists() && srcFile.isFile() && checkFileMd5(srcFile, md5)) {
            Logger.I(TAG, "file:" + srcFile.getName() + " already exists, check success");
            result = true;
        }
        return result;
    }

    /**
     * Copies srcFile into directory path under the same file name. An existing destination that
     * already matches md5 is kept and nothing is copied. If the destination directory does not
     * exist, FileOutputStream throws, and the method returns false.
     */
    public static boolean copyFiles(String zipFileName, String path, String md5){
        File srcFile = new File(zipFileName);
        File dstFile = new File(path + File.separator + srcFile.getName());
        if (dstFile.exists() && dstFile.isFile() && checkFileMd5(dstFile, md5)) {
            Logger.I(TAG, "file:" + dstFile.getName() + " already exists, no need copy");
            return true;
        }

        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(srcFile);
            outputStream = new FileOutputStream(dstFile);
            int read;
            byte[] buffer = new byte[BUFFER_LENGTH];
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Logger.E(TAG, "exp:", e);
            return false;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }  catch (IOException e) {
                Logger.E(TAG, "exp:", e);
            }
        }
        // The result comes from re-hashing the written destination, so a short or altered copy
        // returns false. The copied file stays on disk in either case.
        return checkFileMd5(dstFile, md5);
    }

    /**
     * Reads only the first four bytes. A missing file, an unreadable file or one shorter than four
     * bytes returns false.
     */
    public static boolean isZipFile(String path) {
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(path);
            byte[] fileHeader = new byte[4];
            if (inputStream.read(fileHeader, 0, 4) == 4 && (Arrays.equals(ZIP_HEADER_1, fileHeader) || Arrays.equals(ZIP_HEADER_2, fileHeader))) {
                return true;
            }
        } catch (IOException e) {
            Logger.E(TAG, "exp:", e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Logger.E(TAG, "exp", e);
                }
            }
        }
        return false;
    }

    /**
     * Extracts every accepted entry under extractedPath and saves a JSON array of {name, md5},
     * keyed by modelName, only when the whole archive succeeds. A failing entry clears isSuccess,
     * but the loop still extracts the entries after it without recording them. For example, with
     * three entries and a failure on the second, all three are attempted, only the first is added
     * to the array, nothing is saved, and the method returns false.
     */
    public static boolean unZip(String modelName, String zipFileName, String extractedPath){
        boolean isSuccess = true;
        ZipFile zipFile = null;
        byte[] buf = new byte[BUFFER_LENGTH];
        JSONArray jsonArray = new JSONArray();

        try {
            zipFile = new ZipFile(zipFileName);
            Enumeration<ZipEntry> zList = (Enumeration<ZipEntry>) zipFile.entries();
            ZipEntry zipEntry;
            while (zList.hasMoreElements()) {
                JSONObject jsonObject = new JSONObject();
                zipEntry = zList.nextElement();
                final String entryName = zipEntry.getName();
                //check entry name
                if (TextUtils.isEmpty(entryName) || entryName.contains("\\") || entryName.contains("%") || entryName.contains("../") || entryName.contains("__MACOSX") || entryName.startsWith(".DS_Store")) {
                    Logger.D(TAG, "entryName:" + entryName + " not safe");
                    continue;
                }

                // The path is built by string concatenation. A directory entry only creates its
                // folders. A file entry is opened directly, so its parent folder must already
                // exist, either from an earlier directory entry or from before the call; otherwise
                // FileOutputStream throws and the archive counts as failed.
                File file = new File(extractedPath + File.separator + zipEntry.getName());
                if (zipEntry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }

                InputStream zipIs = null;
                BufferedInputStream sourceBis = null;
                FileOutputStream fos = null;
                BufferedOutputStream bos = null;

                try {
                    zipIs = zipFile.getInputStream(zipEntry);
                    sourceBis = new BufferedInputStream(zipIs);
                    // An existing file is overwritten; the check only logs it.
                    if (file.exists()) {
                        Logger.I(TAG, "file:" + file.getName() + " already exists, force unZip");
                    }
                    fos = new FileOutputStream(file);
                    bos = new BufferedOutputStream(fos, BUFFER_LENGTH);
                    int size;
                    while ((size = sourceBis.read(buf, 0, BUFFER_LENGTH)) != -1) {
                        bos.write(buf, 0, size);
                    }
                    // Pushes the buffered bytes down to fos before the streams are closed below.
                    bos.flush();
                } catch (Throwable ex) {
                    Logger.E(TAG, "unZip exception:" + ex.getMessage());
                    isSuccess = false;
                } finally {
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            Logger.E(TAG, "fos close exception:" + e.getMessage());
                        }
                    }

                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            Logger.E(TAG, "bos close exception:" + e.getMessage());
                        }
                    }

                    if (zipIs != null) {
                        try {
                            zipIs.close();
                        } catch (IOException e) {
                            Logger.E(TAG, "zipStream close exception:" + e.getMessage());
                        }
                    }

                    if (sourceBis != null) {
                        try {
                            sourceBis.close();
                        } catch (IOException e) {
                            Logger.E(TAG, "bis close exception:" + e.getMessage());
                        }
                    }
                }

                //save metadata
                if (isSuccess) {
                    // Removes every "./" sequence, so "./model/a.bin" becomes "model/a.bin" and
                    // "a/./b" becomes "a/b".
                    String packageName = entryName.replace("./", "");
                    // The hash is taken from the file as written to disk, not from the archive
                    // entry.
                    String packageMd5 = MD5Utils.getFileMD5String(file);
                    jsonObject.put("name", packageName);
                    jsonObject.put("md5", packageMd5);
                    jsonArray.add(jsonObject);
                }
            }
        } catch (Throwable e) {
            Logger.E(TAG, "unZip exception:" + e.getMessage());
            isSuccess = false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Logger.E(TAG, "zip close exception:" + e.getMessage());
                }
            }
        }
        // The metadata is saved once, after the archive is closed. A failed call can leave
        // extracted files on disk with no saved record.
        if (isSuccess) {
            String content = jsonArray.toJSONString();
            ModelDataUtils.saveData(modelName, content);
        }
        return isSuccess;
    }

    /**
     * Builds a download request from cloudId, businessId and fileMd5 and passes it to
     * APMFileService.downLoad. The outcome arrives through the callback below, which forwards it
     * to callback when that is not null. If the service cannot be obtained, onError(-1) is
     * reported before returning.
     */
    public static void download(final String businessId, String cloudId, String fileMd5, final DownloadCallback callback){
        final APFileReq dlReq = new APFileReq();
        dlReq.setCloudId(cloudId);
        dlReq.setBusinessId(businessId);
        dlReq.setMd5(fileMd5);
        APMFileService apmFileService;
        try {
            apmFileService = AppUtils.getService(APMFileService.class);
        } catch (Throwable e) {
            Logger.E(TAG, "exp:", e);
            if (callback != null) {
                callback.onError(-1);
            }
            return;
        }
        apmFileService.downLoad(dlReq, new APFileDownCallback(){

            @Override
            public void onDownloadStart(APMultimediaTaskModel apMultimediaTaskModel) {
                // The task model may be null, in which case an empty id is logged.
                String cloudId = apMultimediaTaskModel != null ? apMultimediaTaskModel.getCloudId() : "";
                Logger.I(TAG, "onDownloadStart cloudId:" + cloudId);
            }

            // Progress and batch progress are ignored; only start, finish and error are acted on.
            @Override
            public void onDownloadProgress(APMultimediaTaskModel apMultimediaTaskModel, int progress, long downloaded, long total) {

            }

            @Override
            public void onDownloadBatchProgress(APMultimediaTaskModel apMultimediaTaskModel, int currentBatchSize, int totalBatchSize, long currentProgress, long total) {
            }

            @Override
            public void onDownloadFinished(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
                // Reports the cloud id from the request rather than from the task model, so the
                // value is the requested id even when the model is null. The download response is
                // not inspected.
                String retCloudId = dlReq.getCloudId();
                Logger.I(TAG, "onDownloadFinished cloudId:" + retCloudId);
                if (callback != null) {
                    callback.onFinished(retCloudId);
                }
            }

            @Override
            public void onDownloadError(APMultimediaTaskModel apMultimediaTaskModel, APFileDownloadRsp apFileDownloadRsp) {
                // -1 is the same code used when the service cannot be obtained, so callers cannot
                // tell these two cases apart.
                int retCode = apFileDownloadRsp != null ?  apFileDownloadRsp.getRetCode() : -1;
                Logger.I(TAG, "onDownloadError retCode:" + retCode);
                if (callback != null) {
                    callback.onError(retCode);
                }
            }
        }, businessId);
    }

    /**
     * Uses external storage only when useInternalStorage is false, WRITE_EXTERNAL_STORAGE is
     * granted and getSDPath finds mounted storage. The directory is then getMediaDir(context,
     * MODEL_DIR)/name; otherwise it is "<filesDir>/apmmodel/<name>". An existing directory is
     * returned as is, a missing one is created through mkDir, and failure gives null.
     */
    public static String getCacheDir(String name, boolean useInternalStorage) {
        String dirCreateSuccess = null;
        File cacheDir;
        Context context = AppUtils.getApplicationContext();
        if (!useInternalStorage && PermissionHelper.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The SD path only decides the branch; the actual directory comes from
            // CacheDirUtils.getMediaDir.
            String sdPath = getSDPath();
            if (!TextUtils.isEmpty(sdPath)) {
                String multimediaDir;
                String multimediaDirPath = CacheDirUtils.getMediaDir(AppUtils.getApplicationContext(), FileUtils.MODEL_DIR);

                if (TextUtils.isEmpty(multimediaDirPath)) {
                    Logger.I(TAG, "multimediaDir is null");
                    // Returns null here without falling back to internal storage.
                    return null;
                } else {
                    Logger.I(TAG, "multimediaDir: " + multimediaDirPath);
                    multimediaDir = multimediaDirPath + File.separator + name;

                }
                Logger.I(TAG, "mediaDir cacheDir: " + multimediaDir);
                cacheDir = new File(multimediaDir);
            } else {
                cacheDir = new File(context.getFilesDir().getAbsolutePath() + MODEL_FILE_DIR + File.separator + name);
                Logger.I(TAG, "mediaDir cacheDir: " + cacheDir.getAbsolutePath());
            }
        } else {
            cacheDir = new File(context.getFilesDir().getAbsolutePath() + MODEL_FILE_DIR + File.separator + name);
            Logger.I(TAG, "mediaDir cacheDir: " + cacheDir.getAbsolutePath());
        }

        // A regular file at this path is not a directory, so mkDir is tried; mkdir then fails and
        // the method returns null.
        if (cacheDir.exists() && cacheDir.isDirectory()) {
            dirCreateSuccess = cacheDir.getAbsolutePath();
        } else {
            dirCreateSuccess = mkDir(cacheDir) ? cacheDir.getAbsolutePath() : null;
        }
        return dirCreateSuccess;
    }

    /**
     * Returns the absolute paths in name order when the listing matches checkSum. It returns null
     * when dest is missing or empty, and also on a mismatch, after deleting the directory's
     * contents. An empty checkSum accepts any non-empty listing, because checkFilesCrc32 returns
     * true for it.
     */
    public static List<String> getCacheFiles(String dest, String checkSum){
        List<String> absPaths = null;
        File dstDir = new File(dest);
        if (dstDir.exists()) {
            File[] files = dstDir.listFiles();
            if (files != null && files.length != 0) {
                //校验crc32
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File o1, File o2) {
                        return o1.getName().compareTo(o2.getName());
                    }
                });
                if (!checkFilesCrc32(files, checkSum)) {
                    Logger.I(TAG, "CRC32 checksum not match, delete dir " + dest);
                    // Passing false empties the directory but keeps it, so it can be filled again.
                    deleteDir(dstDir, false);
                } else {
                    absPaths = new ArrayList();
                    for (File f : files) {
                        absPaths.add(f.getAbsolutePath());
                    }
                }
            }
        }

        return absPaths;
    }

    /**
     * Creates missing ancestors first by recursion, then the directory itself. For "a/b/c" where
     * only "a" exists, it creates "b" and then "c". It returns true only if every level exists as
     * a directory afterwards.
     */
    private static boolean mkDir(File dir) {
        boolean dirCreateSuccess = false;
        if (dir.getParentFile().exists()) {
            dir.mkdir();
            dirCreateSuccess = dir.exists() && dir.isDirectory();
        } else {
            boolean parentCreated = mkDir(dir.getParentFile());
            dir.mkdir();
            dirCreateSuccess = parentCreated && dir.exists() && dir.isDirectory();
        }
        return dirCreateSuccess;
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath 绝对路径
     * @return 文件是否存在
     */
    public static boolean isFileExists(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The MD5 string comparison is exact and case-sensitive, so expectedMD5 must use the same
     * letter case as MD5Utils. An empty or null computed hash gives false, and so does a null
     * expectedMD5, because compareTo throws and the catch turns that into false.
     */
    public static boolean checkFileMd5(File file, String expectedMD5) {
        boolean result = false;
        try {
            String fileMd5 = MD5Utils.getFileMD5String(file);
            String md5 = !TextUtils.isEmpty(fileMd5) ? fileMd5 : null;
            result = !TextUtils.isEmpty(md5) && md5.compareTo(expectedMD5) == 0;
            if (!result) {
                Logger.E(TAG, "check fileMd5:" + fileMd5 + " md5:" + expectedMD5 + " failed");
            }
        } catch (Throwable ex) {
            Logger.E(TAG, "exp:", ex);
        }
        return result;
    }

    /**
     * Builds a key by appending, for each file in the given order, its name and the lowercase hex
     * of its first 16 bytes. For example, a file "a.bin" adds "a.bin" followed by 32 hex digits.
     * The key is lowercased and hashed with CRC32 over its UTF-8 bytes. A file shorter than 16
     * bytes, or one that cannot be opened such as a directory, adds only its name. A null or empty
     * array gives false, while an empty crc32 gives true.
     */
    public static boolean checkFilesCrc32(File[] files, String crc32){
        long start = SystemClock.elapsedRealtime();
        boolean result = false;
        if (files != null && files.length > 0) {
            if (TextUtils.isEmpty(crc32)) {
                return true;
            }

            StringBuilder sb = new StringBuilder();
            for (File f : files) {
                sb.append(f.getName());
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(f);
                    byte[] buffer = new byte[16];
                    if (inputStream.read(buffer, 0, 16) == 16) {
                        sb.append(bytesToHexString(buffer));
                    }
                } catch (IOException e) {
                    Logger.E(TAG, "exp:", e);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Logger.E(TAG, "exp:", e);
                        }
                    }
                }
            }

            // Lowercasing also folds the file names, so names that differ only in case produce the
            // same key.
            String keyStr =  sb.toString().toLowerCase();
            if (!TextUtils.isEmpty(keyStr)) {
                try {
                    CRC32 crc = new CRC32();
                    crc.update(keyStr.getBytes(Charset.forName("UTF-8")));
                    long crc32Sum = crc.getValue();
                    // The expected value must be a non-negative decimal number, since
                    // CRC32.getValue ranges from 0 to 2^32-1. Non-numeric text throws
                    // NumberFormatException, which the catch turns into false.
                    long crc32Long = Long.parseLong(crc32);
                    result = crc32Long == crc32Sum;
                    if (!result) {
                        Logger.I(TAG, "checkCRC32 not match, expected:" + crc32 + ", actual:" + crc32Sum);
                    }
                    long duration = SystemClock.elapsedRealtime() - start;
                    Logger.I(TAG, "checkCRC32 cost:" + duration + "ms");
                } catch (Exception ex) {
                    Logger.E(TAG, "exp:", ex);
                }
            }
        }
        return result;
    }

    /**
     * A path that does not exist counts as already deleted and returns true. A directory is
     * removed together with its contents.
     */
    public static boolean deleteFile(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                return deleteDir(file, true);
            } else {
                return file.delete();
            }
        }
        return true;
    }


    /**
     * Deletes children depth-first and stops at the first child that fails, returning false and
     * leaving the rest in place. With deleteSelf false, the directory is emptied but kept. Any
     * exception is swallowed and yields false.
     */
    public static boolean deleteDir(File dir, boolean deleteSelf) {
        boolean success = false;
        try {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean deleteOneSucc = deleteDir(new File(dir, children[i]), true);
                    if (!deleteOneSucc) {
                        return deleteOneSucc;
                    }
                }
            }
            if (deleteSelf) {
                success = dir.delete();
            } else {
                success = true;
            }
        } catch (Throwable ex) {
        }
        return success;
    }

    /**
     * Writes two lowercase hex digits per byte. Masking with 0xFF maps a negative byte such as -1
     * to 255, giving "ff" instead of "ffffffff", and single digits are zero-padded, so 10 becomes
     * "0a". A null or empty array returns null.
     */
    private static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder("");
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                sb.append(0);
            }
            sb.append(hv);
        }
        return sb.toString();
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-apmmodelmanager")
    public interface DownloadCallback{
        void onFinished(String cloudId);
        void onError(int errorCode);
    }

    /**
     * Returns the external storage root only when its state is MEDIA_MOUNTED. An exception while
     * reading the state is logged and treated as not mounted, giving null.
     */
    public static String getSDPath() {
        boolean sdCardExist = false;

        try {
            sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        } catch (Exception e) {
            Logger.E(TAG, "exp:", e);
        }

        String sdPath = null;
        if (sdCardExist) {
            sdPath = Environment.getExternalStorageDirectory().getPath();
        }

        return sdPath;
    }

}
