/*
 * Runs one app info update on the caller's thread. request builds the package query, sends it
 * through MRResourceNetworkProxy, and parses and filters the answer into AppModels. update then
 * saves them through AppInfoStorage and reports them to the callback. Every failure inside request
 * ends as UpdateAppException, so update can report it through onError; other exceptions, such as
 * ones from saving, pass out of update.
 */
package com.mpaas.mriver.resource.biz.appinfo;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mpaas.mriver.resource.api.MRResourceNetworkProxy;
import com.mpaas.mriver.resource.api.appinfo.AppReq;
import com.mpaas.mriver.resource.api.appinfo.AppRes;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.storage.dbdao.AppInfoStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One app info update: asks the package query for the apps of the param (every stored app when it
 * names none), stores the app models that come back and reports them.
 */
public class AppUpdateWorker {
    private static final String TAG = "MRV.AriverRes:AppUpdateWorker";

    public void update(UpdateAppParam param, UpdateAppCallback callback) {
        try {
            List<AppModel> appModels = request(param);
            // Saved before the callback runs, so a listener that reads storage sees the new infos.
            // An empty list still goes to storage and to onSuccess.
            AppInfoStorage.getInstance().saveAppInfoList(appModels, false);
            if (callback != null) {
                callback.onSuccess(appModels);
            }
        } catch (UpdateAppException e) {
            RVLogger.w(TAG, "update failed: " + e.getMessage(), e);
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    private static List<AppModel> request(UpdateAppParam param) {
        JSONObject query = new JSONObject();
        Map<String, String> requestApps = param.getRequestApps();
        // A null map means all stored apps, each asked at its highest stored version. An empty but
        // non-null map sends the empty query "{}".
        if (requestApps == null) {
            requestApps = AppInfoStorage.getInstance().getAllHighestAppVersion();
        }
        if (requestApps != null) {
            for (Map.Entry<String, String> app : requestApps.entrySet()) {
                // A null version asks for the newest: {"app1": null} becomes {"app1":"*"}.
                query.put(app.getKey(), app.getValue() == null ? "*" : app.getValue());
            }
        }
        AppReq req = new AppReq();
        req.query = query.toJSONString();
        req.client = RVKernelUtils.getClientVersion();
        req.userId = MRAccountUtil.getUserId();
        MRResourceNetworkProxy networkProxy = RVProxy.get(MRResourceNetworkProxy.class);
        String result;
        try {
            // The network call is synchronous; this thread waits for the raw answer.
            result = networkProxy.requestPackageInfo(null, req);
        } catch (UpdateAppException e) {
            // A proxy's own UpdateAppException is rethrown unchanged, so its code and message
            // reach the callback. Other runtime exceptions are wrapped with code "1".
            throw e;
        } catch (RuntimeException e) {
            RVLogger.w(TAG, "package query failed: " + e.getMessage(), e);
            throw new UpdateAppException("1", "package query failed: " + e.getMessage());
        }
        // A null answer parses to null and is reported below as "no answer".
        AppRes res = JSONUtils.parseObject(result == null ? null : result.getBytes(), AppRes.class);
        if (res == null) {
            throw new UpdateAppException("1", "no answer to the package query");
        }
        res = networkProxy.filterAppRes(res);
        // For example, resultCode "1000" passes. Any other code, or a null code, becomes an
        // UpdateAppException carrying that code and message.
        if (!res.isSuccess()) {
            throw new UpdateAppException(res.resultCode, res.resultMsg);
        }
        List<AppModel> appModels = new ArrayList<>();
        // Missing data counts as an empty list, so the update succeeds with no models.
        JSONArray data = res.data == null ? new JSONArray() : res.data;
        for (int i = 0; i < data.size(); i++) {
            AppModel appModel = JSON.toJavaObject(data.getJSONObject(i), AppModel.class);
            // Entries that convert to null or have no app id are dropped without error, so the
            // list can be shorter than data.
            if (appModel != null && appModel.getAppId() != null) {
                appModels.add(appModel);
            }
        }
        return appModels;
    }
}
