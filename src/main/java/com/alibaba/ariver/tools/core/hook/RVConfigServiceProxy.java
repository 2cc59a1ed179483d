/*
 * Wraps the RVConfigService registered in RVProxy so that config lookups can be overridden and
 * observed. Keys present in ConfigOverrides win over the wrapped service. Except in OFFLINE start
 * mode, each getConfig-family lookup also sends a SWITCH operation request with the key and the
 * resolved value through the registered RVToolsManager. replaceRVConfigService and
 * resetRVConfigService install and remove the wrapper, skipping when it is already in the target
 * state. Those lookups read the start mode from the RVToolsManager in RVProxy before any null
 * check, so a manager must be registered while this proxy is installed. Cache methods delegate
 * unchanged.
 */
package com.alibaba.ariver.tools.core.hook;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.config.ConfigOverrides;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public class RVConfigServiceProxy implements RVConfigService {

    /**
     * The service registered before replacement; every lookup that is not overridden is delegated
     * here.
     */
    private RVConfigService realConfigService;

    private RVConfigServiceProxy( RVConfigService configService ) {
        realConfigService = configService;
    }

    public static void replaceRVConfigService() {
        RVConfigService service = RVProxy.get(RVConfigService.class);
        // Guards against wrapping a missing service and against nesting a second proxy.
        if ( service instanceof RVConfigServiceProxy || service == null ) {
            return;
        }

        RVProxy.set( RVConfigService.class, new RVConfigServiceProxy( service ) );
    }

    public static void resetRVConfigService() {
        RVConfigService service = RVProxy.get(RVConfigService.class);
        // A null or non-proxy registration is left untouched; only one wrapper level is removed.
        if ( !(service instanceof RVConfigServiceProxy) ) {
            return;
        }

        RVProxy.set( RVConfigService.class, ((RVConfigServiceProxy)service).getRealRVConfigService() );
    }

    RVConfigService getRealRVConfigService() {
        return realConfigService;
    }

    @Override
    public void clearProcessCache() {
        realConfigService.clearProcessCache();
    }

    @Override
    public void putConfigCache(String key, String value) {
        realConfigService.putConfigCache(key, value);
    }

    @Override
    public String getConfigWithProcessCache(String key, String defaultValue) {

        // Overrides apply here in every start mode, and no SWITCH report is sent for process-cache
        // lookups.
        if ( ConfigOverrides.getInstance().containsKey(key) ) {
            return ConfigOverrides.getInstance().getString(key);
        }

        return realConfigService.getConfigWithProcessCache( key, defaultValue );
    }

    @Nullable
    @Override
    public String getConfig(String key, @Nullable String defaultValue) {
        String value;
        // In OFFLINE mode lookups are plain delegation: overrides are ignored and nothing is
        // reported.
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            value = realConfigService.getConfig(key, defaultValue);
        } else {
            // An override replaces the lookup entirely, and the real service is not consulted.
            // With "k" overridden to "v", the method returns "v" and reports
            // {"key":"k","value":"v","defaultValue":d}.
            if ( ConfigOverrides.getInstance().containsKey(key) ) {
                value = ConfigOverrides.getInstance().getString(key);
            } else {
                value = realConfigService.getConfig(key, defaultValue);
            }
            if (RVProxy.get(RVToolsManager.class) != null) {
                JSONObject params = new JSONObject();
                params.put("key", key);
                params.put("value", value);
                params.put("defaultValue", defaultValue);

                RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.create(MessageType.SWITCH, params));
            }
        }

        return value;
    }

    @Nullable
    @Override
    public String getConfig(String key, @Nullable String defaultValue, OnConfigChangeListener onConfigChangeListener) {
        // Unlike the other lookups, the real service is always queried first, even in OFFLINE mode
        // or when an override then replaces the value. The listener is therefore handed to the
        // real service in every case.
        String value = realConfigService.getConfig( key, defaultValue, onConfigChangeListener );

        if (RVProxy.get(RVToolsManager.class).getStartMode() != RVToolsStartMode.OFFLINE) {
            if ( ConfigOverrides.getInstance().containsKey(key) ) {
                value = ConfigOverrides.getInstance().getString(key);
            }

            if (RVProxy.get(RVToolsManager.class) != null) {
                JSONObject params = new JSONObject();
                params.put("key", key);
                // Null or empty values are reported as "", but the value returned to the caller is
                // not altered.
                params.put("value", TextUtils.isEmpty(value) ? "" : value);
                params.put("defaultValue", defaultValue);

                RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.create(MessageType.SWITCH, params));
            }
        }

        return value;
    }

    @Override
    public boolean getConfigBoolean(String key, boolean defaultValue) {
        boolean value;
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            value = realConfigService.getConfigBoolean(key, defaultValue);
        } else {
            if ( ConfigOverrides.getInstance().containsKey(key) ) {
                // Overrides are read through getBoolean, so a stored override is turned into a
                // boolean instead of falling back to defaultValue.
                value = ConfigOverrides.getInstance().getBoolean(key);
            } else {
                value = realConfigService.getConfigBoolean(key, defaultValue);
            }

            if (RVProxy.get(RVToolsManager.class) != null) {
                JSONObject params = new JSONObject();
                params.put("key", key);
                params.put("value", value);
                params.put("defaultValue", defaultValue);

                RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.create(MessageType.SWITCH, params));
            }
        }


        return value;
    }

    @Nullable
    @Override
    public JSONObject getConfigJSONObject(String key) {
        JSONObject value;

        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            value = realConfigService.getConfigJSONObject(key);
        } else {
            if ( ConfigOverrides.getInstance().containsKey(key) ) {
                value = ConfigOverrides.getInstance().getJSONObject(key);
            } else {
                value = realConfigService.getConfigJSONObject(key);
            }
            if (RVProxy.get(RVToolsManager.class) != null) {
                JSONObject params = new JSONObject();
                params.put("key", key);
                // A null object is reported as the string "{}" while null is still returned; no
                // defaultValue is reported for this lookup.
                params.put("value", value == null ? "{}" : value);

                RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.create(MessageType.SWITCH, params));
            }

            // The log records only whether the value was null; its contents are not printed.
            RVLogger.d("RVTools_ConfigProxy", String.format("getConfigJSONObject, with key {%s}, with value{%s}", key, value == null ? "null" : ""));
        }


        return value;
    }

    @Nullable
    @Override
    public JSONArray getConfigJSONArray(String key) {

        JSONArray value;
        if (RVProxy.get(RVToolsManager.class).getStartMode() == RVToolsStartMode.OFFLINE) {
            value = realConfigService.getConfigJSONArray(key);
        } else {
            if ( ConfigOverrides.getInstance().containsKey(key) ) {
                value = ConfigOverrides.getInstance().getJSONArray(key);
            } else {
                value = realConfigService.getConfigJSONArray(key);
            }
            if (RVProxy.get(RVToolsManager.class) != null) {
                JSONObject params = new JSONObject();
                params.put("key", key);
                // A null array is reported as the string "[]" while null is still returned to the
                // caller.
                params.put("value", value == null ? "[]" : value);

                RVProxy.get(RVToolsManager.class).dispatchOperationMessage(OperationRequest.create(MessageType.SWITCH, params));
            }
        }

        return value;
    }
}
