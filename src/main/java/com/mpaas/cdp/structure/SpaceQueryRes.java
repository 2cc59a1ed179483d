/*
 * Result of an ad space query: a success flag and the spaces returned, each with its ads.
 */
package com.mpaas.cdp.structure;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

/**
 * 广告位查询结果
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class SpaceQueryRes {
    public boolean success;
    public List<SpaceInfo> spaceInfoList;
}
