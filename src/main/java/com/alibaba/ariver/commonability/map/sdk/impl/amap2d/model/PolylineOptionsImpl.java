/*
 * Builds polyline options for the AMap 2D SDK behind the fluent IPolylineOptions interface. The
 * constructor creates a new SDK PolylineOptions. Width, color, dotted style, z-index and points
 * are written into it, and every method returns this so a chain runs to the end. Custom textures
 * and per-point color lists have no counterpart here and are dropped after a warning.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class PolylineOptionsImpl extends AMap2DSDKNode<PolylineOptions> implements IPolylineOptions<PolylineOptions> {
    private static final String TAG = "PolylineOptionsImpl";
    public PolylineOptionsImpl() {
        super(new PolylineOptions());
    }

    @Override
    public IPolylineOptions<PolylineOptions> width(float width) {
        mSDKNode.width(width);
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> setCustomTexture(IBitmapDescriptor iBitmapDescriptor) {
        RVLogger.w(TAG, "setCustomTexture is not found");
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> colorValues(List<Integer> list) {
        // The color list is discarded, so only the single color from color(int) reaches the SDK.
        RVLogger.w(TAG, "colorValues is not found");
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> color(int color) {
        mSDKNode.color(color);
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> setDottedLine(boolean dottedLine) {
        mSDKNode.setDottedLine(dottedLine);
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> add(ILatLng iLatLng) {
        // add checks this one point's type and skips unsuitable points, whereas addAll unwraps
        // every element of its list without that check.
        if (null != iLatLng) {
            Object sdkNode = iLatLng.getSDKNode();
            if (sdkNode instanceof LatLng) {
                mSDKNode.add((LatLng)sdkNode);
            }
        }
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> addAll(List<ILatLng> list) {
        if (null != list) {
            // Points are unwrapped in list order and appended after any earlier ones in a single
            // SDK call; a null list is ignored. For example, add(A) then addAll([B, C]) yields A,
            // B, C.
            List latLngList = new ArrayList<>();
            for (ILatLng latLng : list) {
                latLngList.add(latLng.getSDKNode());
            }
            mSDKNode.addAll(latLngList);
        }
        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> zIndex(float zIndex) {
        mSDKNode.zIndex(zIndex);
        return this;
    }
}
