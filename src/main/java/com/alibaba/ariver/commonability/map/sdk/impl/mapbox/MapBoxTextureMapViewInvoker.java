/*
 * Works like the MapView invoker, but loads the world vector map on the com.amap.api.maps
 * TextureMapView behind an ITextureMapView. It returns early if the view is null, is not on a 3D
 * map SDK or holds some other node type.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.mapbox;

import com.alibaba.ariver.commonability.map.api.sdk.mapbox.IMapBoxTextureMapViewInvoker;
import com.alibaba.ariver.commonability.map.sdk.api.ITextureMapView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.TextureMapView;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MapBoxTextureMapViewInvoker implements IMapBoxTextureMapViewInvoker {
    private static final String TAG = "MapBoxTextureMapViewInvoker";

    @Override
    public void loadWorldVectorMap(ITextureMapView mapView, boolean loadData) {
        if (mapView == null || !mapView.is3dMapSdk() || !(mapView.getSDKNode() instanceof TextureMapView)) {
            return;
        }
        TextureMapView amap = (TextureMapView) mapView.getSDKNode();
        if (amap != null) {
            // Throwables from the SDK call are logged under TAG and never rethrown to the caller.
            try {
                amap.loadWorldVectorMap(loadData);
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
    }
}
