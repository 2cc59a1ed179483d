/*
 * Replaces the map's ground overlays with the page's list: setGroundOverlays clears the old ones,
 * then, for each entry with two or more points, builds the bounds around them and loads its image
 * asynchronously, adding the overlay once the bitmap arrives. mGeneration ties each load to the
 * call that started it; clear bumps it, so images that finish after a later set or clear are
 * dropped instead of added. The overlays that were added are kept so clear can remove them.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.graphics.Bitmap;

import com.alibaba.ariver.commonability.map.app.data.MapData;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVGroundOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.zebra.ZebraLoader;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's images laid over rectangles of the map (the rectangle round their points).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class GroundOverlayController extends H5MapController {
    private final List<RVGroundOverlay> mOverlays = new ArrayList<>();
    /**
     * Counts clears; a load callback compares its captured value with this to know whether it is
     * still current.
     */
    private int mGeneration;

    public GroundOverlayController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void setGroundOverlays(final RVAMap map, List<MapData.GroundOverlay> overlays) {
        clear();
        // Captured after clear, so only a later clear can make it stale.
        final int generation = mGeneration;
        if (map == null || overlays == null) {
            return;
        }
        for (final MapData.GroundOverlay overlay : overlays) {
            // Entries with no points or a single point get no overlay and raise no error.
            if (overlay.includePoints == null || overlay.includePoints.size() < 2) {
                continue;
            }
            final RVLatLngBounds.Builder builder = new RVLatLngBounds.Builder(map);
            for (Point point : overlay.includePoints) {
                builder.include(point.getLatLng(map));
            }
            mMapContainer.resourceLoader.loadImage(overlay.image, new ZebraLoader.OnLoadImageCallback() {
                @Override
                public void onComplete(Bitmap bitmap) {
                    // Example: set, then set again before the first image loads; the first
                    // callback holds generation 1 while mGeneration is 2, so its image is
                    // discarded.
                    if (bitmap == null || generation != mGeneration) {
                        return;
                    }
                    // Transparency is the complement of the page's alpha: alpha 0.8 gives about
                    // 0.2.
                    RVGroundOverlay added = map.addGroundOverlay(new RVGroundOverlayOptions(map)
                            .image(RVBitmapDescriptorFactory.fromBitmap(map, bitmap))
                            .positionFromBounds(builder.build())
                            .transparency(1 - overlay.alpha)
                            .zIndex(overlay.zIndex));
                    if (added != null) {
                        mOverlays.add(added);
                    }
                }
            });
        }
    }

    public void clear() {
        // Bumped before removal so loads still in flight for the cleared set are ignored when they
        // finish.
        mGeneration++;
        for (RVGroundOverlay overlay : mOverlays) {
            overlay.remove();
        }
        mOverlays.clear();
    }
}
