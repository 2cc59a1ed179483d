/*
 * Computes the straight-line distance between two coordinate wrappers. It unwraps each one to its
 * SDK LatLng and passes both to the 2D SDK's static AMapUtils helper.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class AMapUtilsImpl extends AMap2DSDKNode<AMapUtils> implements IAMapUtils<AMapUtils> {

    public AMapUtilsImpl(AMapUtils amapUtils) {
        super(amapUtils);
    }

    /**
     * Returns 0 when either point is null or either wrapper does not hold a 2D LatLng, so a result
     * of 0 can also mean the inputs were not usable.
     */
    @Override
    public float calculateLineDistance(ILatLng start, ILatLng end) {
        float distance = 0;
        if (start != null && end != null) {
            Object startNode = start.getSDKNode();
            Object endNode = end.getSDKNode();
            if (startNode instanceof LatLng && endNode instanceof LatLng) {
                distance = AMapUtils.calculateLineDistance((LatLng) startNode, (LatLng) endNode);
            }
        }
        return distance;
    }
}
