/*
 * Static entry points for updating, downloading and signature-checking mini-program packages.
 * Update calls wrap the appId in an UpdateAppParam and hand it to the IAppUpdater obtained from
 * AppUpdaterProxy through RVProxy. Downloads first look up the stored AppModel in AppInfoStorage
 * and reach RVResourceManager only when one exists. Verification settings are written to
 * ConfigOverrides under the h5_shouldverifyapp key. enableVerify also registers a
 * PackageSignKeyProxy that reads the static signKey field.
 */
package com.mpaas.mriver.api.resource;

import android.support.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.appinfo.IAppUpdater;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppParam;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.api.integration.Mriver;
import com.mpaas.mriver.base.proxy.AppUpdaterProxy;
import com.mpaas.mriver.base.proxy.PackageSignKeyProxy;
import com.mpaas.mriver.integration.config.ConfigOverrides;
import com.mpaas.mriver.resource.storage.dbdao.AppInfoStorage;

import java.util.List;

/**
 * 和小程序资源相关的接口
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public final class MriverResource {
    private MriverResource(){
    }

    /**
     * Values stored under the h5_shouldverifyapp key; disableVerify writes VERIFY_TYPE_NO, while
     * enableVerify writes whatever type string the caller passes.
     */
    public final static String VERIFY_TYPE_NO="no";

    public final static String VERIFY_TYPE_YES="yes";

    public final static String VERIFY_TYPE_RELEASE="release";

    /**
     * 更新所有小程序
     */
    public static void updateAll(){
        // Delegates with a callback whose methods are empty, so the update result and any error
        // are dropped.
        updateAll(new UpdateAppCallback() {
            @Override
            public void onSuccess(List<AppModel> list) {

            }

            @Override
            public void onError(UpdateAppException e) {

            }
        });
    }

    /**
     * 更新所有小程序，有回调
     * @param callback 回调
     */
    public static void updateAll(UpdateAppCallback callback){
        // Same as updateApp with a null appId, which becomes the appId of the UpdateAppParam.
        updateApp(null,callback);
    }

    /**
     * 指定小程序更新
     * @param appId 小程序appId
     */
    public static void updateApp(String appId) {
        updateApp(appId, new UpdateAppCallback() {
            @Override
            public void onSuccess(List<AppModel> list) {

            }

            @Override
            public void onError(UpdateAppException e) {

            }
        });
    }

    public static void updateApp(String appId, UpdateAppCallback callback){
        // Both getAppUpdater arguments are null, and the updater is fetched again on every call
        // rather than kept.
        IAppUpdater appUpdater = RVProxy.get(AppUpdaterProxy.class).getAppUpdater(null,null);
        UpdateAppParam param = new UpdateAppParam(appId,null);
        appUpdater.updateApp(param, callback);
    }

    /**
     * 下载小程序，没有回调
     * @param appId 小程序appId
     */
    public static void downloadAppPackage(String appId){
        MriverResource.downloadAppPackage(appId, new PackageDownloadCallback() {
            @Override
            public void onPrepare(String s) {

            }

            @Override
            public void onProgress(String s, int i) {

            }

            @Override
            public void onCancel(String s) {

            }

            @Override
            public void onFinish(@Nullable String s) {

            }

            @Override
            public void onFailed(String s, int i, String s1) {

            }
        });
    }

    public static void downloadAppPackage(String appId, PackageDownloadCallback callback){
        // A download needs app info already in local storage; nothing here fetches it remotely.
        AppModel appModel = getAppModel(appId);
        if(appModel==null){
            // With no stored AppModel, a given callback gets onFailed with a null app id, code -1
            // and a message, and no download starts; a null callback is simply skipped.
            if(callback!=null)
                callback.onFailed(null,-1,"AppModel is null.");
        } else {
            RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
            resourceManager.downloadApp(appModel, true, callback);
        }
    }

    public static AppModel getAppModel(String appId) {
        // Returns whatever AppInfoStorage holds for this appId, which may be null when nothing is
        // stored, as downloadAppPackage checks.
        AppInfoQuery appInfoQuery = AppInfoQuery.make(appId);
        return AppInfoStorage.getInstance().getAppInfo(appInfoQuery);
    }

    /**
     * 对小程序包不进行签名校验
     */
    public static void disableVerify(){
        ConfigOverrides.setConfig("h5_shouldverifyapp", VERIFY_TYPE_NO);
    }

    /**
     * Read by the proxy registered in enableVerify at call time, so the proxy always returns the
     * most recently set key.
     */
    private static String signKey="";
    /**
     * 对小程序包进行签名校验
     * @param type 校验类型
     * @param publicRsa 验签公钥
     */
    public static void enableVerify(String type,String publicRsa){
        ConfigOverrides.setConfig("h5_shouldverifyapp",type);
        signKey =publicRsa;
        // A new proxy is registered on each call; disableVerify changes only the config value and
        // leaves signKey and this proxy as they are.
        Mriver.setProxy(PackageSignKeyProxy.class, new PackageSignKeyProxy() {
            @Override
            public String getSignKey() {
                return signKey;
            }
        });
    }

}
