/*
 * Wraps the AMap 2D SDK MyLocationStyle behind IMyLocationStyle so callers can set the my-location
 * icon, stroke and fill colors, stroke width and display type. One constructor creates a default
 * style; the other wraps an existing one. The LOCATION_TYPE_* methods return fixed integers.
 * myLocationType forwards whatever int it receives straight to the wrapped style, so the numbers
 * from those getters are exactly what reaches the SDK.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMyLocationStyle;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.MyLocationStyle;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MyLocationStyleImpl extends AMap2DSDKNode<MyLocationStyle> implements IMyLocationStyle<MyLocationStyle> {
    public MyLocationStyleImpl() {
        super(new MyLocationStyle());
    }

    public MyLocationStyleImpl(MyLocationStyle myLocationStyle) {
        super(myLocationStyle);
    }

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
        // The no-center types are numbered in reverse of their declaration order here: map rotate
        // is 5, follow is 6 and location rotate is 7.
        return 7;
    }

    @Override
    public int LOCATION_TYPE_FOLLOW_NO_CENTER() {
        return 6;
    }

    @Override
    public int LOCATION_TYPE_MAP_ROTATE_NO_CENTER() {
        return 5;
    }

    @Override
    public void myLocationIcon(IBitmapDescriptor iBitmapDescriptor) {
        if (null != iBitmapDescriptor) {
            Object sdkNode = iBitmapDescriptor.getSDKNode();
            // Ignores null descriptors and descriptors that do not wrap the 2D SDK's
            // BitmapDescriptor, leaving the current icon in place.
            if (sdkNode instanceof BitmapDescriptor) {
                mSDKNode.myLocationIcon((BitmapDescriptor)sdkNode);
            }
        }
    }

    @Override
    public void strokeColor(int color) {
        if (null != mSDKNode) {
            mSDKNode.strokeColor(color);
        }
    }

    @Override
    public void strokeWidth(float width) {
        if (null != mSDKNode) {
            mSDKNode.strokeWidth(width);
        }
    }

    @Override
    public void radiusFillColor(int color) {
        if (null != mSDKNode) {
            mSDKNode.radiusFillColor(color);
        }
    }

    @Override
    public void myLocationType(int type) {
        if (null != mSDKNode) {
            // The type is forwarded without validation, so an int other than those from the
            // LOCATION_TYPE_* methods reaches the SDK unchanged.
            mSDKNode.myLocationType(type);
        }
    }
}
