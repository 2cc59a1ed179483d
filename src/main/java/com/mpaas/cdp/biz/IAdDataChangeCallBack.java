package com.mpaas.cdp.biz;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.structure.SpaceInfo;

/**
 * 投放广告位变更回调
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public interface IAdDataChangeCallBack {
    /**
     * 广告位投放数据变更通知
     * @param info
     */
    void onChange(SpaceInfo info);
}
