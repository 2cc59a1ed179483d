/*
 * Serializable record of one ad in a space, with its content, jump target, time window, behavior
 * rules and schedules; two static helpers read it with fallbacks, so callers need no null checks.
 */
package com.mpaas.cdp.structure;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 广告位中的一条广告：内容、跳转、投放时间、行为规则与频率
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class SpaceObjectInfo implements Serializable {
    public String objectId;
    /** CdpContentEum：PIC、GIF、LOTTIE… */
    public String contentType;
    /** 内容资源地址（图片、GIF 或 Lottie 文件） */
    public String hrefUrl;
    /** 点击跳转，如 mpaas://open?h5AppId=… */
    public String actionUrl;
    public long gmtStart;
    public long gmtEnd;
    public long gmtModified;
    /** 行为规则：CdpBehaviorEum 名称 -> 次数 */
    public Map<String, Integer> behaviors;
    /** 频率：分@时@日@月@周 */
    public List<String> schedules;
    public Map<String, String> bizExtInfo;

    public String getHrefUrl() {
        return hrefUrl;
    }

    /**
     * Gives 0 for a null ad, so a missing ad compares as older than any ad with a positive
     * modification time.
     */
    public static long gmtModified(SpaceObjectInfo spaceObjectInfo) {
        return spaceObjectInfo == null ? 0 : spaceObjectInfo.gmtModified;
    }

    /**
     * Returns defValue when the ad is null, has no bizExtInfo, or lacks the key; a key present
     * with a null value yields null, not defValue.
     */
    public static String bizExtInfo(SpaceObjectInfo spaceObjectInfo, String key, String defValue) {
        if (spaceObjectInfo == null || spaceObjectInfo.bizExtInfo == null || !spaceObjectInfo.bizExtInfo.containsKey(key)) {
            return defValue;
        }
        return spaceObjectInfo.bizExtInfo.get(key);
    }
}
