/*
 * Keeps the map's circle overlays in step with a list of circle descriptions. Each setCircles call
 * first removes every circle this controller added earlier, then builds options for each
 * description, adds one circle to the given map and records it. The recorded list is the only
 * thing clear() walks, so circles that other code adds to the map are left alone.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.Circle;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircle;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCircleOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class CircleController extends H5MapController {

    /**
     * Holds the circles this controller has added and not yet removed. Being copy-on-write, a loop
     * over it sees a snapshot even if the list changes during the loop.
     */
    private List<RVCircle> mAllCircles = new CopyOnWriteArrayList<>();

    public CircleController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    /**
     * Removes each tracked circle from the map, then empties the list so that a later call does
     * not remove the same circles again.
     */
    public void clear() {
        if (mAllCircles.size() != 0) {
            for (RVCircle circle : mAllCircles) {
                circle.remove();
            }
            mAllCircles.clear();
        }
    }

    public void setCircles(RVAMap aMap, List<Circle> circles) {
        // Clearing first makes each call a full replacement, so a null list simply removes all
        // circles.
        clear();

        if (circles != null) {
            for (Circle circle : circles) {
                RVCircleOptions circleOptions = new RVCircleOptions(aMap).center(new RVLatLng(aMap, circle.latitude, circle.longitude));
                circleOptions.strokeColor(H5MapUtils.convertRGBAColor(circle.color));
                circleOptions.fillColor(H5MapUtils.convertRGBAColor(circle.fillColor));
                // -1 means no stroke width was given
                if (circle.strokeWidth != -1.0) {
                    // The stroke width goes through the metrics controller's convertDp before the
                    // float cast. When the width is -1 the option keeps its default.
                    circleOptions.strokeWidth((float) mMapContainer.metricsController.convertDp(circle.strokeWidth));
                }
                // The radius is passed as given, with no conversion, unlike the stroke width.
                circleOptions.radius(circle.radius);
                RVCircle aCircle = aMap.addCircle(circleOptions);
                mAllCircles.add(aCircle);
            }
            RVLogger.d("RVEmbedMapView", "setCircles");
        }
    }

}
