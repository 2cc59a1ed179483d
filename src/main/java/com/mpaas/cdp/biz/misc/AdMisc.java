/*
 * Converts ad spaces to and from table rows with fastjson and makes deep copies the same way. It
 * also forwards local-path lookups to the download API and reads values from a space's extInfo.
 */
package com.mpaas.cdp.biz.misc;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.db.bean.SpaceInfoTable;
import com.mpaas.cdp.structure.SpaceInfo;

/**
 * 广告位数据转换与缓存读取
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-mpaas-cdp-cdp", Level = "product")
public class AdMisc {

    public static SpaceInfoTable convert(SpaceInfo spaceInfo) {
        SpaceInfoTable table = new SpaceInfoTable();
        table.spaceCode = spaceInfo.spaceCode;
        table.spaceInfo = JSON.toJSONString(spaceInfo);
        // Stamped with the time of conversion, not with any time from the server.
        table.updateTime = System.currentTimeMillis();
        return table;
    }

    public static SpaceInfo convert(SpaceInfoTable table) {
        // A null row gives null; otherwise the stored JSON is parsed into a fresh SpaceInfo.
        return table == null ? null : JSON.parseObject(table.spaceInfo, SpaceInfo.class);
    }

    /** 深拷贝，规则过滤不改动缓存中的数据 */
    public static SpaceInfo copy(SpaceInfo spaceInfo) {
        // Round-trips through JSON, so only the fields fastjson serializes survive the copy.
        return spaceInfo == null ? null : JSON.parseObject(JSON.toJSONString(spaceInfo), SpaceInfo.class);
    }

    public static String getImageLocalPathCache(String path) {
        return MCdpApi.API.api().getDownloadFileApi().getImageLocalPathCache(path);
    }

    public static String getValueInSpaceExtInfo(SpaceInfo spaceInfo, String key) {
        if (spaceInfo == null || spaceInfo.extInfo == null) {
            return null;
        }
        // Returns null when the key is absent, and also when the space or its map is null.
        return spaceInfo.extInfo.get(key);
    }
}
