/*
 * Adapts an AMap 2D SDK Marker to the framework's IMarker interface by forwarding each call to the
 * wrapped marker held in mSDKNode. Arguments come in as framework wrappers and are unwrapped
 * first. Icon and position arguments are used only when their getSDKNode() yields the 2D SDK's
 * BitmapDescriptor or LatLng type; otherwise the call is ignored. SDK positions and icons going
 * out are rewrapped in LatLngImpl and BitmapDescriptorImpl. Every method checks mSDKNode for null
 * first and falls back to null, false, 0f or a no-op. The animation, flat and rotate-angle queries
 * only log a warning.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MarkerImpl extends AMap2DSDKNode<Marker> implements IMarker<Marker> {
    /**
     * Log tag for the warnings written by the operations this wrapper does not forward to the SDK
     * marker.
     */
    private static final String TAG = "MarkerImpl";
    public MarkerImpl(Marker marker) {
        super(marker);
    }

    @Override
    public Object getObject() {
        return mSDKNode != null ? mSDKNode.getObject() : null;
    }

    @Override
    public boolean isInfoWindowShown() {
        return mSDKNode != null ? mSDKNode.isInfoWindowShown() : false;
    }

    @Override
    public void showInfoWindow() {
        if (mSDKNode != null) {
            mSDKNode.showInfoWindow();
        }
    }

    @Override
    public void hideInfoWindow() {
        if (mSDKNode != null) {
            mSDKNode.hideInfoWindow();
        }
    }

    @Override
    public void setIcon(IBitmapDescriptor iBitmapDescriptor) {
        if (null != mSDKNode && null != iBitmapDescriptor) {
            Object sdkNode = iBitmapDescriptor.getSDKNode();
            // A descriptor that wraps some other type fails this instanceof test and leaves the
            // icon unchanged, so no ClassCastException reaches the caller.
            if (sdkNode instanceof BitmapDescriptor) {
                mSDKNode.setIcon((BitmapDescriptor)sdkNode);
            }
        }
    }

    @Override
    public ILatLng getPosition() {
        if (null != mSDKNode) {
            // A fresh LatLngImpl is built on every call, so two calls return distinct wrappers.
            // Null is returned when there is no marker or the marker has no position.
            LatLng position = mSDKNode.getPosition();
            if (null != position) {
                return new LatLngImpl(position);
            }
        }
        return null;
    }

    @Override
    public String getTitle() {
        return mSDKNode != null ? mSDKNode.getTitle() : null;
    }

    @Override
    public String getSnippet() {
        return mSDKNode != null ? mSDKNode.getSnippet() : null;
    }

    @Override
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    @Override
    public void setTitle(String title) {
        if (mSDKNode != null) {
            mSDKNode.setTitle(title);
        }
    }

    @Override
    public void setSnippet(String snippet) {
        if (mSDKNode != null) {
            mSDKNode.setSnippet(snippet);
        }
    }

    @Override
    public void setRotateAngle(float rotateAngle) {
        if (mSDKNode != null) {
            mSDKNode.setRotateAngle(rotateAngle);
        }
    }

    @Override
    public void setObject(Object object) {
        if (mSDKNode != null) {
            mSDKNode.setObject(object);
        }
    }

    @Override
    public List<IBitmapDescriptor> getIcons() {
        // The result is always a new list: empty when no marker is wrapped, otherwise one
        // BitmapDescriptorImpl per non-null SDK icon in SDK order. For example, icons [a, null, b]
        // give two entries.
        List<IBitmapDescriptor> iconList = new ArrayList<>();
        if (null != mSDKNode) {
            for (BitmapDescriptor des : mSDKNode.getIcons()) {
                if (null != des) {
                    iconList.add(new BitmapDescriptorImpl(des));
                }
            }
        }
        return iconList;
    }

    @Override
    public boolean isVisible() {
        return mSDKNode != null ? mSDKNode.isVisible() : false;
    }

    @Override
    public void setPosition(ILatLng iLatLng) {
        if (null != mSDKNode && null != iLatLng) {
            Object sdkNode = iLatLng.getSDKNode();
            // Same unwrapping rule as setIcon: a null position or one not wrapping a 2D SDK LatLng
            // leaves the marker where it is.
            if (sdkNode instanceof LatLng) {
                mSDKNode.setPosition((LatLng)sdkNode);
            }
        }

    }

    @Override
    public void setPositionByPixels(int x, int y) {
        if (mSDKNode != null) {
            mSDKNode.setPositionByPixels(x, y);
        }
    }

    @Override
    public String getId() {
        return mSDKNode != null ? mSDKNode.getId() : null;
    }

    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    @Override
    public void destroy() {
        if (mSDKNode != null) {
            mSDKNode.destroy();
        }
    }

    @Override
    public void setAnimation(IAnimation iAnimation) {
        // Only logs a warning. The animation argument is not inspected or stored, and
        // startAnimation likewise only logs.
        RVLogger.w(TAG, "setAnimation is not found");
    }

    @Override
    public void startAnimation() {
        RVLogger.w(TAG, "startAnimation is not found");
    }

    @Override
    public void setFlat(boolean flat) {
        RVLogger.w(TAG, "setFlat is not found");
    }

    @Override
    public float getZIndex() {
        // Reports 0f when no marker is wrapped.
        return mSDKNode != null ? mSDKNode.getZIndex() : 0f;
    }

    @Override
    public void setZIndex(float zIndex) {
        if (null != mSDKNode) {
            mSDKNode.setZIndex(zIndex);
        }
    }

    @Override
    public float getRotateAngle() {
        // Always reports 0f, whatever angle was passed to setRotateAngle, even though that setter
        // does forward the angle to the marker.
        RVLogger.w(TAG, "getRotateAngle is not found");
        return 0f;
    }

}
