/*
 * Builds camera moves for the 2D SDK behind the ICameraUpdateFactory interface. Each method
 * unwraps its argument to the SDK type, calls the static CameraUpdateFactory method of the same
 * purpose and wraps the result in a CameraUpdateImpl. A null argument, an argument holding another
 * SDK's object, or a null result from the SDK all give null. Tilt and bearing changes are not
 * supported, so callers must check for null before applying any update.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class CameraUpdateFactoryImpl extends AMap2DSDKNode<CameraUpdateFactory> implements ICameraUpdateFactory<CameraUpdateFactory> {

    private static final String TAG = "CameraUpdateFactoryImpl";

    public CameraUpdateFactoryImpl(CameraUpdateFactory sdkNode) {
        super(sdkNode);
    }

    /**
     * Example: a wrapper holding a 2D LatLng with zoom 15 yields a CameraUpdateImpl centred there
     * at zoom 15, while a wrapper from another SDK yields null.
     */
    @Override
    public ICameraUpdate newLatLngZoom(ILatLng latLng, float zoom) {
        ICameraUpdate cameraUpdate = null;
        if (latLng != null) {
            Object sdkNode = latLng.getSDKNode();
            if (sdkNode instanceof LatLng) {
                CameraUpdate latLngZoom = CameraUpdateFactory.newLatLngZoom((LatLng) sdkNode, zoom);
                if (latLngZoom != null) {
                    cameraUpdate = new CameraUpdateImpl(latLngZoom);
                }
            }
        }

        return cameraUpdate;
    }

    /**
     * The four padding values are passed to the SDK in the order left, right, top, bottom,
     * matching this method's parameters.
     */
    @Override
    public ICameraUpdate newLatLngBoundsRect(ILatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        ICameraUpdate cameraUpdate = null;
        if (bounds != null) {
            Object sdkNode = bounds.getSDKNode();
            if (sdkNode instanceof LatLngBounds) {
                CameraUpdate latLngZoom = CameraUpdateFactory.newLatLngBounds((LatLngBounds) sdkNode, paddingLeft, paddingRight, paddingTop, paddingBottom);
                if (latLngZoom != null) {
                    cameraUpdate = new CameraUpdateImpl(latLngZoom);
                }
            }
        }

        return cameraUpdate;
    }

    /**
     * There is no argument to validate, so this returns null only if the SDK factory itself
     * returns null.
     */
    @Override
    public ICameraUpdate zoomTo(float zoom) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoom);
        if (cameraUpdate != null) {
            return new CameraUpdateImpl(cameraUpdate);
        }
        return null;
    }

    /**
     * Uses one padding value for every side; newLatLngBoundsRect takes a separate value per side.
     */
    @Override
    public ICameraUpdate newLatLngBounds(ILatLngBounds bounds, int padding) {
        ICameraUpdate cameraUpdate = null;
        if (bounds != null) {
            Object sdkNode = bounds.getSDKNode();
            if (sdkNode instanceof LatLngBounds) {
                CameraUpdate latLngZoom = CameraUpdateFactory.newLatLngBounds((LatLngBounds) sdkNode, padding);
                if (latLngZoom != null) {
                    cameraUpdate = new CameraUpdateImpl(latLngZoom);
                }
            }
        }

        return cameraUpdate;
    }

    /**
     * Delegates to the SDK's changeLatLng, while newLatLng below delegates to the SDK's newLatLng;
     * both take a single point and follow the same null rules.
     */
    @Override
    public ICameraUpdate changeLatLng(ILatLng latLng) {
        ICameraUpdate cameraUpdate = null;
        if (latLng != null) {
            Object sdkNode = latLng.getSDKNode();
            if (sdkNode instanceof LatLng) {
                CameraUpdate latLngZoom = CameraUpdateFactory.changeLatLng((LatLng) sdkNode);
                if (latLngZoom != null) {
                    cameraUpdate = new CameraUpdateImpl(latLngZoom);
                }
            }
        }

        return cameraUpdate;
    }

    @Override
    public ICameraUpdate newLatLng(ILatLng latLng) {
        ICameraUpdate cameraUpdate = null;
        if (latLng != null) {
            Object sdkNode = latLng.getSDKNode();
            if (sdkNode instanceof LatLng) {
                CameraUpdate latLngZoom = CameraUpdateFactory.newLatLng((LatLng) sdkNode);
                if (latLngZoom != null) {
                    cameraUpdate = new CameraUpdateImpl(latLngZoom);
                }
            }
        }
        return cameraUpdate;
    }

    /**
     * Always returns null after logging a warning; the tilt value is ignored.
     */
    @Override
    public ICameraUpdate changeTilt(float tilt) {
        RVLogger.w(TAG, "changeTilt is not found");
        return null;
    }

    /**
     * Always returns null after logging a warning; the bearing value is ignored.
     */
    @Override
    public ICameraUpdate changeBearing(float bearing) {
        RVLogger.w(TAG, "changeTilt is not found");
        return null;
    }

    /**
     * Accepts only a camera position wrapper whose SDK node is a 2D CameraPosition.
     */
    @Override
    public ICameraUpdate newCameraPosition(ICameraPosition cameraPosition) {
        ICameraUpdate cameraUpdate = null;
        if (cameraPosition != null) {
            Object sdkNode = cameraPosition.getSDKNode();
            if (sdkNode instanceof CameraPosition) {
                CameraUpdate cameraPositionUpdate = CameraUpdateFactory.newCameraPosition((CameraPosition) sdkNode);
                if (cameraPositionUpdate != null) {
                    cameraUpdate = new CameraUpdateImpl(cameraPositionUpdate);
                }
            }
        }
        return cameraUpdate;
    }
}
