/*
 * Collects marker settings in an AMap MarkerOptions through the neutral IMarkerOptions interface.
 * Each setter writes into the one options object and returns this so that calls can be chained,
 * and the configured options stay reachable through the inherited node.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MarkerOptionsImpl
        extends AMap3DSDKNode<MarkerOptions>
        implements IMarkerOptions<MarkerOptions>{

    /**
     * A fresh MarkerOptions is created here, and the setters rely on it by calling mSDKNode
     * without a null check.
     */
    public MarkerOptionsImpl() {
        super(new MarkerOptions());
    }

    @Override
    public IMarkerOptions<MarkerOptions> anchor(float u, float v) {
        // u and v are passed unchanged to MarkerOptions.anchor, and no range is checked here.
        mSDKNode.anchor(u, v);

        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> position(ILatLng ILatLng) {
        // A null or non-LatLng wrapper leaves the position unset or at its earlier value but still
        // returns this, so a chain never breaks on a bad argument.
        if (null != ILatLng){
            Object object = ILatLng.getSDKNode();
            if (object instanceof LatLng)
                mSDKNode.position((LatLng)object);
        }

        return this;
    }

    @Override
    public IMarkerOptions<MarkerOptions> icon(IBitmapDescriptor IBitmapDescriptor) {
        // Same rule as position: only an AMap BitmapDescriptor inside the wrapper is applied, and
        // anything else is skipped while the chain continues.
        if (null != IBitmapDescriptor) {
            Object object = IBitmapDescriptor.getSDKNode();
            if (object instanceof BitmapDescriptor)
                mSDKNode.icon((BitmapDescriptor) object);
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
        mSDKNode.setFlat(flat);

        return this;
    }
}
