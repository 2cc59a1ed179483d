/*
 * Supplies default business hooks for the resource layer. When an app-info lookup misses, an
 * online-scene query falls back to the preset app infos, and a matching preset is saved to
 * AppInfoStorage so the next lookup can find it there. Most other hooks return fixed values:
 * config version "0", null sets, and true from isNebulaApp for any app id. Entry info is delegated
 * to MRResourceUtil.
 */
package com.mpaas.mriver.resource.biz;

import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourcePresetProxy;
import com.mpaas.mriver.resource.api.MRResourceBizProxy;
import com.mpaas.mriver.resource.api.util.MRResourceUtil;
import com.mpaas.mriver.resource.storage.dbdao.AppInfoStorage;

import java.util.Map;
import java.util.Set;

/**
 * provide some biz interface
 */
@Keep
public class DefaultResourceBizProxy implements MRResourceBizProxy {

    private static final String TAG = "MRV.AriverRes:DefaultResourceBizProxy";

    @Override
    public AppModel onAppInfoMiss(AppInfoQuery appInfoQuery) {
        // Only online-scene queries fall back to presets; a null query or any other scene returns
        // null.
        if (appInfoQuery != null && appInfoQuery.isOnlineScene()) {
            RVResourcePresetProxy presetProxy = RVProxy.get(RVResourcePresetProxy.class);
            Map<String, AppModel> appModels = presetProxy.getPresetAppInfos();
            if (appModels != null) {
                AppModel appModel = appModels.get(appInfoQuery.getAppId());
                // A preset matches when the query asks for the highest version, or when the
                // version strings are exactly equal: query "1.0.0" matches preset "1.0.0", but
                // "1.0" does not.
                if (appModel != null && (appInfoQuery.forHighestVersion()
                        || TextUtils.equals(appInfoQuery.getVersion(), appModel.getAppVersion()))) {
                    //preset data hit
                    RVLogger.d(TAG, "onAppInfoMiss hit preset AppModel: " + appInfoQuery.getAppId());
                    // Persisting the preset lets later storage lookups for this app hit directly
                    // instead of coming back through this miss hook.
                    AppInfoStorage.getInstance().saveAppInfo(appModel, false);
                    return appModel;
                }

            }
        }
        return null;
    }

    @Override
    public String getWalletConfigVersion(String appId) {
        return "0";
    }

    @Override
    @Nullable
    public EntryInfo getEntryInfo(String appId) {
        return MRResourceUtil.getEntryInfoByAppInfo(appId);
    }

    @Override
    public Set<String> getCommonResourceAppIds() {
        // Returns null rather than an empty set, so callers must null-check.
        return null;
    }

    @Override
    public boolean isNebulaApp(String appId) {
        return true;
    }

    @Override
    public Set<String> getCommonRequestAppIds() {
        return null;
    }

    @Override
    public void goToUrl(String url) {

    }

    @Override
    public void showOfflinePackage(String appId, Bundle startParams) {
    }
}
