/*
 * Draws the page's lines on the map. Each line gets its points, colour or colour list, width
 * converted from dp, dotted flag and z-index. A texture image can be loaded later. setPolyline
 * replaces the kept set of lines. addPolyline can also draw temporary lines that only its caller
 * holds. Lookups by id and clear cover only the kept set. toAdapterPolylines flattens wrappers
 * back into the SDK lines they hold.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.core.H5MapPolyline;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.data.Polyline;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolyline;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolylineOptions;
import com.alibaba.ariver.zebra.ZebraLoader;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's lines on the map: points, colour or colours, width (dp), dotted, texture, z-index.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class PolylineController extends H5MapController {
    /**
     * Lines kept from the last setPolyline. Temporary lines from addPolyline are not in here.
     */
    private final List<H5MapPolyline> mPolylines = new ArrayList<>();

    public PolylineController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void setPolyline(RVAMap map, List<Polyline> polylines) {
        // Clears before the checks, so a null map or null list still removes the old lines.
        clear();
        if (map != null && polylines != null) {
            mPolylines.addAll(addPolyline(map, polylines, false));
        }
    }

    /** Draws the lines; the caller keeps what comes back (kept here too unless temporary). */
    public List<H5MapPolyline> addPolyline(RVAMap map, List<Polyline> polylines, boolean temporary) {
        // The list must not be null; setPolyline checks before calling. Despite the temporary
        // flag, nothing here stores the result; setPolyline keeps it.
        List<H5MapPolyline> result = new ArrayList<>();
        for (Polyline polyline : polylines) {
            List<Point> points = polyline.obtainPoints();
            // A line needs at least two points. Fewer, or a null point list, skips it without any
            // report.
            if (points == null || points.size() < 2) {
                continue;
            }
            RVPolylineOptions options = new RVPolylineOptions(map);
            for (Point point : points) {
                options.add(point.getLatLng(map));
            }
            // The single colour is always set. A colour list, when present, is passed as well, and
            // the single colour stays set alongside it.
            options.color(H5MapUtils.convertRGBAColor(polyline.color));
            if (polyline.colorList != null && !polyline.colorList.isEmpty()) {
                List<Integer> colors = new ArrayList<>();
                for (String color : polyline.colorList) {
                    colors.add(H5MapUtils.convertRGBAColor(color));
                }
                options.colorValues(colors);
            }
            // A width of 0 or less sets no width, leaving the SDK's own.
            if (polyline.width > 0) {
                options.width((float) mMapContainer.metricsController.convertDp(polyline.width));
            }
            options.setDottedLine(polyline.dottedLine);
            options.zIndex(polyline.zIndex);
            // Holds at most one SDK line here. It stays empty when the map refuses the line, but
            // the wrapper is still returned.
            final List<RVPolyline> group = new ArrayList<>();
            final RVPolyline line = map.addPolyline(options);
            if (line != null) {
                group.add(line);
            }
            result.add(new H5MapPolyline(polyline, group));
            // A texture is only loaded for a line the map actually drew. It is applied later, when
            // the image arrives.
            if (!TextUtils.isEmpty(polyline.iconPath) && line != null) {
                mMapContainer.resourceLoader.loadImage(polyline.iconPath, new ZebraLoader.OnLoadImageCallback() {
                    @Override
                    public void onComplete(Bitmap bitmap) {
                        // A failed load leaves the line with its colour and no texture.
                        if (bitmap != null) {
                            line.setCustomTexture(RVBitmapDescriptorFactory.fromBitmap(line, bitmap));
                        }
                    }
                });
            }
        }
        return result;
    }

    /**
     * Flattens each wrapper's SDK lines into one list. Wrappers whose line was refused add
     * nothing.
     */
    public List<RVPolyline> toAdapterPolylines(List<H5MapPolyline> polylines) {
        List<RVPolyline> result = new ArrayList<>();
        for (H5MapPolyline polyline : polylines) {
            result.addAll(polyline.context);
        }
        return result;
    }

    public H5MapPolyline getPolyline(String id) {
        // Linear search of the kept lines only, so temporary lines are never found.
        // TextUtils.equals treats two nulls as equal, so a null id matches the first line without
        // an id.
        for (H5MapPolyline polyline : mPolylines) {
            if (TextUtils.equals(polyline.id, id)) {
                return polyline;
            }
        }
        return null;
    }

    public void clear() {
        // Each wrapper removes its own SDK lines before the list is emptied.
        for (H5MapPolyline polyline : mPolylines) {
            polyline.remove();
        }
        mPolylines.clear();
    }
}
