/*
 * Builds marker options for the AMap 2D SDK behind the fluent IMarkerOptions interface. The
 * constructor creates a new SDK MarkerOptions, and each setter writes into it and returns this so
 * calls chain, e.g. new MarkerOptionsImpl().position(p).title(t).visible(true). position and icon
 * unwrap their framework arguments and skip values that are null or not of the 2D SDK type.
 * setFlat has no counterpart here and only logs a warning.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MarkerOptionsImpl extends AMap2DSDKNode<MarkerOptions> implements IMarkerOptions<MarkerOptions> {
    private static final String TAG = "MarkerOptionsImpl";
    /**
     * Each instance wraps its own newly created SDK options object, so settings never carry over
     * between builders.
     */
    public MarkerOptionsImpl() {
        super(new MarkerOptions());
    }

    @Override
    public IMarkerOptions<MarkerOptions> anchor(float anchorU, float anchorV) {
        // Both anchor values are handed to the SDK unchanged; no range check is done here.
        mSDKNode.anchor(anchorU, anchorV);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> position(ILatLng iLatLng) {
        if (null != iLatLng) {
            Object sdkNode = iLatLng.getSDKNode();
            // A null or non-LatLng argument keeps any earlier position and still returns this, so
            // the chain continues.
            if (sdkNode instanceof LatLng) {
                mSDKNode.position((LatLng)sdkNode);
            }
        }
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> icon(IBitmapDescriptor iBitmapDescriptor) {
        if (null != iBitmapDescriptor) {
            Object sdkNode = iBitmapDescriptor.getSDKNode();
            if (sdkNode instanceof BitmapDescriptor) {
                mSDKNode.icon((BitmapDescriptor)sdkNode);
            }
        }
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> draggable(boolean draggable) {
        mSDKNode.draggable(draggable);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> zIndex(float zIndex) {
        mSDKNode.zIndex(zIndex);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> title(String title) {
        mSDKNode.title(title);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> snippet(String snippet) {
        mSDKNode.snippet(snippet);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> visible(boolean visible) {
        mSDKNode.visible(visible);
        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> setFlat(boolean flat) {
        // Returns this after logging, so a chain that includes setFlat still completes; the flag
        // itself is dropped.
        RVLogger.w(TAG, "setFlat is not found");
        return this;
    }
}
