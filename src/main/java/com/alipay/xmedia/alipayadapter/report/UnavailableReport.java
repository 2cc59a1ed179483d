/*
 * Counts failures of business links and reports them as unavailable events through XMediaLog.
 * UC_MM_BIZ_UNAVAILBLE picks a path from the log config. The old path keeps a per-subName failure
 * streak in memory and in SharedPreferences, and reports only when the item's own check passes.
 * The new path reports each failure at once, except for non-sensitive subtypes, which are counted
 * per subtype and reported when they reach the configured thresholds. Both paths share the static
 * map as cache and lock, and use the same preference file: the old path stores
 * "firstTime|code|count" and the new one stores JSON.
 */
package com.alipay.xmedia.alipayadapter.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alipay.xmedia.alipayadapter.config.AlipayAdapterCloudConfig;
import com.alipay.xmedia.common.biz.cloud.CommonConfigManager;
import com.alipay.xmedia.common.biz.log.Logger;
import com.alipay.xmedia.common.biz.report.XMediaLog;
import com.alipay.xmedia.common.biz.utils.AppUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * UC MC
 * 重要链路不可用命中规则后上报。
 */
public class UnavailableReport {

    /**
     * Holds in-memory items keyed by subName on the old path and by subtype on the non-sensitive
     * path. It is also the monitor that both paths lock on.
     */
    private static HashMap<String, LogUnAvailbleItem> unAvailbleHashMap = new HashMap<String, LogUnAvailbleItem>();

    /* 配置存储对象 */
    private static SharedPreferences.Editor mEditor;

    /* 日志前缀 */
    private static final String TAG = "UnavailableReport";

    /* 存储Sp */
    public static final String BIZ_MEDIA_PREF_NAME = "multimedia_unavailble_pref";

    /**
     * Split takes a regex, where a bare | means alternation, so getFromSp escapes it with a
     * backslash.
     */
    private static final String BIZ_MEDIA_SEPARATOR = "|";

    /**
     * A code of "0", in any case, means success. A uaswitch value of 1 selects the new path; any
     * other value selects the old one.
     */
    public static void UC_MM_BIZ_UNAVAILBLE(String subName, String code, String subtype, String ret, String size, String time, String extend) {
        if (CommonConfigManager.getLogConf().uaswitch == 1) {
            UC_MM_BIZ_UNAVAILEBLE_NEW(subName, code, subtype, ret, size, time, extend);
        } else {
            UC_MM_BIZ_UNAVAILEBLE_OLD(subName, code);
        }
    }

    private static void UC_MM_BIZ_UNAVAILEBLE_OLD(String subName, String code) {
        if (unAvailbleHashMap == null) {
            unAvailbleHashMap = new HashMap<String, LogUnAvailbleItem>();
        }
        synchronized (unAvailbleHashMap) {
            String key = subName;
            boolean success = "0".equalsIgnoreCase(code);
            // The item comes from memory first, then from preferences, and otherwise is built new.
            // A new failing item gets its first-failure time at once.
            LogUnAvailbleItem item = unAvailbleHashMap.get(key);
            if (item == null) {
                item = getFromSp(key);
                if (item == null) {
                    item = new LogUnAvailbleItem(subName, code);
                    if (!success) {
                        item.mFirstTime = System.currentTimeMillis();
                    }
                }
                unAvailbleHashMap.put(key, item);
            }
            // A success ends the streak: an item that had failures is reset and saved, and no
            // report is sent.
            if (success) {
                if (item.mCount > 0) {
                    item.reset();
                    saveToSp(key, item);
                }
            } else {
                item.mCode = code;
                item.mCount++;
                if (item.mFirstTime == 0) {
                    item.mFirstTime = System.currentTimeMillis();
                }
                // Thresholds are read from cloud config on every failure, so config changes apply
                // to streaks already in progress.
                item.parseConfig(AlipayAdapterCloudConfig.getUnAvailbleConfig(key));
                // After a report the item is reset before it is saved, so counting restarts from
                // zero.
                if (item.checkUnAvailble()) {
                    item.reset();
                    reportUnAvailbleBiz(subName, code, null);
                }
                // For example, a stored "T|5|2" followed by a failure with code 7 is saved as
                // "T|7|3" when no report fires.
                saveToSp(key, item);
            }
        }
    }

