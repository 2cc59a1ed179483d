/*
 * Counts user behaviour per space, object and kind in shared preferences, both as a running total
 * and per calendar day. Each event is also reported to the analytics API. Filtering uses these
 * counts: an object is dropped when it has not started, falls outside its schedules, or has
 * reached a limit in its behaviour rules. Rules cached by BehaviorRuleMgr replace the rules
 * carried on the object. Counter updates are synchronized on the instance, but reads are not.
 */
package com.mpaas.cdp.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.api.IMCdpMdapApi;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.misc.AdFrequencyCheckHelper;
import com.mpaas.cdp.biz.misc.BehaviorRuleMgr;
import com.mpaas.cdp.biz.misc.CdpSharedPreferencesUtils;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.util.AdLog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 用户行为（展示、点击、关闭）的记录与行为规则、投放频率的判断
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class AdSpaceBehaviorManager {
    public static final String SHOW = "SHOW";
    public static final String CLICK = "CLICK";
    public static final String CLOSE = "CLOSE";

    /** 行为规则 -> {计数的行为, 是否按天计} */
    private static final Map<String, String[]> RULES = new HashMap<>();

    static {
        RULES.put(CdpConstant.BEHAVIOR_CLOSE_AFTER_SHUT, new String[]{SHOW, ""});
        RULES.put(CdpConstant.BEHAVIOR_CLOSE_AFTER_TIMES, new String[]{SHOW, ""});
        RULES.put(CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_TIMES, new String[]{SHOW, "day"});
        RULES.put(CdpConstant.BEHAVIOR_CLOSE_AFTER_CLICK, new String[]{CLICK, ""});
        RULES.put(CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLICK, new String[]{CLICK, "day"});
        RULES.put(CdpConstant.BEHAVIOR_CLOSE_AFTER_CLOSE, new String[]{CLOSE, ""});
        RULES.put(CdpConstant.BEHAVIOR_CLOSE_EVERYDAY_CLOSE, new String[]{CLOSE, "day"});
    }

    private static final AdSpaceBehaviorManager INSTANCE = new AdSpaceBehaviorManager();

    public static AdSpaceBehaviorManager getInstance() {
        return INSTANCE;
    }

    /** 记录一次用户行为：累计与当天计数，并写行为埋点 */
    public synchronized void onUserBehaviorFeedback(String behavior, String spaceCode, String objectId) {
        // Keys take the form spaceCode_objectId_BEHAVIOR. The daily key appends the date as eight
        // digits in yyyyMMdd form.
        String key = spaceCode + "_" + objectId + "_" + behavior;
        // Reading and writing are separate calls, so the increment relies on this method's lock.
        // Counts are stored as decimal strings.
        CdpSharedPreferencesUtils.putString(key, String.valueOf(count(key) + 1));
        // A new date produces a new key that starts at zero, which is how daily limits reset.
        String dayKey = key + "_" + today(System.currentTimeMillis());
        CdpSharedPreferencesUtils.putString(dayKey, String.valueOf(count(dayKey) + 1));

        Behavor behavor = new Behavor();
        behavor.setSeedID(spaceCode);
        behavor.setParam1(objectId);
        behavor.setBehaviourPro(CdpConstant.MDAP_BIZ_TYPE);
        behavor.setExtParam(Collections.singletonMap("behavior", behavior));
        IMCdpMdapApi mdapApi = MCdpApi.API.api().getMdapApi();
        // SHOW and CLICK map to exposure and click reports. Any other behaviour, CLOSE included,
        // is sent as a generic event named by the behaviour.
        if (SHOW.equals(behavior)) {
            mdapApi.exposure(behavor);
        } else if (CLICK.equals(behavior)) {
            mdapApi.click(behavor);
        } else {
            mdapApi.event(behavior, behavor);
        }
        AdLog.d("behavior " + behavior + " " + spaceCode + " " + objectId);
    }

    public int getBehaviorCount(String behavior, String spaceCode, String objectId, boolean today) {
        String key = spaceCode + "_" + objectId + "_" + behavior;
        // The date comes from the default time zone, so the daily counter switches at local
        // midnight.
        return count(today ? key + "_" + today(System.currentTimeMillis()) : key);
    }

    /** 去掉未开始、不在投放频率内或已达到行为规则上限的广告 */
    public void filter(SpaceInfo spaceInfo) {
        if (spaceInfo.spaceObjectList == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Iterates backwards so that removing by index does not shift objects still to be checked.
        // One timestamp is used for the whole list.
        for (int n = spaceInfo.spaceObjectList.size() - 1; n >= 0; n--) {
            if (!isAllowed(spaceInfo.spaceCode, spaceInfo.spaceObjectList.get(n), now)) {
                spaceInfo.spaceObjectList.remove(n);
            }
        }
    }

    public boolean isAllowed(String spaceCode, SpaceObjectInfo object, long now) {
        if (object.gmtStart > now) {
            return false;
        }
        // An absent or empty schedule list means no frequency restriction.
        if (object.schedules != null && !object.schedules.isEmpty() && !AdFrequencyCheckHelper.isMatched(object.schedules, now)) {
            return false;
        }
        String cachedRule = BehaviorRuleMgr.getInstance().queryBehavior(spaceCode, object);
        // A cached rule string, unless it is empty or the literal null, replaces the object's own
        // behaviours entirely.
        Map<String, Integer> behaviors = TextUtils.isEmpty(cachedRule) || "null".equals(cachedRule) ? object.behaviors
                : JSON.parseObject(cachedRule, new TypeReference<Map<String, Integer>>() {
        });
        if (behaviors == null) {
            return true;
        }
        for (Map.Entry<String, Integer> rule : behaviors.entrySet()) {
            String[] counted = RULES.get(rule.getKey());
            if (counted == null) {
                continue;
            }
            // A missing or non-positive limit becomes 1, so the rule hides the object after the
            // first counted behaviour. For example, a click rule with limit 3 and 3 stored clicks
            // gives 3 >= 3, and the object is dropped.
            int limit = rule.getValue() == null || rule.getValue() < 1 ? 1 : rule.getValue();
            if (getBehaviorCount(counted[0], spaceCode, object.objectId, !counted[1].isEmpty()) >= limit) {
                return false;
            }
        }
        return true;
    }

    private static int count(String key) {
        String value = CdpSharedPreferencesUtils.getString(key);
        // A missing value counts as zero. A non-numeric stored value throws NumberFormatException.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    private static String today(long time) {
        // Builds a new formatter on each call because SimpleDateFormat is not thread-safe and
        // reads here are not synchronized.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }
}
