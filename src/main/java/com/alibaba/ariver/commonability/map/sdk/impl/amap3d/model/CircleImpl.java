/*
 * Wraps a circle already placed on the map so that shared code can remove it through ICircle.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICircle;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.Circle;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class CircleImpl extends AMap3DSDKNode<Circle> implements ICircle<Circle> {

    public CircleImpl(Circle sdkNode) {
        super(sdkNode);
    }

    @Override
    public void remove() {
        // Removal is skipped without error when no SDK circle is held.
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

}
