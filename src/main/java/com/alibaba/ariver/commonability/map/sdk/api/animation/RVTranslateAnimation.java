/*
 * Wraps an SDK translate animation whose target is the given RVLatLng. The point also serves as
 * the MapSDKContext for the base class and for the factory lookup, so the point decides which SDK
 * builds the animation. Duration and interpolator are forwarded only when a node exists.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVTranslateAnimation extends RVAnimation<ITranslateAnimation> {
    public RVTranslateAnimation(RVLatLng latLng) {
        super(latLng);
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(latLng);
        // The factory is looked up before this check, but the node is built only for a non-null
        // point because the point's SDK node is read here. With a null point this constructor
        // leaves mSDKNode unset.
        if (null != latLng) {
            mSDKNode = (null != factory) ? factory.newTranslateAnimation(latLng.getSDKNode()) : null;
        }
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
