/*
 * Exposes the two corners of an SDK LatLngBounds as ILatLng wrappers. Either corner comes back as
 * null when the bounds or that corner is missing.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.LatLngBounds;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class LatLngBoundsImpl extends AMap2DSDKNode<LatLngBounds> implements ILatLngBounds<LatLngBounds>{

    public LatLngBoundsImpl(LatLngBounds mSDKNode) {
        super(mSDKNode);
    }

    @Override
    public ILatLng southwest() {
        // Each call builds a new LatLngImpl around the SDK's southwest point, so the wrappers are
        // not shared between calls.
        return mSDKNode != null && mSDKNode.southwest != null ? new LatLngImpl(mSDKNode.southwest) : null;
    }

    @Override
    public ILatLng northeast() {
        // Behaves like southwest, but reads the northeast field.
        return mSDKNode != null && mSDKNode.northeast != null ? new LatLngImpl(mSDKNode.northeast) : null;
    }
}
