/*
 * Forwards a request to load the world vector map to the com.amap.api.maps MapView behind an
 * IMapView. It does nothing unless the view is non-null, reports a 3D map SDK and its SDK node
 * really is a MapView.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.mapbox;

import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxMapViewInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.MapView;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapBoxMapViewInvoker implements IMapBoxMapViewInvoker {
    private static final String TAG = "MapBoxMapViewInvoker";

    @Override
    public void loadWorldVectorMap(IMapView mapView, boolean loadData) {
        if (mapView == null || !mapView.is3dMapSdk() || !(mapView.getSDKNode() instanceof MapView)) {
            return;
        }
        MapView amap = (MapView) mapView.getSDKNode();
        if (amap != null) {
            // Any Throwable from the SDK call is logged under TAG and swallowed, so the caller
            // never sees a failure.
            try {
                amap.loadWorldVectorMap(loadData);
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
    }
}
