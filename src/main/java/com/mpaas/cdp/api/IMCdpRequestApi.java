/*
 * Space info requests whose generic return type is picked by each caller, so a wrong target type
 * fails only at run time.
 */
package com.mpaas.cdp.api;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 展位信息请求
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public interface IMCdpRequestApi {

    <T> T initSpaceInfo(String spaceCode);

    boolean isEnableRpcFace();

    <T> T querySpaceInfo(String spaceCode);
}
