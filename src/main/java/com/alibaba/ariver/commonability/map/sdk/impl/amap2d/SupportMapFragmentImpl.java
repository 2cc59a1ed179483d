/*
 * Wraps a 2D SDK SupportMapFragment, created with or without map options, behind
 * ISupportMapFragment. It exposes both the fragment and its map, whose wrapper is created once and
 * then reused.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.ISupportMapFragment;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.SupportMapFragment;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class SupportMapFragmentImpl extends AMap2DSDKNode<SupportMapFragment> implements ISupportMapFragment<SupportMapFragment> {

    protected IAMap mMap;

    public SupportMapFragmentImpl() {
        super(SupportMapFragment.newInstance());
    }

    /**
     * A null aMapOptions throws a NullPointerException here because its SDK node is read directly.
     */
    public SupportMapFragmentImpl(IAMapOptions<AMapOptions> aMapOptions) {
        super(SupportMapFragment.newInstance(aMapOptions.getSDKNode()));
    }

    @Override
    public SupportMapFragment getSupportMapFragment() {
        return mSDKNode;
    }

    /**
     * Wraps the fragment's map on the first call only; later calls return the cached wrapper.
     */
    @Override
    public IAMap getMap() {
        if (mMap == null) {
            mMap = new AMapImpl(mSDKNode.getMap());
        }
        return mMap;
    }
}
