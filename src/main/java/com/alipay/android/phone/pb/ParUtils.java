/*
 * Parses PAR bundles (protobuf ParBundle messages, decoded with Wire) from a file path or byte
 * array, serves each packed file's bytes, and can unpack every entry into a directory.
 * loadFromPath and loadFromData both open a stream and hand it to loadFromStream, which sets each
 * entry's loadingType and encryptFileName and builds contentFilesMap. The name lookups
 * getResourceAsStream, getLoadingType and getEncryptFileName read that map, so they find nothing
 * unless it has been filled. unpack empties the target directory, writes the entries, then calls
 * checkUnpackFilesIntegrity with the same exclusion flags. Failures are logged and returned as
 * null or false instead of being thrown.
 */
package com.alipay.android.phone.pb;

import android.text.TextUtils;

import com.alipay.android.phone.util.LogUtil2;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.squareup.wire.Wire;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * for other common usage such as file listing, unpacking entire bundle
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class ParUtils {
    /**
     * Log tag shared by every LogUtil2 call in this class.
     */
    public static final String TAG = "ParUtils";

    /**
     * 获取一个压缩包
     * @param filePath 压缩包真实路径
     * @return ParBundle
     */
    public static ParBundle load(String filePath) {
        // Shortcut that always tags the loaded entries as DiskFile.
        return loadFromPath(filePath, ParLoadingType.DiskFile);
    }

    /**
     * 获取一个压缩包
     * @param path 文件的真实路径
     * @param loadingType ParLoadingType 文件加载类型
     * @return ParBundle
     */
    public static ParBundle loadFromPath(String path, final ParLoadingType loadingType) {
        // Stays null when the path is empty or when opening or parsing fails.
        ParBundle result = null;

        if (TextUtils.isEmpty(path)) {
            LogUtil2.d(TAG, "loadFromPath exception , path null");
        } else {
            InputStream stream = null;
            try {
                // A missing or unreadable path throws here; the catch logs it and null is
                // returned.
                stream = new FileInputStream(path);
                result = loadFromStream(stream, loadingType);
            } catch (Exception e) {
                LogUtil2.e(TAG, "loadFromPath exception: " + e);
                LogUtil2.e(TAG, "loadFromPath failed: " + path + " not a par file.");
            } finally {
                // Runs on success and on failure; closeStream ignores the null left when the open
                // itself failed.
                closeStream(stream);
            }
        }

        return result;
    }

    /**
     * 获取一个压缩包
     * @param data 压缩包的数据
     * @param loadingType ParLoadingType 文件加载类型
     * @return ParBundle
     */
    public static ParBundle loadFromData(byte[] data, ParLoadingType loadingType) {
        ParBundle result = null;

        // A null or zero-length array is rejected before any parsing is tried.
        if (data == null || data.length == 0) {
            LogUtil2.e(TAG, "loadFromPath exception , data null");
        } else {
            InputStream stream = null;
            try {
                stream = new ByteArrayInputStream(data);
                result = loadFromStream(stream, loadingType);
            } catch (Exception e) {
                LogUtil2.e(TAG, "loadFromPath exception: " + e);
                LogUtil2.e(TAG, "loadFromPath failed:  not a par file.  loadingType = " + loadingType);
            } finally {
                closeStream(stream);
            }
        }

        return result;
    }

    /**
     * Does not close the stream, which stays owned by the caller (loadFromPath and loadFromData
     * close theirs). It returns null when the bytes do not parse or when required fields are
     * missing.
     */
    public static ParBundle loadFromStream(InputStream stream, ParLoadingType loadingType) {
        ParBundle parBundle;
        try {
            Wire wire = new Wire();
            parBundle = wire.parseFrom(stream, ParBundle.class);
            //check parBundle.
            if (parBundle == null || parBundle.bundleType == null || parBundle.contentFiles == null) {
                LogUtil2.e(TAG, "loadFromStream failed:  not a par file. loadingType = " + loadingType);
                parBundle = null;
            } else {
                for (ParContentFile file : parBundle.contentFiles) {
                    file.loadingType = loadingType;
                    // encryptFileName is overwritten with the plain fileName, so for bundles
                    // loaded here getEncryptFileName and unpack with excInMem both resolve to the
                    // ordinary name.
                    file.encryptFileName = file.fileName;
                }

                // Keyed by fileName. For duplicate names the later entry replaces the earlier one,
                // so lookups see the last entry while listFiles and unpack still visit both.
                parBundle.contentFilesMap = new HashMap<String, ParContentFile>();
                for (ParContentFile file : parBundle.contentFiles) {
                    parBundle.contentFilesMap.put(file.fileName, file);
                }
            }
        } catch (Exception e) {
            parBundle = null;
            LogUtil2.e(TAG, "loadFromStream exception", e);
            LogUtil2.e(TAG, "loadFromStream failed:  not a par file. loadingType = " + loadingType);
        }

        return parBundle;
    }

    /**
     * 获取资源文件的输入流
     * @param parbundle ParBundle
     * @param fileName 文件名称 是相对路径
     * @return InputStream
     */
    public static InputStream getResourceAsStream(ParBundle parbundle, String fileName) {
        InputStream ins = null;
        // Returns null when the bundle, its map or the named entry is missing. The caller must
        // close any stream returned.
        if (parbundle != null && parbundle.contentFilesMap != null) {
            ParContentFile file = parbundle.contentFilesMap.get(fileName);
            if (file != null) {
                try {
                    // The GZIPInputStream constructor reads the gzip header, so corrupt compressed
                    // data throws here and is logged, and null is returned. Entries with any other
                    // encoding are returned as stored.
                    if (ParEncodingType.Gzip == file.encodingType) {
                        ins = new GZIPInputStream(new BufferedInputStream(new ByteArrayInputStream(file.fileBytes.toByteArray())));
                    } else {
                        ins = new BufferedInputStream(new ByteArrayInputStream(file.fileBytes.toByteArray()));
                    }
                } catch (Exception e) {
                    LogUtil2.e(TAG, "read exception: " + e);
                }
            }
        }
        return ins;
    }

    /**
     * 读取资源文件，返回字节数组
     * @param parBundle pack 文件
     * @return byte[]
     */
    public static byte[] getResourceBytes(ParBundle parBundle, String fileName) {
        InputStream is = getResourceAsStream(parBundle, fileName);
        if (is != null) {
            try {
                // The finally block still closes the stream after the bytes are returned.
                return inputStreamToBytes(is);
            } finally {
                closeStream(is);
            }
        }
        return null;
    }

    /**
     * Reads to end of stream in 4096-byte chunks; for example, 10000 bytes arrive as 4096, 4096
     * and 1808, then -1 ends the loop. It closes only the output buffer, not the input. A read
     * error yields null.
     */
    private static byte[] inputStreamToBytes(InputStream is) {
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] data = new byte[4096];
        int count;
        ByteArrayOutputStream fileSourceBuffer = null;
        try {
            fileSourceBuffer = new ByteArrayOutputStream();
            while ((count = bis.read(data, 0, 4096)) >= 0) {
                fileSourceBuffer.write(data, 0, count);
            }
            byte[] fileData = fileSourceBuffer.toByteArray();
            return fileData;
        } catch (Exception e) {
            LogUtil2.e(TAG, "Failed to read stream", e);
            return null;
        } finally {
            closeStream(fileSourceBuffer);
        }
    }

    /**
     * 获取文件加载模式
     * @param parbundle ParBundle
     * @param fileName 文件的名字
     * @return ParLoadingType
     */
    public static ParLoadingType getLoadingType(ParBundle parbundle, String fileName) {
        // Falls back to DiskFile when the name is empty, the bundle or map is null, or no entry
        // matches, so an unknown file cannot be told apart from a disk-loaded one.
        if (!TextUtils.isEmpty(fileName) && parbundle != null && parbundle.contentFilesMap != null) {
            ParContentFile file = parbundle.contentFilesMap.get(fileName);
            if (null != file) {
                return file.loadingType;
            }
        }

        return ParLoadingType.DiskFile;
    }

    /**
     * 获取加密后文件的名字
     * @param parbundle ParBundle
     * @param fileName 文件的名字
     * @return 加密后文件的名字
     */
    public static String getEncryptFileName(ParBundle parbundle, String fileName) {
        String result = null;
        // Returns null when the entry is not found, and the plain fileName when encryptFileName is
        // empty.
        if (!TextUtils.isEmpty(fileName) && parbundle != null && parbundle.contentFilesMap != null) {
            ParContentFile contentfile = parbundle.contentFilesMap.get(fileName);
            if (contentfile != null) {
                if (!TextUtils.isEmpty(contentfile.encryptFileName)) {
                    result = contentfile.encryptFileName;
                } else {
                    result = contentfile.fileName;
                }
            }
        }
        return result;
    }

    /**
     * 列出所有字文件列表
     * @param parBundle ParBundle
     * @return List<String>
     */
    public static List<String> listFiles(ParBundle parBundle) {
        // Keeps contentFiles order and duplicates. The result is empty, never null, when the
        // bundle or its list is null.
        List<String> fileNames = new ArrayList<String>();
        if (parBundle != null && parBundle.contentFiles != null) {
            for (ParContentFile content : parBundle.contentFiles) {
                fileNames.add(content.fileName);
            }
        }

        return fileNames;
    }

    /**
     * 将所有文件解压到指定文件夹
     * @param parBundle ParBundle
     * @param outDir 要解压到那个文件
     * @param excInMem 是否排除加载模式为MEMORY的文件 
     * @param excJS 是否排除JS文件
     * @return true: 解压成功 false: 解压失败或者发生错误
     */
    public static boolean unpack(ParBundle parBundle, String outDir, boolean excInMem, boolean excJS) {

        // Checked before any deletion so that a null path does nothing to the disk.
        if (outDir == null) {
            LogUtil2.e(TAG, "unpack: outDir == null");
            return false;
        }

        File outDirFile = new File(outDir);
        // Anything already at outDir is deleted recursively, even when parBundle later turns out
        // to be null, and the result of the delete is ignored.
        deleteFile(outDirFile);
        // mkdirs returns false when the directory already exists, so isDirectory decides whether
        // that case still succeeds.
        if (!outDirFile.mkdirs() && !outDirFile.isDirectory()) {
            LogUtil2.e(TAG, "unpack: mkdirs failed");
            return false;
        }

        if (parBundle == null) {
            LogUtil2.e(TAG, "unpack: parBundle == null");
            return false;
        }

        if (parBundle.contentFiles != null) {
            for (ParContentFile contentFile : parBundle.contentFiles) {
                // Entries with an empty name are skipped, as are Memory entries when excInMem is
                // set and names ending in ".js" (case-sensitive) when excJS is set.
                if (TextUtils.isEmpty(contentFile.fileName)
                        || (excInMem && contentFile.loadingType == ParLoadingType.Memory)
                        || (excJS && contentFile.fileName.endsWith(".js"))) {
                    continue;
                }

                String outFileName;
                // With excInMem the file is written under encryptFileName, falling back to
                // fileName when that is empty; checkUnpackFilesIntegrity picks names the same way.
                if (excInMem) {
                    outFileName = contentFile.encryptFileName;
                } else {
                    outFileName = contentFile.fileName;
                }

                if (TextUtils.isEmpty(outFileName)) {
                    outFileName = contentFile.fileName;
                }

                File outFile = new File(outDir, outFileName);

                InputStream input = null;
                OutputStream output = null;
                try {
                    // An entry such as "../x" that resolves outside outDir stops the whole unpack
                    // with false, and files already written are left in place.
                    if (!isInsideDir(outDirFile, outFile)) {
                        LogUtil2.e(TAG, "unpack: entry outside of outDir " + outFileName);
                        return false;
                    }

                    if (ParEncodingType.Gzip == contentFile.encodingType) {
                        input = new GZIPInputStream(new BufferedInputStream(new ByteArrayInputStream(contentFile.fileBytes.toByteArray())));
                    } else {
                        input = new BufferedInputStream(new ByteArrayInputStream(contentFile.fileBytes.toByteArray()));
                    }

                    // Parent directories are created only for names that contain the platform
                    // separator.
                    if (outFileName.contains(File.separator)) {
                        outFile.getParentFile().mkdirs();
                    }

                    output = new FileOutputStream(outFile);
                    copyStream(input, output);
                } catch (Exception e) {
                    // Any read or write error also aborts the remaining entries with false.
                    LogUtil2.e(TAG, "exception occurred while unpacking " + parBundle, e);
                    return false;
                } finally {
                    closeStream(input);
                    closeStream(output);
                }
            }
        }

        // Success depends on the written files being present afterwards, not only on the loop
        // finishing.
        return checkUnpackFilesIntegrity(parBundle, outDir, excInMem, excJS);
    }

    /**
     * 判断文件完整性
     */
    public static boolean checkUnpackFilesIntegrity(ParBundle parBundle, String dirPath, boolean excInMem, boolean excJS) {
        // Checks only that each expected file exists; sizes and contents are not compared.
        boolean result = false;
        if (dirPath == null || parBundle == null) {
            return result;
        }
        File path = new File(dirPath);
        // A missing directory gives false.
        if (path.exists()) {
            for (ParContentFile parContentFile : parBundle.contentFiles) {
                // Same exclusion rules as unpack, except that entries with an empty name are not
                // skipped here.
                if ((excInMem && parContentFile.loadingType == ParLoadingType.Memory) || (excJS && parContentFile.fileName.endsWith(".js"))) {
                    continue;
                }

                String outFileName;
                if (excInMem) {
                    outFileName = parContentFile.encryptFileName;
                } else {
                    outFileName = parContentFile.fileName;
                }

                if (TextUtils.isEmpty(outFileName)) {
                    outFileName = parContentFile.fileName;
                }

                File checkFile = new File(path, outFileName);
                if (!checkFile.exists()) {
                    LogUtil2.e(TAG, "checkUnpackFilesIntegrity: file not exists " + parContentFile.fileName);
                    return result;
                }
            }
            // Reached only when every non-excluded entry was found on disk.
            result = true;
        }
        return result;
    }

    /**
     * The trailing separator stops a sibling prefix from matching. For example, with dir
     * "/data/out", "/data/outside/a" fails because it does not start with "/data/out/". The
     * directory itself also fails because its canonical path has no trailing separator.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is flushed or closed here.
     */
    public static void copyStream(final InputStream input, final OutputStream output) throws IOException {
        final byte[] buffer = new byte[1024];
        int n;
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
        }
    }

    /**
     * 获取所携带的参数
     * @param parBundle ParBundle
     * @param configKey 参数的key
     * @return 参数的值
     */
    public static String getBundleConfig(ParBundle parBundle, String configKey) {
        // The first matching entry in list order wins. TextUtils.equals treats two nulls as equal,
        // so a null key matches an entry whose configKey is null.
        if (parBundle != null && parBundle.bundleConfig != null) {
            for (ParBundleConfig config : parBundle.bundleConfig) {
                if (TextUtils.equals(configKey, config.configKey)) {
                    return config.configValue;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first delete that stops and returns false at the first child that fails. With
     * deleteCurrentDir false it only empties the directory. Any Throwable, including a null
     * listing, ends as false.
     */
    private static boolean deleteDir(File dir, boolean deleteCurrentDir) {
        boolean result = false;
        if (dir == null) {
            return result;
        }
        try {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]), true);
                    if (!success) {
                        return result;
                    }
                }
            }
            if (deleteCurrentDir) {
                result = dir.delete();
            } else {
                result = true;
            }
        } catch (Throwable t) {
            //忽略delete异常
        }
        return result;
    }

    /**
     * A path that does not exist counts as success.
     */
    private static boolean deleteFile(File file) {
        boolean result;
        if (file == null) {
            result = false;
        } else if (!file.exists()) {
            //something not exist , so go on.
            result = true;
        } else if (file.isDirectory()) {
            result = deleteDir(file, true);
        } else {
            result = file.delete();
        }
        return result;
    }

    /**
     * Close errors are logged rather than thrown, so closing in a finally block never replaces the
     * result or exception already produced.
     */
    private static void closeStream(final Closeable stream) {
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (Exception e) {
            LogUtil2.e(TAG, "closeStream ", e);
        }
    }
}
