/*
 * Accumulates polygon options for the AMap 2D SDK through the fluent IPolygonOptions interface.
 * Each setting is written into an SDK PolygonOptions created by the constructor, and this is
 * returned for chaining.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.PolygonOptions;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class PolygonOptionsImpl extends AMap2DSDKNode<PolygonOptions> implements IPolygonOptions<PolygonOptions> {

    public PolygonOptionsImpl() {
        super(new PolygonOptions());
    }

    @Override
    public IPolygonOptions<PolygonOptions> add(ILatLng iLatLng) {
        // Vertices are appended one call at a time in call order. A null point, or one not
        // wrapping a 2D SDK LatLng, is skipped without breaking the chain, so three adds with one
        // such point leave two vertices.
        if (null != iLatLng) {
            Object sdkNode = iLatLng.getSDKNode();
            if (sdkNode instanceof LatLng) {
                mSDKNode.add((LatLng)sdkNode);
            }
        }
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> fillColor(int color) {
        mSDKNode.fillColor(color);
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> strokeColor(int color) {
        mSDKNode.strokeColor(color);
        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> strokeWidth(float strokeWidth) {
        mSDKNode.strokeWidth(strokeWidth);
        return this;
    }
}
