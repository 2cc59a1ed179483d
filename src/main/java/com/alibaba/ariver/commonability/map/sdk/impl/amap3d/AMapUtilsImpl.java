/*
 * Computes the straight-line distance between two points with the 3D SDK's static utility, after
 * unwrapping both points to SDK coordinates.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class AMapUtilsImpl extends AMap3DSDKNode<AMapUtils> implements IAMapUtils<AMapUtils> {

    public AMapUtilsImpl(AMapUtils node) {
        super(node);
    }

    @Override
    public float calculateLineDistance(ILatLng start, ILatLng end) {
        // Starts at 0.0f, so a null point or a point from a different SDK yields 0 instead of an
        // exception. The wrapped node is never read.
        float result = 0.0f;
        if (start != null && end != null && start.getSDKNode() instanceof LatLng && end.getSDKNode() instanceof LatLng) {
            result = AMapUtils.calculateLineDistance((LatLng) start.getSDKNode(), (LatLng) end.getSDKNode());
        }
        return result;
    }
}
