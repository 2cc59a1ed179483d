/*
 * Wraps an AMap 3D AnimationSet so that animations built through the interface layer can be
 * grouped and run as one. Each child added here is unwrapped to its SDK Animation. Duration,
 * interpolator and listener settings go directly to the SDK set, and the listener is connected
 * through a small adapter that forwards the start and end callbacks.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimationSet;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.AnimationSet;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class AnimationSetImpl extends AMap3DSDKNode<AnimationSet> implements IAnimationSet<AnimationSet> {
    //---------------------------------------------构造方法---------------------------
    public AnimationSetImpl(boolean shareInterpolator) {
        super(new AnimationSet(shareInterpolator));
    }

    @Override
    public void addAnimation(IAnimation animation) {
        // A null animation gives a null node, which fails the instanceof check below, so it is
        // skipped along with any node that is not an AMap Animation.
        Object sdkNode = animation != null ? animation.getSDKNode() : null;
        if (sdkNode instanceof Animation) {
            // Children that do not match are ignored without error, so the set can hold fewer
            // animations than were passed in.
            mSDKNode.addAnimation((Animation) sdkNode);
        }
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
            // A null listener clears the SDK listener directly, instead of installing an adapter
            // around null.
            mSDKNode.setAnimationListener(null);
        } else {
            // Each call installs a new adapter, which replaces any listener set before.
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
