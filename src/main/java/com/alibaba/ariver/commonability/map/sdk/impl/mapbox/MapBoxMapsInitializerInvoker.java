/*
 * Calls the static MapsInitializer.loadWorldVectorMap with the given flag, but only when the
 * initializer is non-null and reports a 3D map SDK.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.mapbox;

import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapsInitializerInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IMapsInitializer;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.MapsInitializer;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapBoxMapsInitializerInvoker implements IMapBoxMapsInitializerInvoker {

    @Override
    public void loadWorldVectorMap(IMapsInitializer initializer, boolean loadData) {
        if (initializer != null && initializer.is3dMapSdk()) {
            MapsInitializer.loadWorldVectorMap(loadData);
        }
    }
}
