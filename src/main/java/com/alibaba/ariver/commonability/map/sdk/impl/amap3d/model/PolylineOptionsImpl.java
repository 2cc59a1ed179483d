/*
 * Builds an AMap PolylineOptions behind IPolylineOptions. Points can be appended singly through
 * add, which checks each wrapper's type, or in bulk through addAll, which does not. Width, color,
 * color values, texture, dash style and z-index are set directly. Each call returns this, so
 * settings chain onto the one options object.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolylineOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")public class PolylineOptionsImpl
        extends AMap3DSDKNode<PolylineOptions>
        implements IPolylineOptions<PolylineOptions>{

    /**
     * The fresh PolylineOptions created here is what lets every setter call mSDKNode without a
     * null check.
     */
    public PolylineOptionsImpl () {
        super(new PolylineOptions());
    }

    @Override
    public IPolylineOptions<PolylineOptions> width(float width) {
        mSDKNode.width(width);

        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> setCustomTexture(IBitmapDescriptor descriptor) {
        if (null != descriptor){
            Object object = descriptor.getSDKNode();
            if (object instanceof BitmapDescriptor)
                mSDKNode.setCustomTexture((BitmapDescriptor) object);
        }

        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> colorValues(List<Integer> colorValues) {
        // The list is passed through as given, including null, with no conversion.
        mSDKNode.colorValues(colorValues);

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
    public IPolylineOptions<PolylineOptions> add(ILatLng latLng) {
        // A null or non-LatLng wrapper is skipped without breaking the chain.
        if (null != latLng){
            Object object = latLng.getSDKNode();
            if (object instanceof LatLng)
                mSDKNode.add((LatLng) object);
        }

        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> addAll(List<ILatLng> list) {
        if (null != list){
            // Unlike add, the elements are not checked: each getSDKNode result goes into a raw
            // List in order, and a null list leaves the options unchanged.
            List latLngs = new ArrayList<>();
            for (ILatLng latLng : list){
                latLngs.add(latLng.getSDKNode());
            }

            mSDKNode.addAll(latLngs);
        }

        return this;
    }

    @Override
    public IPolylineOptions<PolylineOptions> zIndex(float zIndex) {
        mSDKNode.zIndex(zIndex);

        return this;
    }
}
