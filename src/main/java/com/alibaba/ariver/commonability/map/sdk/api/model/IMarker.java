/*
 * Declares the handle for a map marker. It covers position (as an ILatLng or as pixel x and y),
 * title and snippet text, visibility, z-index, flat mode, rotation, icons, the info window and an
 * attached object. It also covers removal, destruction and an animation hook.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IMarker<T> extends IMapSDKNode<T> {

    void setPosition(ILatLng latLng);

    ILatLng getPosition();

    void setPositionByPixels(int x, int y);

    String getSnippet();

    void setSnippet(String snippet);

    String getTitle();

    void setTitle(String title);

    boolean isVisible();

    void setVisible(boolean visible);

    void setZIndex(float zindex);

    float getZIndex();

    void remove();

    void setObject(Object object);

    Object getObject();

    boolean isInfoWindowShown();

    void showInfoWindow();

    void hideInfoWindow();

    void destroy();

    void setFlat(boolean isFlat);

    void setRotateAngle(float rotateAngle);

    float getRotateAngle();

    String getId();

    /**
     * Icons are set one descriptor at a time but read back as a list.
     */
    void setIcon(IBitmapDescriptor bitmapDescriptor);

    List<IBitmapDescriptor> getIcons();

    /**
     * startAnimation takes no argument, and this is the only member that supplies an animation; it
     * takes the SDK-side IAnimation, not an RVAnimation wrapper.
     */
    void setAnimation(IAnimation animation);

    void startAnimation();

}
