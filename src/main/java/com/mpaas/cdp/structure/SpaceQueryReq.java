/*
 * Request for an ad space query, carrying the wanted space codes, the user, device, app and
 * location details, and free-form extra info.
 */
package com.mpaas.cdp.structure;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.Map;

/**
 * 广告位查询请求；spaceCodeList 为空时查询全部广告位
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class SpaceQueryReq {
    public List<String> spaceCodeList;
    public String userId;
    public String utdid;
    public String productId;
    public String productVersion;
    public String osVersion;
    public String mobileBrand;
    public String mobileModel;
    public String longitude;
    public String latitude;
    public Map<String, String> extInfo;
}
