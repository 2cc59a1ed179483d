/*
 * Builds an AMap PolygonOptions behind IPolygonOptions: vertices are appended one at a time
 * through add, colors and stroke width are set directly, and each call returns this for chaining.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IPolygonOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class PolygonOptionsImpl
        extends AMap3DSDKNode<PolygonOptions>
        implements IPolygonOptions<PolygonOptions>{

    /**
     * The new PolygonOptions created here is what lets the setters call mSDKNode without a null
     * check.
     */
    public PolygonOptionsImpl(){
        super(new PolygonOptions());
    }

    @Override
    public IPolygonOptions<PolygonOptions> add(ILatLng latLng) {
        // Vertices are appended in call order, so calling add for (0,0), (0,1) and then (1,1)
        // gives three vertices in that order; a null or non-LatLng wrapper is skipped without
        // breaking the chain.
        if (null != latLng){
            Object object = latLng.getSDKNode();
            if (object instanceof LatLng)
                mSDKNode.add((LatLng)object);
        }

        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> fillColor(int color) {
        mSDKNode.fillColor(color);

        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> strokeColor(int color) {
        mSDKNode.strokeColor(color);

        return this;
    }

    @Override
    public IPolygonOptions<PolygonOptions> strokeWidth(float width) {
        mSDKNode.strokeWidth(width);

        return this;
    }

}
