// Stand-in for the mini-program container kernel (host, not rebuilt): the app info store.
package com.alibaba.ariver.resource.api.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;

import java.util.List;

public interface RVAppInfoManager extends Proxiable {
    String findUrlMappedAppId(String url);

    void saveAppModelList(List<AppModel> appModels);

    AppModel getAppModel(AppInfoQuery query);

    AppInfoModel getAppInfoModel(AppInfoQuery query);

    void refreshUpdateTime(String key, long value);

    long getLastUpdateTime(String key);
}
