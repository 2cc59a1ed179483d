/*
 * Computes the straight-line distance between two points using the web map's static utility, after
 * unwrapping both points to its LatLng type.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web;

import com.alibaba.ariver.commonability.map.sdk.api.IAMapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.WebMapUtils;
import com.alipay.mobile.map.web.model.LatLng;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class AMapUtilsImpl extends WebMapSDKNode<WebMapUtils> implements IAMapUtils<WebMapUtils> {

    public AMapUtilsImpl(WebMapUtils sdkNode) {
        super(sdkNode);
    }

    @Override
    public float calculateLineDistance(ILatLng start, ILatLng end) {
        // Stays 0 when either point is null or not backed by the web map's LatLng. That means 0 is
        // also the result for unusable input, not only for identical points.
        float distance = 0;
        if (start != null && end != null) {
            Object startNode = start.getSDKNode();
            Object endNode = end.getSDKNode();
            if (startNode instanceof LatLng && endNode instanceof LatLng) {
                distance = WebMapUtils.calculateLineDistance((LatLng) startNode, (LatLng) endNode);
            }
        }
        return distance;
    }
}
