/*
 * Converts page sizes in dp to pixels using the display density of the container's context.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.content.Context;

import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * The page's sizes (dp) in the map view's pixels.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MetricsController extends H5MapController {

    public MetricsController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public double convertDp(double dp) {
        Context context = mMapContainer.getContext();
        // Falls back to density 1 when there is no context, so dp pass through unchanged. At
        // density 3, 24 dp gives 72.
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        return dp * density;
    }
}
