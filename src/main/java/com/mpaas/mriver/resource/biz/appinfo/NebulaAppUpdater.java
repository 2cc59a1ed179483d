/*
 * Updates plugin and app metadata. A plugin update runs on the caller's thread: it fetches plugin
 * info through the network proxy, parses the "plugins" array, and passes the entry whose id equals
 * the requested plugin to the callback. It then saves the online-scene plugins through the plugin
 * resource manager. An app update protects each requested app id in AppInfoStorage and runs a
 * shared, lazily created AppUpdateWorker, either inline or on an executor. It unprotects those ids
 * after the worker returns.
 */
package com.mpaas.mriver.resource.biz.appinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdatePluginParam;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.api.MRResourceNetworkProxy;
import com.mpaas.mriver.resource.api.util.MRResourceUtil;
import com.mpaas.mriver.resource.storage.dbdao.AppInfoStorage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NebulaAppUpdater implements IAppUpdater {

    private static final String TAG = "MRV.AriverRes:NebulaAppUpdater";

    @Override
    public void updatePlugin(UpdatePluginParam updatePluginParam, @Nullable UpdatePluginCallback updatePluginCallback) {
        applyPluginUpdate(updatePluginParam, updatePluginCallback);
    }

    private static void applyPluginUpdate(final UpdatePluginParam updatePluginParam, final UpdatePluginCallback updatePluginCallback) {
        String hostAppId = updatePluginParam.getHostAppId();
        String pluginId = updatePluginParam.getPluginId();
        String requiredVersion = updatePluginParam.getRequiredVersion();
        Bundle requestParam = updatePluginParam.getRequestParams();

        // Without an app the scene defaults to ONLINE; otherwise it is read from the app's start
        // params.
        AppInfoScene scene = AppInfoScene.ONLINE;
        if (updatePluginParam.getApp() != null) {
            scene = AppInfoScene.extractScene(updatePluginParam.getApp().getStartParams());
        }
        MRResourceNetworkProxy networkProxy = RVProxy.get(MRResourceNetworkProxy.class);
        // The result is a raw JSON string; a null or empty result is reported as error code "1".
        String result = networkProxy.requestPluginInfo(hostAppId, pluginId, requiredVersion, scene, requestParam);
        RVLogger.d(TAG, "requestPluginModel hostAppId: " + hostAppId +
                " pluginId: " + pluginId +
                " requiredVersion: " + requiredVersion +
                " result: " + result);
        if (TextUtils.isEmpty(result)) {
            if (updatePluginCallback != null) {
                updatePluginCallback.onError(new UpdateAppException("1", "rpc result pluginInfo = null"));
            }
        } else {
            JSONObject jsonObject = JSONUtils.parseObject(result);
            if (jsonObject == null) {
                if (updatePluginCallback != null) {
                    updatePluginCallback.onError(new UpdateAppException("1", "parseObject pluginInfo = null"));
                }
                // Stops here so that no fields are read from an unparsable response.
                return;
            }
            JSONArray pluginsList = JSONUtils.getJSONArray(jsonObject, "plugins", null);

            if (pluginsList == null || pluginsList.size() == 0) {
                // The error text comes from the response's "resultMsg" field when present,
                // otherwise "no pluginModel".
                String msg = JSONUtils.getString(jsonObject, "resultMsg", "no pluginModel");
                if (updatePluginCallback != null) {
                    updatePluginCallback.onError(new UpdateAppException("1", msg));
                }
            } else {
                int jsonPluginSize = pluginsList.size();
                List<PluginModel> pluginModels = new ArrayList<>();
                PluginModel updatingPluginModel = null;
                for (int i = 0; i < jsonPluginSize; i++) {
                    try {
                        // Each entry is re-serialized to a string and parsed as a PluginModel; a
                        // failure on one entry is logged and skipped, so the remaining entries are
                        // still processed.
                        PluginModel pluginModel = JSONUtils.parseObject(pluginsList.getString(i).getBytes(), PluginModel.class);
                        if (pluginModel != null && pluginModel.getAppId() != null) {
                            // If several entries carry the requested id, the last one wins; if
                            // none do, onSuccess receives null.
                            if (pluginModel.getAppId().equals(pluginId)) {
                                updatingPluginModel = pluginModel;
                            }
                            // Only plugins whose scene is empty or equals "ONLINE" ignoring case
                            // are saved. A plugin with any other scene can still be reported to
                            // the callback, but it is not persisted.
                            if (!TextUtils.isEmpty(pluginModel.getPluginScene()) &&
                                    !AppInfoScene.ONLINE.name().equalsIgnoreCase(pluginModel.getPluginScene())) {
                                RVLogger.d(TAG, "not save plugin because of pluginScene = " + pluginModel.getPluginScene());
                            } else {
                                pluginModels.add(pluginModel);
                            }
                        }
                    } catch (Throwable throwable) {
                        RVLogger.w(TAG, "parse pluginModel error!", throwable);
                    }
                }
                // The callback fires before savePluginModelList runs, so it sees the model before
                // it is stored.
                if (updatePluginCallback != null) {
                    updatePluginCallback.onSuccess(updatingPluginModel);
                }
                RVPluginResourceManager pluginResourceManager = RVProxy.get(RVPluginResourceManager.class);
                pluginResourceManager.savePluginModelList(pluginModels);
            }
        }
    }

    /**
     * Created on first use by getWorker and shared by every app update of this instance.
     */
    private AppUpdateWorker worker = null;

    @Override
    public void updateApp(final UpdateAppParam param, @Nullable final UpdateAppCallback updateAppCallback) {
        final ExecutorType executor;
        // Forced updates go to the URGENT executor, all others to NETWORK.
        if (param.isForce()) {
            executor = ExecutorType.URGENT;
        } else {
            executor = ExecutorType.NETWORK;
        }
        // The ids are protected before any scheduling, so protection also covers the time a task
        // waits in the executor queue; runAppUpdate releases them. A null request map protects
        // nothing.
        final Set<String> protectSet = new HashSet<>();
        if (param.getRequestApps() != null) {
            protectSet.addAll(param.getRequestApps().keySet());
        }
        for (String id : protectSet) {
            AppInfoStorage.getInstance().protectApp(id);
        }
        final String scheduleType = ExecutorUtils.getCurrentScheduleType();
        // Runs inline on the caller's thread only when all three hold: the update is forced, the
        // current schedule type is BIZ_SPECIFIC, URGENT or URGENT_DISPLAY, and the config
        // "nebulax_app_updater_sync" is "yes". Otherwise the update is queued on the chosen
        // executor.
        if (executor == ExecutorType.URGENT && (TextUtils.equals(scheduleType, "BIZ_SPECIFIC")
                || TextUtils.equals(scheduleType, "URGENT") || TextUtils.equals(scheduleType, "URGENT_DISPLAY"))
                && "yes".equals(MRResourceUtil.getConfigWithProcessCache("nebulax_app_updater_sync"))) {
            RVLogger.d(TAG, "currentScheduleType =" + scheduleType + ", target executor is urgent。sync run");
            runAppUpdate(param, updateAppCallback, protectSet);
            return;
        }
        ExecutorUtils.execute(executor, new Runnable() {
            @Override
            public void run() {
                runAppUpdate(param, updateAppCallback, protectSet);
            }
        });
    }

    private void runAppUpdate(UpdateAppParam param, @Nullable UpdateAppCallback updateAppCallback, Set<String> protectSet) {
        RVTraceUtils.traceBeginSection("NXAppUpdater_updateApp");
        getWorker().update(param, updateAppCallback);
        // Unprotection happens after the worker's update call has returned, so the ids stay
        // protected for the whole update.
        for (String id : protectSet) {
            AppInfoStorage.getInstance().unProtectApp(id);
        }
        RVTraceUtils.traceEndSection("NXAppUpdater_updateApp");
    }

    /**
     * Synchronized so that tasks running concurrently on different threads create and share a
     * single worker.
     */
    private synchronized AppUpdateWorker getWorker() {
        if (worker == null) {
            worker = new AppUpdateWorker();
        }
        return worker;
    }
}
