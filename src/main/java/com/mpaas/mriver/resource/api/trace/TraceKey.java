/*
 * Holds the constant keys used to tag trace log entries for app preparation, installation, info
 * and status storage, update requests and loading views; the class has no behavior of its own.
 */
package com.mpaas.mriver.resource.api.trace;

/**
 * 跟踪日志使用的 key
 *
 */
public class TraceKey {
    /**
     * The only numeric key here; each other constant is a string whose value equals its own field
     * name.
     */
    public final static int NXPrepare_showLoadingCookie = 3001;

    public final static String NXPrepare_showLoading = "NXPrepare_showLoading";

    public final static String NX_ResourceManager_installApp_ = "NX_ResourceManager_installApp_";

    public final static String NXPage_createPage = "NXPage_createPage";

    public final static String NXAppInfoStorage_getAppInfo_ = "NXAppInfoStorage_getAppInfo_";

    public final static String NXAppInfoStorage_saveAppInfoList = "NXAppInfoStorage_saveAppInfoList";

    public final static String NXAppStatusStorage_getInstalledPath_ = "NXAppStatusStorage_getInstalledPath_";

    public final static String NXAppUpdater_request = "NXAppUpdater_request";
    public final static String NXAppUpdater_makeReq = "NXAppUpdater_makeReq";
    public final static String NXAppUpdater_makeReq_fillAppReq = "NXAppUpdater_makeReq_fillAppReq";
    public final static String NXAppUpdater_updateApp = "NXAppUpdater_updateApp";


    public final static String NXMpaasViewFactory_createLoadingView = "NXMpaasViewFactory_createLoadingView";

    public final static String NXAppStatusStorage_getUpdateTime_ = "NXAppStatusStorage_getUpdateTime_";
    public final static String NXAppStatusStorage_refreshUpdateTime_ = "NXAppStatusStorage_refreshUpdateTime_";
}
