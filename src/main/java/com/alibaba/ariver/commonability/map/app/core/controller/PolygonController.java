/*
 * Draws the page's polygons on the map. Every set call first removes the polygons drawn before,
 * then adds each valid one with its stroke colour, fill colour and stroke width. Stroke width is
 * converted from dp to pixels. Only the polygons the map actually returns are kept for later
 * removal.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolygon;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolygonOptions;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's polygons on the map.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class PolygonController extends H5MapController {
    /**
     * Polygons this controller put on the map. clear removes them.
     */
    private final List<RVPolygon> mPolygons = new ArrayList<>();

    public PolygonController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void setPolygons(RVAMap map, List<MapData.Polygon> polygons) {
        // Clears before the checks, so a null map or null list still removes the old polygons.
        clear();
        if (map == null || polygons == null) {
            return;
        }
        for (MapData.Polygon polygon : polygons) {
            // A shape needs at least three points. Two points or a null list are skipped without
            // any report.
            if (polygon.points == null || polygon.points.size() < 3) {
                continue;
            }
            RVPolygonOptions options = new RVPolygonOptions(map);
            for (Point point : polygon.points) {
                options.add(point.getLatLng(map));
            }
            options.strokeColor(H5MapUtils.convertRGBAColor(polygon.color));
            options.fillColor(H5MapUtils.convertRGBAColor(polygon.fillColor, 0));
            // A width of 0 or less sets no stroke width, leaving the SDK's own.
            if (polygon.width > 0) {
                options.strokeWidth((float) mMapContainer.metricsController.convertDp(polygon.width));
            }
            RVPolygon added = map.addPolygon(options);
            // A polygon the map refuses is not kept.
            if (added != null) {
                mPolygons.add(added);
            }
        }
    }

    public void clear() {
        for (RVPolygon polygon : mPolygons) {
            polygon.remove();
        }
        mPolygons.clear();
    }
}
