/*
 * Static entry point of the uniform storage SDK, handing out SharedPreferences proxies and file
 * streams that carry a bizType tag. Preference proxies are cached by name in a shared LRU pool,
 * while file streams are created anew on each call. Every factory returns null when a required
 * argument is null or empty. Every file factory also logs and returns null when the stream
 * constructor throws, so callers must check the result.
 */
package com.alipay.android.phone.mobilesdk.storage;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.storage.file.UniformFileInputStream;
import com.alipay.android.phone.mobilesdk.storage.file.UniformFileOutputStream;
import com.alipay.android.phone.mobilesdk.storage.file.UniformSecurityFileInputStream;
import com.alipay.android.phone.mobilesdk.storage.file.UniformSecurityFileOutputStream;
import com.alipay.android.phone.mobilesdk.storage.sp.UniformSharedPreferences;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.io.File;
import java.io.FileDescriptor;

/**
 * 统一存储SDK服务类
 */
public class UniformStorageService {

    private static final String TAG = "UniformStorageService";

    /**
     * SharedPreference的缓存池，缓存30个SP。没有创建过的SP才会创建新的代理
     */
    private static LruCache<String, UniformSharedPreferences> spCache = new LruCache<>(30);

    // ----SharedPreference 相关方法，内部使用缓存池----------------begin-----------------------
    public static UniformSharedPreferences getSharedPreferences(Context context, String spName, String bizType) {
        // Shorthand that fixes mode to MODE_PRIVATE; because the cache ignores mode on a hit, this
        // form and the four-argument form share one proxy per name.
        return getSharedPreferences(context, spName, Context.MODE_PRIVATE, bizType);
    }

    /**
     * 获取SharedPreference的统一存储代理
     * 会在保证SP只有一个实例的情况下缓存它。
     *
     * @param context 用于获取 SharedPreference 的 Context
     * @param spName  SharedPreference 名称
     * @param mode    SharedPreference 打开模式
     * @param bizType 存储Tag
     * @return SharedPreference 对象，参数无效时返回null
     */
    public static UniformSharedPreferences getSharedPreferences(Context context, String spName, int mode, String bizType) {
        if (context == null || TextUtils.isEmpty(spName) || TextUtils.isEmpty(bizType)) {
            return null;
        }
        // The cache key is spName alone, so a later call with the same name gets the cached proxy
        // built with the first caller's context, mode and bizType, whatever it passes. Beyond 30
        // names, the least recently used proxy is evicted, and a later request builds a new one.
        UniformSharedPreferences uniformSharedPreferences = spCache.get(spName);
        if (uniformSharedPreferences == null) {
            // Double-checked: the unlocked get serves the common hit, and the re-check under the
            // class lock means two threads that miss together create only one proxy per name.
            synchronized (UniformStorageService.class) {
                uniformSharedPreferences = spCache.get(spName);
                if (uniformSharedPreferences == null) {
                    uniformSharedPreferences = new UniformSharedPreferences(context, spName, mode, bizType);
                    spCache.put(spName, uniformSharedPreferences);
                }
            }
        }

        // Once the arguments pass the check this is the cached or new proxy; a throw from the
        // proxy constructor propagates, since nothing here catches it.
        return uniformSharedPreferences;
    }

    // ----SharedPreference 相关方法，内部使用缓存池----------------end-----------------------

    // ----File 相关方法------------------------------------------begin------------------
    public static UniformFileInputStream getFileInputStreamWithFile(File file, String bizType) {
        UniformFileInputStream uniformFileInputStream = null;
        if (file == null || TextUtils.isEmpty(bizType)) {
            return null;
        }
        try {
            // Any Throwable from the constructor is logged and leaves the result null; bizType is
            // set only on a stream that was built successfully.
            uniformFileInputStream = new UniformFileInputStream(file);
            uniformFileInputStream.bizType = bizType;

        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error(TAG, "getFileInputStreamWithFile, th=" + th);
        }

        return uniformFileInputStream;
    }

    public static UniformFileInputStream getFileInputStreamWithFD(FileDescriptor file, String bizType) {
        UniformFileInputStream uniformFileInputStream = null;
        if (file == null || TextUtils.isEmpty(bizType)) {
            return null;
        }
        try {
            // Same contract as the File variant, but wraps a descriptor that is already open.
            uniformFileInputStream = new UniformFileInputStream(file);
            uniformFileInputStream.bizType = bizType;

        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error(TAG, "getFileInputStreamWithFD, th=" + th);
        }

        return uniformFileInputStream;
    }

