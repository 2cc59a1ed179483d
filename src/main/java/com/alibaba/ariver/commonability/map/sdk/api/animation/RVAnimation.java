/*
 * Abstract base for animation wrappers that hold an SDK-side IAnimation in the inherited mSDKNode
 * field and forward calls to it. Subclasses build that node through the factory that MapSDKManager
 * returns for their context, and they implement setDuration and setInterpolator. This class
 * handles the listener, adapting its own AnimationListener to IAnimation.IAnimationListener. A
 * null node turns every forwarding call in these classes into a no-op, and the shown subclasses
 * leave it null when no factory is found.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public abstract class RVAnimation<T extends IAnimation> extends RVMapSDKNode<T> {

    private static final String TAG = "RVAnimation";

    public RVAnimation(MapSDKContext sdkContext) {
        super(sdkContext);

        // A null context is only logged and construction continues, so the caller still gets an
        // object whose calls do nothing if no SDK node is created.
        if (null == sdkContext) {
            RVLogger.w(TAG, "sdk context is null for default");
        }
    }

    public abstract void setDuration(long duration);

    public abstract void setInterpolator(Interpolator interpolator);

    /**
     * A listener set while the node is null is dropped, not stored for later.
     */
    public void setAnimationListener(final AnimationListener listener) {
        if (null != mSDKNode) {
            // A null listener is passed on as null, which clears the SDK listener instead of
            // wrapping it.
            if (null == listener) {
                mSDKNode.setAnimationListener(null);
            } else {
                // The adapter means SDK code only ever sees IAnimation.IAnimationListener; both
                // callbacks forward to the caller's listener unchanged.
                mSDKNode.setAnimationListener(new IAnimation.IAnimationListener() {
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

    /**
     * Callback type for users of these wrappers, kept separate from the SDK-side listener
     * interface.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

}
