/*
 * Combines several RV animations into one SDK animation set. The constructor asks MapSDKManager
 * for the factory that matches the context and builds the SDK set from it. Duration, interpolator
 * and added children are then forwarded to that set, and each call is a no-op when no factory was
 * found.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVAnimationSet extends RVAnimation<IAnimationSet> {

    public RVAnimationSet(MapSDKContext sdkContext, boolean shareInterpolator) {
        super(sdkContext);

        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkContext);
        // shareInterpolator goes straight to the factory; with no factory the node is null and
        // later calls do nothing.
        mSDKNode = (null != factory) ? factory.newAnimationSet(shareInterpolator) : null;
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

    /**
     * Adds the child's SDK node, not the wrapper. A null child, or a set whose own node is null,
     * is ignored.
     */
    public void addAnimation(RVAnimation<? extends IAnimation> animation) {
        if (null != mSDKNode && null != animation) {
            mSDKNode.addAnimation(animation.getSDKNode());
        }
    }

}
