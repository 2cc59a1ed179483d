/*
 * Read-only view of an AMap LatLngBounds that exposes its southwest and northeast corners as
 * ILatLng wrappers.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.LatLngBounds;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class LatLngBoundsImpl extends AMap3DSDKNode<LatLngBounds> implements ILatLngBounds<LatLngBounds> {

    public LatLngBoundsImpl(LatLngBounds sdkNode) {
        super(sdkNode);
    }

    @Override
    public ILatLng southwest() {
        // Each call wraps the corner anew and returns null when either the bounds or that corner
        // is missing.
        return mSDKNode != null && mSDKNode.southwest != null ? new LatLngImpl(mSDKNode.southwest) : null;
    }

    @Override
    public ILatLng northeast() {
        return mSDKNode != null && mSDKNode.northeast != null ? new LatLngImpl(mSDKNode.northeast) : null;
    }

}
