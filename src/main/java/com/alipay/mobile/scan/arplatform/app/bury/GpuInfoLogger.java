/*
 * Reports the device's OpenGL ES 2.0 capabilities once, as a single behaviour event. start()
 * checks a config switch and a persisted done flag, then hands logGpuInfo() to ARTaskExecutor.
 * logGpuInfo() sets that flag and creates a temporary EGL context through EGLInfoHelper, making it
 * current. getGLInfo() then fills mGpuInfo with string and integer queries. After the context is
 * destroyed, every collected pair is sent as an ext param of one Behavor with seed
 * ARPlatform_GpuInfo_Log. The GL queries depend on makeCurrent() having run first.
 */
package com.alipay.mobile.scan.arplatform.app.bury;

import android.opengl.GLES20;

import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.util.ARTaskExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * 设备的 GPU 信息打点上报
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class GpuInfoLogger {
    private static final String TAG = "GpuInfoLogger";
    /**
     * Preference key in the "ARScan" store; once it is true, logEnabled() returns false and the
     * report is not produced again while the stored value remains.
     */
    private static final String KEY_GPU_LOG_DONE = "AR_GPU_LOG_DONE";
    /**
     * Filled by getGLInfo() with the GL names below as keys and the query results as text; it is
     * read only after the context is destroyed, so every value is already a plain string by then.
     */
    private HashMap<String, String> mGpuInfo = new HashMap<String, String>();
    /**
     * These constants are the event's ext-param keys, each spelled the same as the GLES20 constant
     * whose result it labels.
     */
    private static final String GL_RENDERER = "GL_RENDERER";
    private static final String GL_VENDOR = "GL_VENDOR";
    private static final String GL_VERSION = "GL_VERSION";
    private static final String GL_EXTENSIONS = "GL_EXTENSIONS";
    private static final String GL_MAX_VERTEX_ATTRIBS = "GL_MAX_VERTEX_ATTRIBS";
    private static final String GL_MAX_VERTEX_UNIFORM_VECTORS = "GL_MAX_VERTEX_UNIFORM_VECTORS";
    private static final String GL_MAX_VARYING_VECTORS = "GL_MAX_VARYING_VECTORS";
    private static final String GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS = "GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS";
    private static final String GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS = "GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS";
    private static final String GL_MAX_TEXTURE_IMAGE_UNITS = "GL_MAX_TEXTURE_IMAGE_UNITS";
    private static final String GL_MAX_FRAGMENT_UNIFORM_VECTORS = "GL_MAX_FRAGMENT_UNIFORM_VECTORS";
    private static final String GL_MAX_RENDERBUFFER_SIZE = "GL_MAX_RENDERBUFFER_SIZE";
    private static final String GL_MAX_TEXTURE_SIZE = "GL_MAX_TEXTURE_SIZE";
    private static final String GL_MAX_VIEWPORT_DIMS = "GL_MAX_VIEWPORT_DIMS";
    private static final String GL_MAX_CUBE_MAP_TEXTURE_SIZE = "GL_MAX_CUBE_MAP_TEXTURE_SIZE";


    /**
     * The enable check runs on the caller's thread and only the GL work goes to the executor task;
     * any Throwable inside that task, from GL or preferences, is logged rather than propagated.
     */
    public void start() {
        if (logEnabled()) {
            ARTaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        logGpuInfo();
                    } catch (Throwable throwable) {
                        Logger.e(TAG, "logGpuInfo() failed:" + throwable);
                    }
                }
            });
        } else {
            Logger.d(TAG, "gpu info log disabled");
        }
    }

    /**
     * True only when the config switch is on and the done flag is absent or false; if the
     * preferences instance is null the result stays false.
     */
    private boolean logEnabled() {
        boolean enabled = false;
        boolean enableByConfig = ArConfigManager.getInstance().isGpuInfoEnabled();
        if (enableByConfig) {
            APSharedPreferences sp = SharedPreferencesManager.getInstance(AlipayApplication.getInstance().
                    getApplicationContext(), "ARScan", 0);
            if (sp != null) {
                boolean reportDone = sp.getBoolean(KEY_GPU_LOG_DONE, false);
                Logger.d(TAG, "report gpu done:" + reportDone);
                enabled = !reportDone;
            }
        }
        return enabled;
    }

    private void logGpuInfo() {
        // 上报 gpu 信息
        APSharedPreferences sp = SharedPreferencesManager.getInstance(AlipayApplication.getInstance().
                getApplicationContext(), "ARScan", 0);
        // The flag is written and applied before any GL work, so even if a later step throws, the
        // device already counts as reported and start() will not try again.
        sp.putBoolean(KEY_GPU_LOG_DONE, true);
        sp.apply();
        Logger.d(TAG, "start log gpu info ...");
        EGLInfoHelper mEGLHelper = new EGLInfoHelper();
        // glGetString and glGetIntegerv answer only for a current context, so createGL() and
        // makeCurrent() must both run before getGLInfo().
        mEGLHelper.createGL();
        mEGLHelper.makeCurrent();
        //get GL info
        getGLInfo();
        mEGLHelper.destroyGL();

        Logger.d(TAG, "start report gpu info ...");
        Behavor behavor = new Behavor();
        behavor.setSeedID("ARPlatform_GpuInfo_Log");
        // Once getGLInfo() has finished, the map always holds 15 keys, 4 from string queries and
        // 11 from integer queries, and each becomes one ext param.
        for (Map.Entry<String, String> entry : mGpuInfo.entrySet()) {
            behavor.addExtParam(entry.getKey(), entry.getValue());
        }
        LoggerFactory.getBehavorLogger().event("ARPlatform", behavor);
        Logger.d(TAG, "report gpu info done.");
    }

    private void getGLInfo() {
        getGlString(GLES20.GL_RENDERER, GL_RENDERER);
        getGlString(GLES20.GL_VENDOR, GL_VENDOR);
        getGlString(GLES20.GL_VERSION, GL_VERSION);
        getGlString(GLES20.GL_EXTENSIONS, GL_EXTENSIONS);
        getGlInteger(GLES20.GL_MAX_VERTEX_ATTRIBS, GL_MAX_VERTEX_ATTRIBS);
        getGlInteger(GLES20.GL_MAX_VERTEX_UNIFORM_VECTORS, GL_MAX_VERTEX_UNIFORM_VECTORS);
        getGlInteger(GLES20.GL_MAX_VARYING_VECTORS, GL_MAX_VARYING_VECTORS);
        getGlInteger(GLES20.GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS, GL_MAX_COMBINED_TEXTURE_IMAGE_UNITS);
        getGlInteger(GLES20.GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS, GL_MAX_VERTEX_TEXTURE_IMAGE_UNITS);
        getGlInteger(GLES20.GL_MAX_TEXTURE_IMAGE_UNITS, GL_MAX_TEXTURE_IMAGE_UNITS);
        getGlInteger(GLES20.GL_MAX_FRAGMENT_UNIFORM_VECTORS, GL_MAX_FRAGMENT_UNIFORM_VECTORS);
        getGlInteger(GLES20.GL_MAX_RENDERBUFFER_SIZE, GL_MAX_RENDERBUFFER_SIZE);
        getGlInteger(GLES20.GL_MAX_TEXTURE_SIZE, GL_MAX_TEXTURE_SIZE);
        getGlInteger(GLES20.GL_MAX_VIEWPORT_DIMS, GL_MAX_VIEWPORT_DIMS);
        getGlInteger(GLES20.GL_MAX_CUBE_MAP_TEXTURE_SIZE, GL_MAX_CUBE_MAP_TEXTURE_SIZE);
    }

    /**
     * Reads the query into a two-slot buffer but stores and returns only returns[0] as decimal
     * text; for example, a maximum texture size of 4096 is stored as "4096".
     */
    private int getGlInteger(int key, String keyName) {
        // some queries (e.g. GL_MAX_VIEWPORT_DIMS) return two values
        int[] returns = new int[2];
        GLES20.glGetIntegerv(key, returns, 0);
        mGpuInfo.put(keyName, String.valueOf(returns[0]));
        return returns[0];
    }

    /**
     * glGetString can return null, and that null is put into the map under keyName as it is.
     */
    private String getGlString(int key, String keyName) {
        String value = GLES20.glGetString(key);
        mGpuInfo.put(keyName, value);
        return value;
    }

}
