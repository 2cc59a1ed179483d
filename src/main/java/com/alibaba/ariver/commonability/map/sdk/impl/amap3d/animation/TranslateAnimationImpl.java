/*
 * Wraps an AMap 3D TranslateAnimation behind the ITranslateAnimation interface. The constructor
 * unwraps the target coordinate to an SDK LatLng to build the animation. The duration,
 * interpolator and listener methods pass straight through, and the listener is connected through
 * an adapter that forwards the start and end callbacks.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.ITranslateAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class TranslateAnimationImpl extends AMap3DSDKNode<TranslateAnimation>
    implements ITranslateAnimation<TranslateAnimation> {
    //---------------------------------------------构造方法---------------------------
    public TranslateAnimationImpl(ILatLng<LatLng> latLng) {
        // The target must be non-null, because getSDKNode is called on it before the SDK animation
        // is created.
        super(new TranslateAnimation(latLng.getSDKNode()));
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
            // A null listener removes any listener installed earlier, rather than wrapping null.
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
