/*
 * Lets shared map code remove a circle that the web SDK has drawn, by forwarding remove to the
 * wrapped Circle.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ICircle;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.Circle;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class CircleImpl extends WebMapSDKNode<Circle> implements ICircle<Circle> {

    public CircleImpl(Circle circle) {
        super(circle);
    }

    @Override
    public void remove() {
        // With no node wrapped, remove does nothing and raises no error.
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}
