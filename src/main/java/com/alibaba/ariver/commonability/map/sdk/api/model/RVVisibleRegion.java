/*
 * Wraps an SDK visible-region object and exposes its geographic bounds as an RVLatLngBounds
 * wrapper.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Description: 可视区域在地图上对应的地图坐标矩形区域对象
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVVisibleRegion extends RVMapSDKNode<IVisibleRegion> {
    /**
     * constructor
     * @param visibleRegion
     */
    public RVVisibleRegion(IVisibleRegion visibleRegion) {
        super(visibleRegion, visibleRegion);
    }

    /**
     * 获取可视区域对应的地理坐标矩形区域的经纬度表示值
     * @return
     */
    public RVLatLngBounds latLngBounds() {
        // Returns null both when the wrapped region is missing and when it reports no bounds, so
        // callers must null-check. Otherwise a fresh wrapper is built on every call.
        if (mSDKNode != null) {
            ILatLngBounds latLngBounds = mSDKNode.latLngBounds();
            if (latLngBounds != null) {
                return new RVLatLngBounds(latLngBounds);
            }
        }
        return null;
    }
}
