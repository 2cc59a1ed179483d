/*
 * Wraps an AMap 3D ScaleAnimation behind the IScaleAnimation interface. The constructor builds the
 * SDK animation from the start and end scale factors. The duration, interpolator and listener
 * methods pass straight through, and the listener is bridged by an adapter that forwards the start
 * and end callbacks.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IScaleAnimation;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class ScaleAnimationImpl extends AMap3DSDKNode<ScaleAnimation> implements IScaleAnimation<ScaleAnimation> {
    //---------------------------------------------构造方法---------------------------
    public ScaleAnimationImpl(float fromX, float toX, float fromY, float toY) {
        // The order of the arguments is fromX, toX, fromY, toY; for example, 1, 2, 1, 2 doubles
        // both axes.
        super(new ScaleAnimation(fromX, toX, fromY, toY));
    }

    @Override
    public void setDuration(long duration) {
        mSDKNode.setDuration(duration);
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        mSDKNode.setInterpolator(interpolator);
    }

    @Override
    public void setAnimationListener(final IAnimation.IAnimationListener listener) {
        if (listener == null) {
            // Passing null clears any listener installed earlier.
            mSDKNode.setAnimationListener(null);
        } else {
            // The adapter keeps a reference to the caller's listener and replaces any adapter
            // installed before.
            mSDKNode.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart() {
                    listener.onAnimationStart();
                }

                @Override
                public void onAnimationEnd() {
                    listener.onAnimationEnd();
                }
            });
        }
    }
}
