/*
 * Serializable record of one ad space: its code, the local rules and extra info that apply to it,
 * and the ads placed in it.
 */
package com.mpaas.cdp.structure;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 广告位（展位）信息：广告位编码、展示位置、本地规则、扩展信息及投放的广告列表
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class SpaceInfo implements Serializable {
    public String spaceCode;
    /** CdpLocalRule 名称，如 LBS、RPC_WITHOUT_CACHE */
    public List<String> localRuleList;
    public Map<String, String> extInfo;
    public List<SpaceObjectInfo> spaceObjectList;

    /**
     * Reads key from the ad's bizExtInfo and gives null when the ad, its map or the key is absent.
     */
    public static String spaceObjectInfoExtInfo(SpaceObjectInfo spaceObjectInfo, String key) {
        return SpaceObjectInfo.bizExtInfo(spaceObjectInfo, key, null);
    }
}
