/*
 * Adapts the generic camera-update factory interface to the web map SDK. Each factory method takes
 * an API-level model wrapper and pulls the underlying object out with getSDKNode. It checks that
 * the object is the web SDK's own type, passes it to the static CameraUpdateFactory method of the
 * same name, and wraps the result in a CameraUpdateImpl. A null input, an underlying object of any
 * other type, or a null SDK result each yield null rather than an exception. changeBearing and
 * changeTilt only log a warning and return null.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web;

import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.CameraUpdate;
import com.alipay.mobile.map.web.CameraUpdateFactory;
import com.alipay.mobile.map.web.model.CameraPosition;
import com.alipay.mobile.map.web.model.LatLng;
import com.alipay.mobile.map.web.model.LatLngBounds;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-alibaba-ariver-commonability", Level = "product")
public class CameraUpdateFactoryImpl extends WebMapSDKNode<CameraUpdateFactory> implements ICameraUpdateFactory<CameraUpdateFactory> {

    /**
     * Log tag for the warnings written by changeBearing and changeTilt.
     */
    private static final String TAG = "CameraUpdateFactoryImpl";

    /**
     * The factory instance is handed to the base class, but the methods below call the static
     * CameraUpdateFactory methods and never read it.
     */
    public CameraUpdateFactoryImpl(CameraUpdateFactory sdkNode) {
        super(sdkNode);
    }

    @Override
    public ICameraUpdate zoomTo(float zoom) {
        // zoom is forwarded unchanged; no range check is done here, so any limit is left to the
        // SDK.
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoom);
        // A null SDK result becomes a null return rather than a wrapper around null.
        if (cameraUpdate != null) {
            return new CameraUpdateImpl(cameraUpdate);
        }
        return null;
    }

    @Override
    public ICameraUpdate newCameraPosition(ICameraPosition iCameraPosition) {
        if (iCameraPosition != null) {
            Object sdkCameraPosition = iCameraPosition.getSDKNode();
            // The instanceof test rejects both a null SDK node and any object that is not the web
            // SDK's CameraPosition, so a mismatched model yields null instead of a
            // ClassCastException.
            if (sdkCameraPosition instanceof CameraPosition) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition((CameraPosition) sdkCameraPosition);
                if (cameraUpdate != null) {
                    return new CameraUpdateImpl(cameraUpdate);
                }
            }
        }
        return null;
    }

    @Override
    public ICameraUpdate newLatLng(ILatLng iLatLng) {
        if (iLatLng != null) {
            Object sdkLatLng = iLatLng.getSDKNode();
            if (sdkLatLng instanceof LatLng) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng((LatLng) sdkLatLng);
                if (cameraUpdate != null) {
                    return new CameraUpdateImpl(cameraUpdate);
                }
            }
        }
        return null;
    }

    @Override
    public ICameraUpdate newLatLngZoom(ILatLng iLatLng, float zoom) {
        if (iLatLng != null) {
            Object sdkLatLng = iLatLng.getSDKNode();
            if (sdkLatLng instanceof LatLng) {
                // zoom is passed through as given, alongside the unwrapped centre.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom((LatLng) sdkLatLng, zoom);
                if (cameraUpdate != null) {
                    return new CameraUpdateImpl(cameraUpdate);
                }
            }
        }
        return null;
    }

    @Override
    public ICameraUpdate newLatLngBounds(ILatLngBounds iLatLngBounds, int padding) {
        if (iLatLngBounds != null) {
            Object sdkLatLngBounds = iLatLngBounds.getSDKNode();
            if (sdkLatLngBounds instanceof LatLngBounds) {
                // A single padding value is passed for the whole bounds; newLatLngBoundsRect takes
                // one value per side.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds((LatLngBounds) sdkLatLngBounds, padding);
                if (cameraUpdate != null) {
                    return new CameraUpdateImpl(cameraUpdate);
                }
            }
        }
        return null;
    }

    @Override
    public ICameraUpdate newLatLngBoundsRect(ILatLngBounds iLatLngBounds, int paddingLeft, int paddingRight,
            int paddingTop, int paddingBottom) {
        if (iLatLngBounds != null) {
            Object sdkLatLngBounds = iLatLngBounds.getSDKNode();
            if (sdkLatLngBounds instanceof LatLngBounds) {
                // Padding goes in left, right, top, bottom order, the same order as this method's
                // parameters, so swapping any two would shift the framed area.
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect((LatLngBounds) sdkLatLngBounds,
                        paddingLeft, paddingRight, paddingTop, paddingBottom);
                if (cameraUpdate != null) {
                    return new CameraUpdateImpl(cameraUpdate);
                }
            }
        }
        return null;
    }

    @Override
    public ICameraUpdate changeBearing(float bearing) {
        // No web SDK call is made, so callers must handle the null return.
        RVLogger.w(TAG, "changeBearing is not found");
        return null;
    }

    @Override
    public ICameraUpdate changeLatLng(ILatLng iLatLng) {
        if (iLatLng != null) {
            Object sdkLatLng = iLatLng.getSDKNode();
            if (sdkLatLng instanceof LatLng) {
                // Takes the same unwrap-and-check path as newLatLng, but calls the SDK's
                // changeLatLng.
                CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng((LatLng) sdkLatLng);
                if (cameraUpdate != null) {
                    return new CameraUpdateImpl(cameraUpdate);
                }
            }
        }
        return null;
    }

    @Override
    public ICameraUpdate changeTilt(float tilt) {
        // Returns null after the warning, just as changeBearing does.
        RVLogger.w(TAG, "changeTilt is not found");
        return null;
    }
}
