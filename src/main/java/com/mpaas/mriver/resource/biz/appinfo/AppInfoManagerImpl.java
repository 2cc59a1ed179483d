/*
 * Implements the app-info manager by delegating to two singleton stores. AppInfoStorage holds app
 * models and AppStatusStorage holds update timestamps per key. URL-to-app mapping always yields
 * null.
 */
package com.mpaas.mriver.resource.biz.appinfo;

import android.support.annotation.NonNull;

import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.mpaas.mriver.resource.storage.dbdao.AppInfoStorage;
import com.mpaas.mriver.resource.storage.dbdao.AppStatusStorage;

import java.util.List;

public class AppInfoManagerImpl implements RVAppInfoManager {

    @Override
    public String findUrlMappedAppId(String url) {
        return null;
    }

    @Override
    public void saveAppModelList(@NonNull List<AppModel> appModels) {
        AppInfoStorage.getInstance().saveAppInfoList(appModels, false);
    }

    @Override
    public AppModel getAppModel(@NonNull AppInfoQuery query) {
        return AppInfoStorage.getInstance().getAppInfo(query);
    }

    @Override
    public AppInfoModel getAppInfoModel(@NonNull AppInfoQuery query) {
        AppModel appModel = getAppModel(query);
        // The info model comes from the stored app model, so it is null whenever no stored model
        // matches the query.
        return appModel == null ? null : appModel.getAppInfoModel();
    }

    @Override
    public void refreshUpdateTime(String key, long value) {
        // The timestamp is stored under the caller's key, and getLastUpdateTime reads it back with
        // the same key.
        AppStatusStorage.getInstance().refreshUpdateTime(key, value);
    }

    @Override
    public long getLastUpdateTime(String key) {
        return AppStatusStorage.getInstance().getUpdateTime(key);
    }
}
