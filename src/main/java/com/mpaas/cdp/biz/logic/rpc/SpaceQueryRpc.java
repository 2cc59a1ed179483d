/*
 * RPC interface for the ad-space query. The framework's RPC proxy sends each call under the
 * annotated operation type and returns the parsed reply.
 */
package com.mpaas.cdp.biz.logic.rpc;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.mpaas.cdp.structure.SpaceQueryReq;
import com.mpaas.cdp.structure.SpaceQueryRes;

/**
 * 广告位查询 RPC
 */
@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-mpaas-cdp-cdp", Level = "product")
public interface SpaceQueryRpc {

    @OperationType("mpaas.cdp.space.query")
    SpaceQueryRes querySpaceInfo(SpaceQueryReq req);
}
