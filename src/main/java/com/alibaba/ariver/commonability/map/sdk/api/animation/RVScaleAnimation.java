/*
 * Wraps an SDK scale animation that the context's factory builds from start and end factors on
 * both axes. The constructor creates the node once. setDuration and setInterpolator forward to it
 * and do nothing when no factory was available.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVScaleAnimation extends RVAnimation<IScaleAnimation> {

    public RVScaleAnimation(MapSDKContext sdkContext, float fromX, float toX, float fromY, float toY) {
        super(sdkContext);

        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkContext);
        // Factors reach the factory in the order fromX, toX, fromY, toY, the same order as the
        // constructor; with no factory the node is null.
        mSDKNode = (null != factory) ? factory.newScaleAnimation(fromX, toX, fromY, toY) : null;
    }

    @Override
    public void setDuration(long duration) {
        if (null != mSDKNode) {
            mSDKNode.setDuration(duration);
        }
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        if (null != mSDKNode) {
            mSDKNode.setInterpolator(interpolator);
        }
    }

}
