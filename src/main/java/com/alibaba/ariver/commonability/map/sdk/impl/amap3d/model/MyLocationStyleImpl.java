/*
 * Wraps an AMap MyLocationStyle so the user-location marker can be styled through
 * IMyLocationStyle. It either creates a new style or wraps one supplied by the caller, and it
 * forwards each style setter to that style. The location-type codes are exposed as methods that
 * return fixed integers.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.MyLocationStyle;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MyLocationStyleImpl
        extends AMap3DSDKNode<MyLocationStyle>
        implements IMyLocationStyle<MyLocationStyle>{

    /**
     * Builds around a new MyLocationStyle, so mSDKNode is set for the setters below.
     */
    public MyLocationStyleImpl(){
        super(new MyLocationStyle());
    }

    public MyLocationStyleImpl(MyLocationStyle myLocationStyle) {
        super(myLocationStyle);
    }

    /**
     * The eight LOCATION_TYPE methods return the fixed codes 0 through 7; myLocationType forwards
     * its int unchanged, so a value outside these is passed to the SDK as is.
     */
    @Override
    public int LOCATION_TYPE_SHOW() {
        return 0;
    }

    @Override
    public int LOCATION_TYPE_LOCATE() {
        return 1;
    }

    @Override
    public int LOCATION_TYPE_FOLLOW() {
        return 2;
    }

    @Override
    public int LOCATION_TYPE_MAP_ROTATE() {
        return 3;
    }

    @Override
    public int LOCATION_TYPE_LOCATION_ROTATE() {
        return 4;
    }

    @Override
    public int LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER() {
        return 5;
    }

    @Override
    public int LOCATION_TYPE_FOLLOW_NO_CENTER() {
        return 6;
    }

    @Override
    public int LOCATION_TYPE_MAP_ROTATE_NO_CENTER() {
        return 7;
    }

    @Override
    public void myLocationIcon(IBitmapDescriptor descriptor) {
        // Only a descriptor wrapping an AMap BitmapDescriptor changes the icon; null or any other
        // node leaves the current icon in place.
        if (null != descriptor){
            Object object = descriptor.getSDKNode();
            if (object instanceof  BitmapDescriptor)
                mSDKNode.myLocationIcon((BitmapDescriptor)object);
        }
    }

    @Override
    public void strokeColor(int color) {
        if (null != mSDKNode){
            mSDKNode.strokeColor(color);
        }
    }

    @Override
    public void strokeWidth(float width) {
        if (null != mSDKNode){
            mSDKNode.strokeWidth(width);
        }
    }

    @Override
    public void radiusFillColor(int color) {
        if (null != mSDKNode){
            mSDKNode.radiusFillColor(color);
        }
    }

    @Override
    public void myLocationType(int type) {
        if (null != mSDKNode){
            // The type is neither validated nor translated here.
            mSDKNode.myLocationType(type);
        }
    }
}