    private static void UC_MM_BIZ_UNAVAILEBLE_NEW(String subName, String code, String subtype, String ret, String size, String time, String extend) {
        // Successes and empty subNames are ignored here, so nothing on this path ends a streak.
        if (!TextUtils.isEmpty(subName) && !"0".equalsIgnoreCase(code)) {
            // Failures are counted only when the uaNewSwitch flag is on and the subtype is
            // non-sensitive. Otherwise the failure is reported immediately with its extras.
            if (checkNonSensitiveSwitch() && LogUnAvailbleItem.isNonSensitive(subtype)) {
                //业务场景为非敏感类型
                reportNonSensitiveUnAvailbleBiz(subName, code, subtype, ret, size, time, extend);
            } else {
                LogUnAvailbleItem item = new LogUnAvailbleItem(subName, code);
                addExtraToItem(subtype, ret, size, time, extend, item);
                reportUnAvailbleBiz(item.mSubName, item.mCode, item.getExtra());
            }
        }
    }

    private static void reportNonSensitiveUnAvailbleBiz(String subName, String code, String subtype, String ret, String size, String time, String extend) {
        if (!TextUtils.isEmpty(subName) && !TextUtils.isEmpty(subtype) && !"0".equalsIgnoreCase(code)) {
            if (unAvailbleHashMap == null) {
                unAvailbleHashMap = new HashMap<String, LogUnAvailbleItem>();
            }
            try {
                synchronized (unAvailbleHashMap) {
                    // Keyed by subtype, so failures of different subNames with the same subtype
                    // share one counter. A reused item keeps the subName it was created with,
                    // while its code and extras take the latest values.
                    String key = subtype;
                    LogUnAvailbleItem item = unAvailbleHashMap.get(key);
                    if (item == null) {
                        item = getUnAvailbleItemFromSp(key);
                        if (item == null) {
                            item = new LogUnAvailbleItem(subName, code);
                        }
                        item.mCode = code;
                        addExtraToItem(subtype, ret, size, time, extend, item);
                        unAvailbleHashMap.put(key, item);
                    } else {
                        item.mCode = code;
                        addExtraToItem(subtype, ret, size, time, extend, item);
                    }

                    item.mCount++;
                    if (item.mFirstTime == 0) {
                        item.mFirstTime = System.currentTimeMillis();
                    }
                    // Thresholds come from the log config's reportPeriod and maxErrorCount on each
                    // call.
                    item.mMinTime = CommonConfigManager.getLogConf().reportPeriod;
                    item.mMinCount = CommonConfigManager.getLogConf().maxErrorCount;
                    // Once reported, the item is dropped from memory and preferences, so the next
                    // failure starts a fresh count. Otherwise the item is persisted as JSON.
                    if (item.checkUnAvailble()) {
                        reportUnAvailbleBiz(item.mSubName, item.mCode, item.getExtra());
                        unAvailbleHashMap.remove(key);
                        removeUnAvailbleItemFromSp(key);
                    } else {
                        saveUnAvailbleItemToSp(key, item);
                    }
                }
            } catch (Exception e) {
                Logger.E(TAG, e,"reportNonSensitiveUnAvailbleBiz exp!");
            }
        }
    }

    //cloudswitch控制非敏感字段收集开关
    private static boolean checkNonSensitiveSwitch() {
        return CommonConfigManager.getLogConf().uaNewSwitch == 1;
    }

    /**
     * Writes the five fields under fixed extra keys; a null item is ignored.
     */
    private static void addExtraToItem(String subtype, String ret, String size, String time, String extend, LogUnAvailbleItem item) {
        if (item != null) {
            item.putToExtra("subtype", subtype);
            item.putToExtra("result", ret);
            item.putToExtra("size", size);
            item.putToExtra("time", time);
            item.putToExtra("extend", extend);
        }
    }

