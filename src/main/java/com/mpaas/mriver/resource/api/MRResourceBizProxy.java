package com.mpaas.mriver.resource.api;

import android.os.Bundle;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.Set;

/**
 * The host app's part in the container's resources: what to do when an app's info is missing,
 * which apps share common resources, and how to open urls.
 */
public interface MRResourceBizProxy extends Proxiable {
    AppModel onAppInfoMiss(AppInfoQuery appInfoQuery);

    String getWalletConfigVersion(String appId);

    EntryInfo getEntryInfo(String appId);

    Set<String> getCommonResourceAppIds();

    boolean isNebulaApp(String appId);

    Set<String> getCommonRequestAppIds();

    void goToUrl(String url);

    void showOfflinePackage(String appId, Bundle startParams);
}
