/*
 * Lazily reads the app's name, status and logo from the AppModel stored under "appInfo" in the
 * current page's scene params, caching each in a field. Each getter calls its init method only
 * while the cached value is null, so a missing page, bundle entry or model leaves the value null
 * and the lookup is repeated on the next call.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.os.Bundle;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class AppInfoController extends H5MapController {


    public static final String STATUS_DEBUG = "DEBUG";

    protected String mName;
    protected String mStatus;
    protected String mLogo;

    public AppInfoController(H5MapContainer h5MapContainer) {
        super(h5MapContainer);
    }

    public String getName() {
        if (mName == null) {
            initName();
        }
        return mName;
    }

    protected void initName() {
        AppInfoModel appInfoModel = getAppInfoModel();
        if (appInfoModel != null) {
            mName = appInfoModel.getName();
        }
    }

    public String getStatus() {
        if (mStatus == null) {
            initStatus();
        }
        return mStatus;
    }

    protected void initStatus() {
        AppInfoModel appInfoModel = getAppInfoModel();
        if (appInfoModel != null) {
            mStatus = appInfoModel.getStatus();
        }
    }

    public boolean isDebug() {
        // Case-sensitive match against "DEBUG"; a null status gives false.
        return STATUS_DEBUG.equals(getStatus());
    }

    public String getLogo() {
        if (mLogo == null) {
            initLogo();
        }
        return mLogo;
    }

    protected void initLogo() {
        AppInfoModel appInfoModel = getAppInfoModel();
        if (appInfoModel != null) {
            mLogo = appInfoModel.getLogo();
        }
    }

    /**
     * Shared by all three init methods; returns null when no AppModel is found under that key.
     */
    protected AppInfoModel getAppInfoModel() {
        Bundle sceneParams = getSceneParams();
        AppModel appModel = BundleUtils.getParcelable(sceneParams, "appInfo");
        return appModel != null ? appModel.getAppInfoModel() : null;
    }

    protected Bundle getSceneParams() {
        Page page = mMapContainer.getPage();
        // A container with no page yields null scene params.
        return page != null ? page.getSceneParams() : null;
    }
}
