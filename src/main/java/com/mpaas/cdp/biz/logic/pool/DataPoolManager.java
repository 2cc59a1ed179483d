/*
 * Keeps ad spaces in the local database and refreshes them from the server query RPC. Each
 * successful reply is written to the table, its behaviour rules are cached and its pictures are
 * queued for preload. Requested codes missing from the reply are deleted, so the rows for those
 * codes match the latest answer. Reads go back to the table through valid(), which copies the
 * space and removes objects that fail the time, schedule or behaviour rules. Callbacks reach the
 * main thread; the service runs the two callback methods on the ad worker thread because they
 * block on network and database.
 */
package com.mpaas.cdp.biz.logic.pool;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.CdpContentEum;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.api.IMCdpDownFileApi;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.dao.impl.AdDaoImpl;
import com.mpaas.cdp.biz.db.AdDBHandlerUtil;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.biz.logic.rpc.SpaceQueryBuilder;
import com.mpaas.cdp.biz.logic.rpc.SpaceQueryRpc;
import com.mpaas.cdp.biz.logic.rule.Ruler;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.misc.BehaviorRuleMgr;
import com.mpaas.cdp.biz.misc.SpaceLocalRuleHelper;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.impl.AdSpaceBehaviorManager;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.structure.SpaceQueryRes;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.cdp.util.MicroServiceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 广告位数据池：数据库（mpaas_cdp.db）缓存与服务端查询
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-mpaas-cdp-cdp", Level = "product")
public enum DataPoolManager {
    API;

    /** 查询全部广告位并落库，回调在主线程 */
    public void initialSpaceInfo(Map<String, String> extInfo, CdpAdvertisementService.IAdGetSpaceInfoCallBack callBack) {
        // The query goes out with an empty code list. With no requested codes, query() deletes no
        // rows.
        List<String> all = new ArrayList<>();
        SpaceQueryRes res = query(all, extInfo);
        // Marked complete before the result is checked, so a failed first query still counts as
        // finished initialisation.
        AdExecutorService.setIsInitCompleted(true);
        if (res == null) {
            // On failure, onFail receives this empty list.
            fail(all, callBack);
            return;
        }
        List<SpaceInfo> valid = new ArrayList<>();
        // Filters the reply itself instead of reading the table back. Spaces with no objects left
        // are dropped, and onSuccess fires even when the list ends up empty.
        for (SpaceInfo spaceInfo : res.spaceInfoList) {
            SpaceInfo v = valid(spaceInfo);
            if (v != null) {
                valid.add(v);
            }
        }
        success(valid, callBack);
    }

    /**
     * 按广告位编码获取：已缓存且不要求刷新时用缓存，否则请求服务端；
     * 服务端没有的广告位不返回，全部没有时回调 onFail
     */
    public void getSpaceInfo(List<String> spaceCodes, Map<String, String> extInfo, boolean refresh,
                             CdpAdvertisementService.IAdGetSpaceInfoCallBack callBack) {
        List<String> toQuery = new ArrayList<>();
        for (String code : spaceCodes) {
            SpaceInfo cached = cached(code);
            // A code is re-queried when a refresh is forced, when it has no row, when it is marked
            // to bypass the cache, or when it carries the LBS rule. Location-dependent spaces are
            // therefore fetched on every call.
            if (refresh || cached == null || SpaceLocalRuleHelper.isRpcWithoutCache(cached)
                    || SpaceLocalRuleHelper.hasRule(cached, CdpConstant.SPACE_RULE_LBS)) {
                toQuery.add(code);
            }
        }
        // A failed query leaves the table unchanged, so stale rows still feed the result below. A
        // successful query has already rewritten or deleted the rows for these codes.
        if (!toQuery.isEmpty() && query(toQuery, extInfo) == null) {
            AdLog.w("space query failed, cache used: " + toQuery);
        }
        List<SpaceInfo> result = new ArrayList<>();
        // Codes are read back only after the query. For example, if A and B are requested and only
        // A is returned, B's row is already deleted before this loop runs.
        for (String code : spaceCodes) {
            SpaceInfo v = valid(cached(code));
            if (v != null) {
                result.add(v);
            }
        }
        // onFail receives every requested code, not only the missing ones, and fires only when
        // none survived.
        if (result.isEmpty()) {
            fail(spaceCodes, callBack);
        } else {
            success(result, callBack);
        }
    }

    /** 缓存中的广告位（经规则过滤），没有时为 null */
    public SpaceInfo getCachedValidSpaceInfo(String spaceCode) {
        return valid(cached(spaceCode));
    }

