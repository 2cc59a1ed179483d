/*
 * Applies a custom map style to a 3D SDK map by unwrapping both the map wrapper and the style
 * options wrapper to their SDK objects.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.api.sdk.amap3d.IAMapInvokerV7;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICustomMapStyleOptions;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CustomMapStyleOptions;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class AMapInvokerV7 implements IAMapInvokerV7 {
    @Override
    public void setCustomMapStyle(IAMap aMap, ICustomMapStyleOptions options) {
        // All of these checks must pass before the cast: the wrapper must report the 3D SDK and
        // hold a real SDK map. Anything else, including a null map or null options, is silently
        // ignored.
        if (aMap != null && aMap.is3dMapSdk() && aMap.getSDKNode() instanceof AMap) {
            AMap sdkNode = (AMap) aMap.getSDKNode();
            if (sdkNode != null && options != null && options.getSDKNode() instanceof CustomMapStyleOptions) {
                sdkNode.setCustomMapStyle((CustomMapStyleOptions) options.getSDKNode());
            }
        }
    }
}
