/*
 * Adds addAnimation to the animation contract so several animations can be grouped under one node.
 * RVAnimationSet passes each child's SDK node here, not the RV wrapper.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IAnimationSet<T> extends IAnimation<T> {

    void addAnimation(IAnimation animation);

}