    /** 数据库中的广告位 */
    private SpaceInfo cached(String spaceCode) {
        // Loads the whole table and converts the first row whose code matches, so every lookup
        // costs a full table read.
        for (SpaceInfoTable table : AdDaoImpl.getInstance().getSpaceInfoList()) {
            if (TextUtils.equals(table.spaceCode, spaceCode)) {
                return AdMisc.convert(table);
            }
        }
        return null;
    }

    /** 请求服务端；返回的广告位落库，请求了却没有返回的广告位从库中删除 */
    private SpaceQueryRes query(List<String> spaceCodes, Map<String, String> extInfo) {
        SpaceQueryRes res;
        try {
            SpaceQueryReq req = SpaceQueryBuilder.createSpaceQueryReq(extInfo);
            req.spaceCodeList = spaceCodes;
            res = MicroServiceUtil.getRpcProxy(SpaceQueryRpc.class).querySpaceInfo(req);
        } catch (Exception e) {
            AdLog.e(e);
            return null;
        }
        // An unsuccessful reply changes nothing in the table.
        if (res == null || !res.success) {
            return null;
        }
        // A successful reply without a list counts as empty, so every requested code is then
        // deleted from the table.
        if (res.spaceInfoList == null) {
            res.spaceInfoList = new ArrayList<>();
        }
        // Storing, rule caching and preload queueing run on the caller's thread, and all of them
        // happen before the deletions below.
        AdDBHandlerUtil.insertSpaceInfoList(res.spaceInfoList);
        BehaviorRuleMgr.getInstance().cacheBehaviorRules(res.spaceInfoList);
        for (SpaceInfo spaceInfo : res.spaceInfoList) {
            preload(spaceInfo);
        }
        for (String code : spaceCodes) {
            if (!containsCode(res.spaceInfoList, code)) {
                // A failed delete is logged and the loop continues. The reply is still returned as
                // a success.
                try {
                    AdDaoImpl.getInstance().deleteSpaceInfo(code);
                } catch (Exception e) {
                    AdLog.w(e);
                }
            }
        }
        return res;
    }

    private static boolean containsCode(List<SpaceInfo> list, String code) {
        for (SpaceInfo spaceInfo : list) {
            if (TextUtils.equals(spaceInfo.spaceCode, code)) {
                return true;
            }
        }
        return false;
    }

    /** 图片与 GIF 预先下载到本地 */
    private void preload(final SpaceInfo spaceInfo) {
        if (spaceInfo.spaceObjectList == null) {
            return;
        }
        final IMCdpDownFileApi downFileApi = MCdpApi.API.api().getDownloadFileApi();
        for (final SpaceObjectInfo object : spaceInfo.spaceObjectList) {
            // Only picture types with a URL and no file already on disk are queued, so repeated
            // queries do not download the same file again.
            if (CdpContentEum.isPicture(object.contentType) && !TextUtils.isEmpty(object.hrefUrl)
                    && TextUtils.isEmpty(downFileApi.queryCacheFile(object.hrefUrl))) {
                AdExecutorService.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the single worker thread after the task that queued it finishes,
                        // one download at a time.
                        downFileApi.loadUrlBySync(object.hrefUrl, object.objectId, spaceInfo.spaceCode);
                    }
                });
            }
        }
    }

    /** 时间、行为与频率规则过滤后的副本；没有可展示的广告时为 null */
    private SpaceInfo valid(SpaceInfo cached) {
        // Works on a JSON deep copy, so removing objects does not alter the stored row.
        SpaceInfo spaceInfo = AdMisc.copy(cached);
        if (!new Ruler().isValid(spaceInfo)) {
            return null;
        }
        AdSpaceBehaviorManager.getInstance().filter(spaceInfo);
        // A space that passes the rules but has no objects left counts as nothing to show.
        return spaceInfo.spaceObjectList == null || spaceInfo.spaceObjectList.isEmpty() ? null : spaceInfo;
    }

    /**
     * Runs the callback inline when already on the main thread and posts it otherwise. A null
     * callback is ignored. fail() below follows the same rule.
     */
    private static void success(final List<SpaceInfo> list, final CdpAdvertisementService.IAdGetSpaceInfoCallBack callBack) {
        if (callBack != null) {
            AdExecutorService.getInstance().excuteOnUIThread(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(list);
                }
            });
        }
    }

    private static void fail(final List<String> codes, final CdpAdvertisementService.IAdGetSpaceInfoCallBack callBack) {
        if (callBack != null) {
            AdExecutorService.getInstance().excuteOnUIThread(new Runnable() {
                @Override
                public void run() {
                    callBack.onFail(codes);
                }
            });
        }
    }
}
