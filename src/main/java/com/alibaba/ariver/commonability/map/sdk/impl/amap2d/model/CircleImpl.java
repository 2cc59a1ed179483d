/*
 * Wraps an SDK Circle so callers can remove it through ICircle. remove does nothing when no circle
 * is wrapped, so it can be called with a null SDK object without throwing.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICircle;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.Circle;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class CircleImpl extends AMap2DSDKNode<Circle> implements ICircle<Circle>{

    public CircleImpl(Circle mSDKNode) {
        super(mSDKNode);
    }

    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}
