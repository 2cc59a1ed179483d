/*
 * Decides a render ability level for the 3D widget. A remote config value wins; otherwise a level
 * is derived from the GPU renderer string; otherwise the choice depends on whether the device is
 * low-end. Before deciding, guaranteeGLInfo makes sure the GL renderer and vendor strings are
 * known. It takes them from the static GpuInfo fields, then from a shared-preferences cache, and
 * as a last resort briefly creates an offscreen EGL context on a pool thread and queries GL
 * directly.
 */
package com.alipay.android.phone.wallet.ant3d.widget;

import android.opengl.GLES20;
import android.text.TextUtils;

import com.alipay.android.phone.config.ArFeature;
import com.alipay.android.phone.config.ConfigReader;
import com.alipay.android.phone.config.GpuInfo;
import com.alipay.android.phone.util.LogUtil2;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.multimedia.gles.EglCore;
import com.alipay.multimedia.gles.OffscreenSurface14;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @description ant3d配置信息
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class Ant3DConfig {
    private static final String TAG = "Ant3DConfig";
    /**
     * Sentinel meaning no level was decided; getLocalLevel returns it when the renderer is empty,
     * unrecognised or below the thresholds.
     */
    public static final int NULL_LEVEL = -1;
    /**
     * Preferences group and keys that persist the queried renderer and vendor strings, so later
     * launches can skip the EGL probe.
     */
    private static final String SP_GROUP = "group_ant3d";
    private static final String KEY_RENDER = "gl_render";
    private static final String KEY_VENDOR = "gl_vendor";

    /**
     * 渲染能力综合分级
     */
    public static int getRenderAbility() {
        // Runs first so the GL strings may already be populated by the time getLocalLevel reads
        // GpuInfo.renderer; this call can block for up to a second.
        guaranteeGLInfo();
        int configLevel = ConfigReader.getInt(ArFeature.AR_GPU_ABILITY);
        LogUtil2.info(TAG, "getRenderAbility configLevel = " + configLevel);
        // Any negative config value counts as unset, so -1 falls through to the GPU-based level.
        if (configLevel < 0) {
            configLevel = getLocalLevel();
        }
        // Still negative means the GPU was not recognised as high-end; low-end devices get 1 and
        // others get 2, so the result is never negative.
        if (configLevel < 0) {
            boolean isLowDevice = LoggerFactory.getLogContext().isLowEndDevice();
            LogUtil2.info(TAG, "getRenderAbility isLowDevice = " + isLowDevice);
            configLevel = isLowDevice ? 1 : 2;
        }
        return configLevel;
    }

    /**
     * 更具GPU信息，获取本地默认渲染分级
     */
    private static int getLocalLevel() {
        // Only two GPU families are recognised; anything else, including a parse failure, leaves
        // the result at NULL_LEVEL rather than a lower level.
        int level = NULL_LEVEL;
        String glRender = GpuInfo.renderer;
        if (TextUtils.isEmpty(glRender)) {
            LogUtil2.info(TAG, "getLocalLevel glRender empty");
        } else {
            boolean isHighGPU = false;
            try {
                if (glRender.contains("Adreno (TM)")) {
                    // For example, "Adreno (TM) 640" strips to "640", which is at least 530, so
                    // the GPU counts as high-end.
                    isHighGPU = Integer.parseInt(glRender.replace("Adreno (TM)", "").trim()) >= 530;
                } else if (glRender.contains("Mali-G")) {
                    String versionStr = glRender.replace("Mali-G", "").trim();
                    // Drops a trailing suffix: "Mali-G76 MC4" becomes "76 MC4", M sits at index 3,
                    // leaving "76", which is at least 71. A name with no M, such as "Mali-G52", is
                    // parsed as is and falls below the threshold.
                    int subIndex = versionStr.indexOf("M");
                    if (subIndex > 0) {
                        versionStr = versionStr.substring(0, subIndex).trim();
                    }
                    isHighGPU = Integer.parseInt(versionStr) >= 71;
                }
            } catch (Throwable throwable) {
                LogUtil2.error(TAG, "checkGPUAbility error", throwable);
            }
            if (isHighGPU) {
                level = 3;
            }
            LogUtil2.info(TAG, "getLocalLevel level = " + level);
        }
        return level;
    }

    /**
     *  获得GPU渲染信息
     *  本地SP存储，创建上下文获取，需要注意同步问题，控制能读取到
     */
    public static void guaranteeGLInfo() {
       long timestart = System.currentTimeMillis();
        // Fast path: when both strings are already present in GpuInfo, no storage or GL work is
        // needed.
        if (TextUtils.isEmpty(GpuInfo.renderer) || TextUtils.isEmpty(GpuInfo.vendor)) {
            MicroApplicationContext mappContext = LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext();
            final APSharedPreferences spm = SharedPreferencesManager
                    .getInstance(mappContext.getApplicationContext(), SP_GROUP);
            String glRender = spm.getString(KEY_RENDER, "");
            String glVendor = spm.getString(KEY_VENDOR, "");
            LogUtil2.info(TAG, "guaranteeGLInfo sp glRender = " + glRender + " glVendor = " + glVendor);
            // The cache is only trusted when both values are non-empty; a half-written pair
            // triggers a fresh probe.
            if (TextUtils.isEmpty(glRender) || TextUtils.isEmpty(glVendor)) {
                // Locking on the class makes concurrent callers run the probe one at a time
                // instead of creating several EGL contexts at once.
                synchronized (Ant3DConfig.class) {
                    // Counted down once by the worker in its finally block, so the caller is
                    // released whether the probe succeeds or throws.
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    final TaskScheduleService taskScheduleService = (TaskScheduleService) mappContext.findServiceByInterface(TaskScheduleService.class.getName());
                    ThreadPoolExecutor executor = taskScheduleService.acquireExecutor(TaskScheduleService.ScheduleType.NORMAL);
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            EglCore eglCore = null;
                            OffscreenSurface14 surface14 = null;
                            try {
                                // Builds a 1x1 offscreen surface only to make a GL context current
                                // on this worker thread, because glGetString needs a current
                                // context.
                                eglCore = new EglCore(null, 1);
                                surface14 = new OffscreenSurface14(eglCore, 1, 1);
                                surface14.makeCurrent();
                                String renderer = GLES20.glGetString(GLES20.GL_RENDERER);
                                String vendor = GLES20.glGetString(GLES20.GL_VENDOR);
                                boolean comited = false;
                                // Only a complete pair is persisted and published; otherwise
                                // nothing is stored and the next call will probe again.
                                if (!TextUtils.isEmpty(renderer) && !TextUtils.isEmpty(vendor)) {
                                    spm.putString(KEY_RENDER, renderer);
                                    spm.putString(KEY_VENDOR, vendor);
                                    comited = spm.commit();
                                    ConfigReader.setGlInfo(renderer, vendor);
                                }
                                LogUtil2.info(TAG, "guaranteeGLInfo egl get renderer = " + renderer + " vendor = " + vendor + " comited = " + comited);
                            } catch (Throwable throwable) {
                                LogUtil2.error(TAG, "guaranteeGLInfo egl error ", throwable);
                            } finally {
                                try {
                                    // The surface is released before the EGL core it was created
                                    // from.
                                    if (surface14 != null) {
                                        surface14.release();
                                    }
                                    if (eglCore != null) {
                                        eglCore.release();
                                    }
                                } catch (Throwable throwable) {
                                    LogUtil2.error(TAG, "guaranteeGLInfo egl release error ", throwable);
                                }
                                countDownLatch.countDown();
                            }
                        }
                    };
                    executor.execute(runnable);
                    try {
                        // Waits at most 1000 ms. On timeout the method returns without the
                        // strings, while the worker may still finish and store them later; the
                        // catch covers interruption.
                        countDownLatch.await(1000, TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                        LogUtil2.error(TAG, "guaranteeGLInfo wait timeout", e);
                    }
                }
                LogUtil2.info(TAG, "guaranteeGLInfo timeCoast = " + (System.currentTimeMillis() - timestart));
            } else {
                // Cached values from an earlier probe are published to ConfigReader without
                // touching GL.
                ConfigReader.setGlInfo(glRender, glVendor);
                LogUtil2.info(TAG, "guaranteeGLInfo sp return ");
            }
        } else {
            LogUtil2.info(TAG, "guaranteeGLInfo ok");
        }
    }

    /**
     * Named constants for the levels; getRenderAbility's own fallbacks produce 1, 2 or 3, while a
     * configured value is returned unchanged.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
    public static class RenderAbility {
        public static final int LEVEL_0 = 0;
        public static final int LEVEL_1 = 1;
        public static final int LEVEL_2 = 2;
        public static final int LEVEL_3 = 3;
    }
}
