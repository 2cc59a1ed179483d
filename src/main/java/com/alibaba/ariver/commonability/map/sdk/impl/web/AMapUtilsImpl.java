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

    /**
     * Calls the static WebMapUtils method, so it works even when the wrapped node is null. It
     * returns 0 when either point is null or not a web LatLng, which cannot be told apart from two
     * equal points.
     */
    @Override
    public float calculateLineDistance(ILatLng iLatLng1, ILatLng iLatLng2) {
        float distance = 0;
        if (iLatLng1 != null && iLatLng2 != null) {
            Object object1 = iLatLng1.getSDKNode();
            Object object2 = iLatLng2.getSDKNode();
            if (object1 instanceof LatLng && object2 instanceof LatLng) {
                distance = WebMapUtils.calculateLineDistance((LatLng) object1, (LatLng) object2);
            }
        }
        return distance;
    }
}
