/*
 * Builds camera moves through the 3D SDK's static CameraUpdateFactory and returns each one as a
 * new CameraUpdateImpl. Methods that take coordinates, bounds or positions first unwrap the
 * argument, and return null when it is null or wraps another SDK's type. Methods that take only
 * numbers pass them straight through. No method reads the wrapped factory node, because every SDK
 * call here is static.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdate;
import com.alibaba.ariver.commonability.map.sdk.api.ICameraUpdateFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLngBounds;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class CameraUpdateFactoryImpl extends AMap3DSDKNode<CameraUpdateFactory> implements
        ICameraUpdateFactory<CameraUpdateFactory> {

    public CameraUpdateFactoryImpl(CameraUpdateFactory node) {
        super(node);
    }

    @Override
    public ICameraUpdate newLatLngZoom(ILatLng latLng, float zoom) {
        // Example: a LatLngImpl around an SDK LatLng with zoom 16f yields an update centred there
        // at zoom 16. A null argument returns null rather than throwing, so callers must check the
        // result.
        if (latLng != null && latLng.getSDKNode() instanceof LatLng) {
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom((LatLng) latLng.getSDKNode(), zoom);
            if (update != null) {
                return new CameraUpdateImpl(update);
            }
        }
        return null;
    }

    @Override
    public ICameraUpdate newLatLngBoundsRect(ILatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
        if (bounds != null && bounds.getSDKNode() instanceof LatLngBounds) {
            // The padding values are passed on unchanged, in the same left, right, top, bottom
            // order as this method's parameters. Reordering them would change which edge receives
            // which inset.
            CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect((LatLngBounds) bounds.getSDKNode(), paddingLeft, paddingRight, paddingTop, paddingBottom);
            if (update != null) {
                return new CameraUpdateImpl(update);
            }
        }
        return null;
    }

    @Override
    public ICameraUpdate zoomTo(float zoom) {
        // No argument needs checking here. The null check only guards the SDK's return value, so a
        // null update is never wrapped.
        CameraUpdate update = CameraUpdateFactory.zoomTo(zoom);
        return update == null ? null : new CameraUpdateImpl(update);
    }

    @Override
    public ICameraUpdate newLatLngBounds(ILatLngBounds bounds, int padding) {
        if (bounds != null && bounds.getSDKNode() instanceof LatLngBounds) {
            // Unlike the rect variant, this hands a single padding value to the SDK for the bounds
            // fit.
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds((LatLngBounds) bounds.getSDKNode(), padding);
            if (update != null) {
                return new CameraUpdateImpl(update);
            }
        }
        return null;
    }

    @Override
    public ICameraUpdate changeLatLng(ILatLng latLng) {
        if (latLng != null && latLng.getSDKNode() instanceof LatLng) {
            // changeLatLng and newLatLng below use the same guard and wrapping and differ only in
            // which SDK factory method they call.
            CameraUpdate update = CameraUpdateFactory.changeLatLng((LatLng) latLng.getSDKNode());
            if (update != null) {
                return new CameraUpdateImpl(update);
            }
        }
        return null;
    }

    @Override
    public ICameraUpdate newLatLng(ILatLng latLng) {
        if (latLng != null && latLng.getSDKNode() instanceof LatLng) {
            CameraUpdate update = CameraUpdateFactory.newLatLng((LatLng) latLng.getSDKNode());
            if (update != null) {
                return new CameraUpdateImpl(update);
            }
        }
        return null;
    }

    @Override
    public ICameraUpdate changeTilt(float tilt) {
        // Tilt and bearing values are forwarded as given; any range limits are left to the SDK.
        CameraUpdate update = CameraUpdateFactory.changeTilt(tilt);
        return update == null ? null : new CameraUpdateImpl(update);
    }

    @Override
    public ICameraUpdate changeBearing(float bearing) {
        CameraUpdate update = CameraUpdateFactory.changeBearing(bearing);
        return update == null ? null : new CameraUpdateImpl(update);
    }

    @Override
    public ICameraUpdate newCameraPosition(ICameraPosition cameraPosition) {
        if (cameraPosition != null && cameraPosition.getSDKNode() instanceof CameraPosition) {
            CameraUpdate update = CameraUpdateFactory.newCameraPosition((CameraPosition) cameraPosition.getSDKNode());
            if (update != null) {
                return new CameraUpdateImpl(update);
            }
        }
        return null;
    }
}
