/*
 * Declares the handle for a placed ground overlay: its visibility can be read and set, its image
 * replaced with another IBitmapDescriptor, and the overlay removed.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IGroundOverlay<T> extends IMapSDKNode<T> {

    boolean isVisible();

    void setVisible(boolean flag);

    void remove();

    void setImage(IBitmapDescriptor descriptor);

}