    public static UniformFileInputStream getFileInputStreamWithPath(String filePath, String bizType) {
        UniformFileInputStream uniformFileInputStream = null;
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(bizType)) {
            return null;
        }
        try {
            // Same contract as the File variant, opening by path.
            uniformFileInputStream = new UniformFileInputStream(filePath);
            uniformFileInputStream.bizType = bizType;
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error(TAG, "getFileInputStreamWithPath, th=" + th);
        }

        return uniformFileInputStream;
    }

    public static UniformFileOutputStream getFileOutputStreamWithFile(File file, String bizType) {
        return getFileOutputStreamWithFile(file, false, bizType);
    }

    public static UniformFileOutputStream getFileOutputStreamWithFile(File file, boolean append, String bizType) {
        UniformFileOutputStream uniformFileInputStream = null;
        // The checks run in a different order from the input methods, but the outcome is the same:
        // null, without logging.
        if (TextUtils.isEmpty(bizType) || file == null) {
            return null;
        }

        try {
            // append is passed to the stream constructor unchanged; the one-flag overload above
            // always passes false.
            uniformFileInputStream = new UniformFileOutputStream(file, append);
            uniformFileInputStream.bizType = bizType;
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error(TAG, "getFileOutputStreamWithFile, th=" + th);
        }

        return uniformFileInputStream;
    }

    public static UniformFileOutputStream getFileOutputStreamWithFD(FileDescriptor fd, String bizType) {
        UniformFileOutputStream uniformFileInputStream = null;
        if (fd == null || TextUtils.isEmpty(bizType)) {
            return null;
        }

        try {
            // The descriptor variant has no append flag; the stream is built directly on fd.
            uniformFileInputStream = new UniformFileOutputStream(fd);
            uniformFileInputStream.bizType = bizType;
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error(TAG, "getFileOutputStreamWithFD, th=" + th);
        }

        return uniformFileInputStream;
    }


    public static UniformFileOutputStream getFileOutputStreamWithPath(String filePath, String bizType) {
        return getFileOutputStreamWithPath(filePath, false, bizType);
    }

    public static UniformFileOutputStream getFileOutputStreamWithPath(String filePath, boolean append, String bizType) {
        UniformFileOutputStream uniformFileInputStream = null;
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(bizType)) {
            return null;
        }

        try {
            // The path variant mirrors the File variant, including the false default from its
            // one-flag overload.
            uniformFileInputStream = new UniformFileOutputStream(filePath, append);
            uniformFileInputStream.bizType = bizType;
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error(TAG, "getFileOutputStreamWithPath, th=" + th);
        }

        return uniformFileInputStream;
    }

    /**
     * 只对业务透明的安全文件加密
     *
     * 使用安全加密后的文件，在读取的时候也要使用安全的解密方式，否则会乱码！！！！
     */
    public static UniformSecurityFileInputStream getSecurityFileInputStream(ContextWrapper context, File file, String bizType) {
        // Security streams also need a ContextWrapper, passed to the stream after the file; a null
        // context returns null like the other invalid arguments.
        UniformSecurityFileInputStream uniformFileInputStream = null;
        if (context == null || file == null || TextUtils.isEmpty(bizType)) {
            return null;
        }

        try {
            uniformFileInputStream = new UniformSecurityFileInputStream(file, context);
            uniformFileInputStream.bizType = bizType;
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error(TAG, "getSecurityFileInputStream, th=" + th);
        }

        return uniformFileInputStream;
    }

    /**
     * 只对业务透明的安全文件加密
     * 使用安全加密后的文件，在读取的时候也要使用安全的解密方式，否则会乱码！！！！
     */
    public static UniformSecurityFileOutputStream getSecurityFileOutputStream(ContextWrapper context, File file, String bizType) {
        UniformSecurityFileOutputStream uniformFileInputStream = null;
        if (context == null || file == null || TextUtils.isEmpty(bizType)) {
            return null;
        }
        try {
            // Built with the same file-then-context argument order as the input variant; failures
            // are logged under this method's name and yield null.
            uniformFileInputStream = new UniformSecurityFileOutputStream(file, context);
            uniformFileInputStream.bizType = bizType;
        } catch (Throwable th) {
            LoggerFactory.getTraceLogger().error(TAG, "getSecurityFileOutputStream, th=" + th);
        }

        return uniformFileInputStream;
    }
    // ----File 相关方法------------------------------------------end-------------------

}
