/*
 * Detects an Android API level change since the level was last recorded and, when it finds one,
 * wipes all hotpatch state so patches are downloaded and installed again. The level is stored in
 * the private "DynamicRelease" preferences. On a change, processApiLevelChanged resets the
 * log-context versions, cleans both patch managers, clears those preferences, deletes the cache
 * file and calls HotpatchProcessor.clearHotpatchState.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alipay.euler.andfix.patch.PatchManager;
import com.alipay.instantrun.compat.AInstantRunManager;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.TraceLogger;

import java.io.File;

public final class ApiLevelChanged {
    public static final String KEY_API_LEVEL = "Build.VERSION.SDK_INT";

    /****
     *
     * 1.清除本地的所有的状态和数据，重新下载安装版本
     * 2.记录当前的SDK版本，在下次启动时，检测本地的API版本和当前的是否一致，API版本变化了，清除本地状态和数据，重新下载版本
     * 3.检查api的变化，执行清除兼容
     * @param context
     * @param patchManager
     * @return true if the api level is changed else false.
     */
    public static boolean processApiLevelChanged(Context context, PatchManager patchManager) {
        SharedPreferences preferences = context.getSharedPreferences("DynamicRelease", Context.MODE_PRIVATE);
        boolean sdkOSVersionChanged = hasApiLevelChanged(preferences);
        TraceLogger.d("DynamicRelease", "apiLevelChanged=" + sdkOSVersionChanged
            + (sdkOSVersionChanged ? ", goto clear hotpatch things." : "."));
        if (sdkOSVersionChanged) {
            // A hotpatch version of "0" is what HotpatchRequestParameter treats as no patch, so
            // the next request also drops the stored issue description.
            LoggerFactory.getLogContext().setHotpatchVersion("0");
            LoggerFactory.getLogContext().setHotpatchDesc("0");
            LoggerFactory.getLogContext().setHotpatchBundleVersion("-");
            patchManager.cleanPatches(false);
            AInstantRunManager.getInstance().cleanPatches(false);
            // Clearing the whole preferences file also removes KEY_API_LEVEL, so the next call
            // records the new level and reports no change.
            preferences.edit().clear().apply();

            // delete hotpatch state files
            File file = new File(context.getFilesDir(), "hotpach.cache");
            if (file.exists()) {
                LoggerFactory.getTraceLogger().debug("DynamicRelease", "clearHotpatchState() : " + file);
                if (!file.delete()) {
                    // If deletion fails now, the file is queued for removal when the VM exits.
                    file.deleteOnExit();
                }
            }

            // clear hotpatch releated processor
            HotpatchProcessor.clearHotpatchState(context);
        }
        return sdkOSVersionChanged;
    }

    private static boolean hasApiLevelChanged(SharedPreferences preferences) {
        int currentVersion = Build.VERSION.SDK_INT;
        boolean result = false;
        // On the first run this stores the current level and reports false; after that, this
        // method never rewrites the stored value, and only the clear above removes it.
        if (preferences.contains(KEY_API_LEVEL)) {
            int preVersion = preferences.getInt(KEY_API_LEVEL, currentVersion);
            if (currentVersion != preVersion) {
                result = true;
            }
        } else {
            preferences.edit().putInt(KEY_API_LEVEL, currentVersion).apply();
        }
        return result;
    }

}
