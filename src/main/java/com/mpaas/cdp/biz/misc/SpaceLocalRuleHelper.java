/*
 * Reads the device's last known location as text and tests a space's local rule list for named
 * rules. One such rule forces a server query on every read.
 */
package com.mpaas.cdp.biz.misc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.mpaas.adapter.MPLocation;
import com.mpaas.adapter.lbs.MPLBSAdapter;
import com.mpaas.cdp.CdpConstant;
import com.mpaas.cdp.structure.SpaceInfo;

/**
 * 本地规则：LBS 广告位查询时带上最近一次定位，由服务端按位置投放
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-mpaas-cdp-cdp", Level = "product")
public class SpaceLocalRuleHelper {

    public static String latitude() {
        MPLocation location = lastLocation();
        // Gives an empty string instead of null when no location is available. longitude() follows
        // the same rule.
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    public static String longitude() {
        MPLocation location = lastLocation();
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    public static boolean hasRule(SpaceInfo spaceInfo, String rule) {
        // A null space or a null rule list means the rule is absent.
        return spaceInfo != null && spaceInfo.localRuleList != null && spaceInfo.localRuleList.contains(rule);
    }

    /** 每次查询都实时请求（不走缓存）的广告位 */
    public static boolean isRpcWithoutCache(SpaceInfo spaceInfo) {
        return hasRule(spaceInfo, CdpConstant.SPACE_RULE_RPC_WITHOUT_CACHE);
    }

    private static MPLocation lastLocation() {
        // Any exception from the location adapter is swallowed and treated as no location.
        try {
            return MPLBSAdapter.getLastKnownLocation();
        } catch (Exception e) {
            return null;
        }
    }
}
