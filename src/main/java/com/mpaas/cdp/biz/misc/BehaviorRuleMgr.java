/*
 * Stores each space object's behaviors as JSON in the per-user preferences of
 * CdpSharedPreferencesUtils and reads them back. Entries are keyed by space code, object id and
 * modification time. cacheBehaviorRules and cacheBehaviorRule(SpaceInfo) walk the spaces and write
 * only entries that are missing, while cacheBehaviorRule(String, SpaceObjectInfo) always
 * overwrites. queryBehavior and getCacheBehaviorRule look up a single entry.
 */
package com.mpaas.cdp.biz.misc;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.util.AdLog;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-mpaas-cdp-cdp", Level = "product")
public class BehaviorRuleMgr {

    private static final String TAG = BehaviorRuleMgr.class.getName();

    /**
     * Returns a new instance on every call; instances hold no state, because all data lives in the
     * preferences store.
     */
    public static BehaviorRuleMgr getInstance() {
        return new BehaviorRuleMgr();
    }

    public void cacheBehaviorRules(List<SpaceInfo> spaceInfoList) {
        if (spaceInfoList == null || spaceInfoList.isEmpty()) {
            return;
        }
        for (SpaceInfo spaceInfo : spaceInfoList) {
            cacheBehaviorRule(spaceInfo);
        }
    }

    public void cacheBehaviorRule(SpaceInfo spaceInfo) {

        if (spaceInfo == null) {
            return;
        }
        String spaceCode = spaceInfo.spaceCode;
        // Spaces without a code, or without an object list, are logged and skipped.
        if (TextUtils.isEmpty(spaceCode)) {
            AdLog.d(TAG + spaceCode + "is empty");
            return;
        }
        if (spaceInfo.spaceObjectList == null) {
            AdLog.d(TAG + "spacecode" + spaceCode + "spaceObjectList is empty");
            return;
        }

        for (SpaceObjectInfo spaceObjectInfo : spaceInfo.spaceObjectList) {
            cacheOrUpdateSpaceInfo(spaceCode, spaceObjectInfo);
        }
    }

    private void cacheOrUpdateSpaceInfo(String spaceCode, SpaceObjectInfo spaceObjectInfo) {
        if (TextUtils.isEmpty(spaceCode)) {
            return;
        }

        if (spaceObjectInfo == null) {
            return;
        }

        String key = key(spaceCode, spaceObjectInfo);
        // getString falls back to an empty string for an absent key, so an emptiness test is what
        // detects a missing entry.
        String value = getValueByKey(key);
        // an already cached value is kept
        if (TextUtils.isEmpty(value)) {
            value = JSON.toJSONString(spaceObjectInfo.behaviors);
            cacheValueByKey(key, value);
        }

    }

    @NonNull
    private String key(String spaceCode, SpaceObjectInfo spaceObjectInfo) {
        // Because the modification time is part of the key, an object whose modification time
        // changes maps to a new key and is cached afresh. For example, space A, object 7 and
        // modification time 1000 give the key A_7_1000.
        return spaceCode + "_" + spaceObjectInfo.objectId + "_" + SpaceObjectInfo.gmtModified(spaceObjectInfo);
    }


    public String getValueByKey(String key) {
        return CdpSharedPreferencesUtils.getString(key);
    }

    public void cacheValueByKey(String key, String value) {
        CdpSharedPreferencesUtils.putString(key, value);
    }

    public String queryBehavior(String spaceCode, SpaceObjectInfo spaceObject) {

        String value = spaceCode;
        // An empty space code is returned as it is, and a null object makes the method return the
        // space code unchanged. Only when both are present does it return the stored JSON, or an
        // empty string if nothing is stored.
        if (!TextUtils.isEmpty(spaceCode)) {
            if (spaceObject != null) {
                String key = key(spaceCode, spaceObject);
                value = getValueByKey(key);
            }
        }

        return value;
    }

    /**
     * 缓存或更新本地对应关系
     */
    public void cacheBehaviorRule(String spaceCode, SpaceObjectInfo spaceObjectInfo) {
        String key = key(spaceCode, spaceObjectInfo);
        cacheValueByKey(key, JSON.toJSONString(spaceObjectInfo.behaviors));
    }

    public String getCacheBehaviorRule(String spaceCode, SpaceObjectInfo object) {
        String key = key(spaceCode, object);
        return getValueByKey(key);
    }
}
