/*
 * Serves resource configuration values from a per-instance memory map backed by ConfigStorage,
 * which is filled from the remote config named "h5_nbmngconfig". init runs once per process: it
 * reads the current value, registers a change listener, and passes both to applyConfig.
 * applyConfig parses the JSON on the IO executor and sets the static switch from "switch". When
 * that switch is on, it writes every entry of "config" under mapped keys into both the memory map
 * and storage. getConfig calls init, then checks memory, then storage, then the default; putConfig
 * writes to both stores.
 */
package com.mpaas.mriver.resource.biz.config;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.api.MRResourceConfigProxy;
import com.mpaas.mriver.resource.api.util.MRResourceUtil;
import com.mpaas.mriver.resource.storage.dbdao.ConfigStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

@Keep
public class ResourceConfigProxyImpl implements MRResourceConfigProxy {
    private static final String TAG = "MRV.AriverRes:Config";
    /**
     * Static, so the once-only guard in init covers all instances in the process, not each object.
     */
    private static AtomicBoolean hasInit = new AtomicBoolean(false);
    /**
     * Volatile because the IO thread in applyConfig writes it while enableNewConfig may read it on
     * any thread.
     */
    private static volatile boolean canUseClientConfig = false;

    private final Map<String, String> memoryCache = new ConcurrentHashMap<>();

    private ConfigStorage configDao = new ConfigStorage();

    /**
     * Stays false until a config whose "switch" is "yes" in any letter case has been applied on
     * the IO thread.
     */
    public static boolean enableNewConfig() {
        return canUseClientConfig;
    }

    private void applyConfig(String configStr) {
        if (!TextUtils.isEmpty(configStr)) {
            // Parsing and saving run off the caller's thread, so a getConfig right after the first
            // init may not yet see the remote values.
            ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = JSONUtils.parseObject(configStr);
                    if (jsonObject != null) {
                        RVLogger.d(TAG, "applyConfig: " + configStr);
                        // A missing or different "switch" turns the flag off, but values already
                        // cached or stored stay in place.
                        canUseClientConfig = "yes".equalsIgnoreCase(JSONUtils.getString(jsonObject, "switch", null));
                        if (canUseClientConfig) {
                            JSONObject configObject = JSONUtils.getJSONObject(jsonObject, "config", null);
                            if (configObject != null) {
                                applyConfigInternal(configObject);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Example: {"al":"5","zz":"1"} puts "appPoolLimit"->"5" and "zz"->"1" into memory, then saves
     * both pairs to storage in one batch call after the loop.
     */
    private void applyConfigInternal(JSONObject configObject) {
        Set<String> keySet = configObject.keySet();
        List<Pair<String, String>> configList = new ArrayList<>();
        for (String key : keySet) {
            String configValue = configObject.getString(key);
            String mappedKey = mapKey(key);
            memoryCache.put(mappedKey, configValue);
            configList.add(new Pair<>(mappedKey, configValue));
        }
        configDao.saveConfigValues(configList);
    }

    /**
     * Translates the short remote keys into the names read through getConfig; a key not in the
     * chain, such as "zz", passes through unchanged.
     */
    private static String mapKey(String originKey) {
        String transformedKey = "al".equals(originKey) ? "appPoolLimit" :
                "lr".equals(originKey) ? "limitReqRate" :
                        "ur".equals(originKey) ? "updateReqRate" :
                                "fpr".equals(originKey) ? "forcePreReqRate" :
                                        "pr".equals(originKey) ? "preReqRate" :
                                                "ar".equals(originKey) ? "asyncReqRate" :
                                                        "et".equals(originKey) ? "expireTime" :
                                                                "rmt".equals(originKey) ? "resMainDocInvalidTime" : originKey;
        return transformedKey;
    }

    @Override
    public void init() {
        // avoid re-init.
        if (!hasInit.getAndSet(true)) {
            // The returned value is the current one, and the listener re-runs applyConfig on each
            // later change.
            String configValue = MRResourceUtil.getConfig("h5_nbmngconfig", new RVConfigService.OnConfigChangeListener() {
                @Override
                public void onChange(String s) {
                    applyConfig(s);
                }
            });
            applyConfig(configValue);
        }
    }

    @Nullable
    @Override
    public String getConfig(String key, String defValue) {
        // Reading any key triggers the one-time remote load; later calls return at once from the
        // guard.
        init();
        String value;
        // A memory hit skips storage entirely, so values written by applyConfig or putConfig win
        // over older stored ones.
        if (memoryCache.containsKey(key)) {
            value = memoryCache.get(key);
        } else {
            // Only non-empty stored values are cached; an empty or absent value returns defValue
            // and is looked up in storage again on the next call.
            value = configDao.getConfigValue(key, defValue);
            if (!TextUtils.isEmpty(value)) {
                memoryCache.put(key, value);
            } else {
                value = defValue;
            }
        }
        return value;
    }

    @Override
    public void putConfig(String key, String value) {
        // An empty key is ignored; unlike getConfig, this does not call init.
        if (!TextUtils.isEmpty(key)) {
            memoryCache.put(key, value);
            configDao.saveConfigValue(key, value);
        }
    }
}
