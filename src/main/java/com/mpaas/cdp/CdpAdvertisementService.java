/*
 * Abstract contract for fetching ad space data by space code, running splash ads, showing or
 * removing ads in an Activity, and holding the user id and ActionExecutor. Asynchronous results
 * come back through the nested interfaces: IAdGetSpaceInfoCallBack for batches,
 * IAdGetSingleSpaceInfoCallBack for single codes, IAdEventHandler for jump and close events, and
 * IRefreshZoneCallBack for refresh.
 */
package com.mpaas.cdp;

import android.app.Activity;
import android.view.ViewGroup;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;
import com.mpaas.cdp.structure.SpaceInfo;

import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public abstract class CdpAdvertisementService extends ExternalService {

    public abstract void initialized(Map<String, String> extInfo, IAdGetSpaceInfoCallBack iAdGetSpaceInfoCallBack);

    public abstract void getSpaceInfoByCode(String spaceCode, IAdGetSingleSpaceInfoCallBack callBack);

    /**
     * Overload that adds extInfo and a refresh flag; the two-argument form leaves both to the
     * implementation.
     */
    public abstract void getSpaceInfoByCode(String spaceCode, Map<String, String> extInfo, boolean refresh, IAdGetSingleSpaceInfoCallBack callBack);

    /**
     * Batch form. Its callback receives a list of SpaceInfo on success and a list of space code
     * strings on failure.
     */
    public abstract void batchGetSpaceInfoByCode(List<String> spaceCode, Map<String, String> extInfo, boolean refresh, IAdGetSpaceInfoCallBack callBack);

    /**
     * 以同步的方式返回结果
     *
     * @param spaceCode  指定获取的坑位
     * @param extInfo    扩展参数
     * @param iCallBack  回调
     * @return SpaceInfo
     */
    public abstract SpaceInfo getSpaceInfoByCodeWithCache(String spaceCode, Map<String, String> extInfo, IAdGetSingleSpaceInfoCallBack iCallBack);

    /**
     * Takes no callback, so the returned SpaceInfo is the whole result.
     */
    public abstract SpaceInfo queryCachedSpaceInfo(String spaceCode);

    public abstract void doSplash(Activity activity, Map<String, String> extInfo);

    public abstract void doSplash(Activity activity, Map<String, String> extInfo, IAdEventHandler iAdEventHandler);

    public abstract boolean checkIfSplashPrepared();

    public abstract void showAD(Activity activity, SpaceInfo spaceInfo, IAdEventHandler iAdEventHandler);

    public abstract void removeAdvertisement(Activity activity, String spaceCode);

    /**
     * Like getSpaceInfoByCodeWithCache, it both returns a SpaceInfo and takes a single-space
     * callback.
     */
    public abstract SpaceInfo getSpaceInfoSplash(Map<String, String> extInfo, IAdGetSingleSpaceInfoCallBack callBack);

    public abstract void checkAndShowAdInH5(Activity activity, ViewGroup viewGroup, String spaceCode, String extInfo);

    /**
     * Getter and setter pair for the executor whose interceptAction return value decides whether
     * the SDK's own click handling runs.
     */
    public abstract ActionExecutor getActionExecutor();

    public abstract String getUserId();

    public abstract void setUserId(String userId);

    public abstract void setActionExecutor(ActionExecutor executor);

    public abstract void refresh(IRefreshZoneCallBack iRefreshZoneCallBack);

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
    public interface IAdGetSpaceInfoCallBack {
        void onSuccess(List<SpaceInfo> spaceInfos);

        /**
         * Receives space codes as plain strings rather than SpaceInfo objects.
         */
        void onFail(List<String> spaceCodes);
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
    public interface IAdGetSingleSpaceInfoCallBack {
        void onSuccess(SpaceInfo spaceInfo);

        void onFail();
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
    public interface IAdEventHandler {
        void onJump(SpaceInfo spaceInfo);

        void onClosed(SpaceInfo spaceInfo);
    }

    /**
     * Handed to refresh, and its two methods mark the start and the end of that operation.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
    public interface IRefreshZoneCallBack {
        void onStart();

        void onEnd();
    }
}
