/*
 * Declares the map-SDK animation contract that each SDK node implements: a duration, an Android
 * Interpolator, and a listener with start and end callbacks. RVAnimation holds an instance of this
 * type and adapts its own listener into IAnimationListener.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import android.view.animation.Interpolator;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IAnimation<T> extends IMapSDKNode<T> {

    void setDuration(long duration);

    void setInterpolator(Interpolator interpolator);

    void setAnimationListener(IAnimationListener listener);

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    interface IAnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

}