    private static void reportUnAvailbleBiz(String subName, String code, Map<String, String> extParams) {
        XMediaLog.reportUnavailable("BIZ_MEDIA", subName, code, extParams);
    }

    /**
     * 存储记录到SP中，key为业务标识
     *
     * @param key  业务标识
     * @param item 业务标识对应的日志计算对象
     */
    private static void saveToSp(String key, LogUnAvailbleItem item) {
        if (!TextUtils.isEmpty(key) && item != null) {
            Context context = AppUtils.getApplicationContext();
            // The editor is created lazily and shared by every save and remove. commit writes
            // synchronously before it returns.
            if (mEditor == null) {
                mEditor = context.getSharedPreferences(
                        BIZ_MEDIA_PREF_NAME, Context.MODE_PRIVATE).edit();
            }
            String val = "" + item.mFirstTime + BIZ_MEDIA_SEPARATOR + item.mCode + BIZ_MEDIA_SEPARATOR + item.mCount;
            mEditor.putString(key, val);
            mEditor.commit();
        }
    }

    /**
     * 存储记录到SP中，key为业务标识
     *
     * @param key  业务标识
     * @param item 业务标识对应的日志计算对象
     */
    private static void saveUnAvailbleItemToSp(String key, LogUnAvailbleItem item) {
        if (!TextUtils.isEmpty(key) && item != null) {
            Context context = AppUtils.getApplicationContext();
            if (mEditor == null) {
                mEditor = context.getSharedPreferences(
                        BIZ_MEDIA_PREF_NAME, Context.MODE_PRIVATE).edit();
            }
            String val = item.convertToJson();
            mEditor.putString(key, val);
            mEditor.commit();
        }
    }

    private static void removeUnAvailbleItemFromSp(String key) {
        if (!TextUtils.isEmpty(key)) {
            if (mEditor == null) {
                mEditor = AppUtils.getApplicationContext().getSharedPreferences(
                        BIZ_MEDIA_PREF_NAME, Context.MODE_PRIVATE).edit();
            }
            mEditor.remove(key);
            mEditor.commit();
        }
    }

    private static LogUnAvailbleItem getFromSp(String key) {
        LogUnAvailbleItem item = null;
        if (!TextUtils.isEmpty(key)) {
            try {
                Context context = AppUtils.getApplicationContext();
                SharedPreferences sp = context.getSharedPreferences(
                        BIZ_MEDIA_PREF_NAME, Context.MODE_PRIVATE);
                String val = sp.getString(key, "");
                if (!TextUtils.isEmpty(val)) {
                    // Expects "firstTime|code|count" as written by saveToSp, and the key becomes
                    // the item's subName. A malformed value throws inside the try and yields null,
                    // so the caller starts a fresh item.
                    String[] items = val.split("\\" + BIZ_MEDIA_SEPARATOR);
                    item = new LogUnAvailbleItem(key, items[1]);
                    item.mCount = Integer.valueOf(items[2]);
                    item.mFirstTime = Long.valueOf(items[0]);
                }
            } catch (Exception e) {
            }
        }
        return item;
    }

    private static LogUnAvailbleItem getUnAvailbleItemFromSp(String key) {
        LogUnAvailbleItem item = null;
        if (!TextUtils.isEmpty(key)) {
            try {
                Context context = AppUtils.getApplicationContext();
                SharedPreferences sp = context.getSharedPreferences(
                        BIZ_MEDIA_PREF_NAME, Context.MODE_PRIVATE);
                String val = sp.getString(key, "");
                if (!TextUtils.isEmpty(val)) {
                    // Parsing is left to LogUnAvailbleItem.convertToItem; any exception gives
                    // null, and the caller then builds a new item.
                    item = LogUnAvailbleItem.convertToItem(val);
                }
            } catch (Exception e) {
            }
        }
        return item;
    }
}
