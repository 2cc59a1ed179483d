/*
 * Wraps the 3D SDK's SupportMapFragment, created through its newInstance factory with or without
 * options. On the first getMap call it wraps the fragment's map in one cached AMapImpl. There are
 * no lifecycle forwards here; the raw fragment is handed out through getSupportMapFragment.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d;

import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IAMapOptions;
import com.alibaba.ariver.commonability.map.sdk.api.ISupportMapFragment;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.SupportMapFragment;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class SupportMapFragmentImpl extends AMap3DSDKNode<SupportMapFragment> implements
        ISupportMapFragment<SupportMapFragment> {
    protected IAMap mMap;

    public SupportMapFragmentImpl() {
        super(SupportMapFragment.newInstance());
    }

    public SupportMapFragmentImpl(IAMapOptions<AMapOptions> options) {
        // A null options argument throws here, because its node is read before the fragment is
        // created.
        super(SupportMapFragment.newInstance(options.getSDKNode()));
    }

    @Override
    public SupportMapFragment getSupportMapFragment() {
        return mSDKNode;
    }

    @Override
    public IAMap getMap() {
        if (mMap == null) {
            mMap = new AMapImpl(mSDKNode.getMap());
        }
        return mMap;
    }
}
