/*
 * Implements the public ad service on top of DataPoolManager. Every callback-style query is queued
 * on the ad worker thread, and the pool delivers results on the main thread. Cache-first reads
 * return the filtered table copy synchronously and also queue a forced refresh, which is how the
 * splash shows what an earlier query stored. Showing builds a StandardLayer for a space's first
 * object, and removal finds that layer by its space-code tag under the page's content root. The
 * action executor set here is consulted by AdHelper when an ad is clicked.
 */
package com.mpaas.cdp.impl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.ActionExecutor;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.biz.logic.pool.DataPoolManager;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.cdp.ui.layer.StandardLayer;
import com.mpaas.cdp.util.AdLog;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 广告服务：查询走 DataPoolManager（库缓存与服务端），展示用 StandardLayer 浮层
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class CdpAdvertisementServiceImpl extends CdpAdvertisementService {
    private volatile String userId;
    /**
     * Null means the default action handling applies.
     */
    private volatile ActionExecutor actionExecutor;

    @Override
    protected void onCreate(Bundle bundle) {
        AdLog.d("CdpAdvertisementService created");
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    public void initialized(final Map<String, String> extInfo, final IAdGetSpaceInfoCallBack callBack) {
        // Runs on the worker so network and database work stay off the caller's thread. Tasks
        // queued later wait for this one, because the worker has a single thread.
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                DataPoolManager.API.initialSpaceInfo(extInfo, callBack);
            }
        });
    }

    @Override
    public void getSpaceInfoByCode(String spaceCode, IAdGetSingleSpaceInfoCallBack callBack) {
        // No extInfo and no forced refresh, so a usable row is returned without a server call
        // unless the space's rules demand one.
        getSpaceInfoByCode(spaceCode, null, false, callBack);
    }

    @Override
    public void getSpaceInfoByCode(String spaceCode, Map<String, String> extInfo, boolean refresh, final IAdGetSingleSpaceInfoCallBack callBack) {
        // Wraps the batch call with a single code. The inner callback already runs on the main
        // thread.
        batchGetSpaceInfoByCode(Collections.singletonList(spaceCode), extInfo, refresh, new IAdGetSpaceInfoCallBack() {
            @Override
            public void onSuccess(List<SpaceInfo> spaceInfos) {
                if (callBack != null) {
                    // Index 0 exists because the pool's getSpaceInfo calls onSuccess only with a
                    // non-empty list.
                    callBack.onSuccess(spaceInfos.get(0));
                }
            }

            @Override
            public void onFail(List<String> spaceCodes) {
                if (callBack != null) {
                    // The failed code list is dropped; the single-space callback gets no details.
                    callBack.onFail();
                }
            }
        });
    }

    @Override
    public void batchGetSpaceInfoByCode(final List<String> spaceCode, final Map<String, String> extInfo, final boolean refresh, final IAdGetSpaceInfoCallBack callBack) {
        AdExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Blocks the worker through any server query and the table reads that follow.
                DataPoolManager.API.getSpaceInfo(spaceCode, extInfo, refresh, callBack);
            }
        });
    }

    /** 立即返回缓存（可能为 null），并在后台刷新后回调 */
    @Override
    public SpaceInfo getSpaceInfoByCodeWithCache(String spaceCode, Map<String, String> extInfo, IAdGetSingleSpaceInfoCallBack iCallBack) {
        // Read synchronously on the caller's thread before the refresh is queued, so the returned
        // value reflects the table as it was.
        SpaceInfo cached = queryCachedSpaceInfo(spaceCode);
        // Passing true forces a server query even when a row exists. The callback may be null.
        getSpaceInfoByCode(spaceCode, extInfo, true, iCallBack);
        return cached;
    }

    @Override
    public SpaceInfo queryCachedSpaceInfo(String spaceCode) {
        return DataPoolManager.API.getCachedValidSpaceInfo(spaceCode);
    }

    @Override
    public void doSplash(Activity activity, Map<String, String> extInfo) {
        doSplash(activity, extInfo, null);
    }

    /** 开屏：展示已缓存的开屏广告，并刷新开屏广告位供下次使用 */
    @Override
    public void doSplash(Activity activity, Map<String, String> extInfo, IAdEventHandler iAdEventHandler) {
        // The refresh is not awaited. A splash is shown only if one was already stored and still
        // passes the rules. The fresh result only updates the table for a later launch.
        SpaceInfo splash = getSpaceInfoSplash(extInfo, null);
        if (splash != null) {
            showAD(activity, splash, iAdEventHandler);
        }
    }

    @Override
    public boolean checkIfSplashPrepared() {
        // True only when a stored start-page space still has an object that passes the rules at
        // this moment.
        return queryCachedSpaceInfo(CdpConstant.SPACE_CODE_STARTPAGE) != null;
    }

    @Override
    public void showAD(Activity activity, SpaceInfo spaceInfo, IAdEventHandler iAdEventHandler) {
        if (spaceInfo == null || spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty()) {
            AdLog.w("showAD: nothing to show");
            return;
        }
        // Only the first object is displayed. The layer is built and given the event handler here,
        // with no further call.
        StandardLayer layer = new StandardLayer(activity, spaceInfo, spaceInfo.spaceObjectList.get(0));
        layer.setEventHandler(iAdEventHandler);
    }

    @Override
    public void removeAdvertisement(Activity activity, String spaceCode) {
        // A view with the space-code tag that is not an AbstractLayer is left in place.
        View layer = activity.findViewById(android.R.id.content).findViewWithTag(spaceCode);
        if (layer instanceof AbstractLayer) {
            ((AbstractLayer) layer).close();
        }
    }

    @Override
    public SpaceInfo getSpaceInfoSplash(Map<String, String> extInfo, IAdGetSingleSpaceInfoCallBack callBack) {
        return getSpaceInfoByCodeWithCache(CdpConstant.SPACE_CODE_STARTPAGE, extInfo, callBack);
    }

    @Override
    public void checkAndShowAdInH5(final Activity activity, ViewGroup viewGroup, String spaceCode, String extInfo) {
        // extInfo arrives as a JSON object string; an empty string means no extra parameters.
        Map<String, String> ext = TextUtils.isEmpty(extInfo) ? null
                : JSON.parseObject(extInfo, new TypeReference<Map<String, String>>() {
        });
        // Uses the cache when the rules allow, and shows the ad from the main-thread callback. A
        // failure shows nothing.
        getSpaceInfoByCode(spaceCode, ext, false, new IAdGetSingleSpaceInfoCallBack() {
            @Override
            public void onSuccess(SpaceInfo spaceInfo) {
                showAD(activity, spaceInfo, null);
            }

            @Override
            public void onFail() {
            }
        });
    }

    @Override
    public ActionExecutor getActionExecutor() {
        return actionExecutor;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public void setActionExecutor(ActionExecutor executor) {
        actionExecutor = executor;
    }

    @Override
    public void refresh(final IRefreshZoneCallBack iRefreshZoneCallBack) {
        // onStart fires on the caller's thread. onEnd fires later on the main thread once the
        // re-query finishes, whether it succeeded or failed.
        iRefreshZoneCallBack.onStart();
        // Re-runs the initial query with no extInfo and an empty code list.
        initialized(null, new IAdGetSpaceInfoCallBack() {
            @Override
            public void onSuccess(List<SpaceInfo> spaceInfos) {
                iRefreshZoneCallBack.onEnd();
            }

            @Override
            public void onFail(List<String> spaceCodes) {
                iRefreshZoneCallBack.onEnd();
            }
        });
    }
}
