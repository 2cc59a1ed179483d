/*
 * Keeps at most one tile overlay on the map. setTileOverlay skips the work when data equal to the
 * current data is already shown; otherwise it removes the old overlay and adds one whose provider
 * builds each tile's URL from data.getTileUrl(x, y, zoom). clear removes the overlay and forgets
 * the data.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import com.alibaba.ariver.commonability.map.app.data.TileOverlay;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlay;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVTileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVUrlTileProvider;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.net.URL;

/**
 * The page's tile layer over the map, its tiles fetched from the URL pattern it names.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class TileOverlayController extends H5MapController {
    private RVTileOverlay mOverlay;
    private TileOverlay mData;

    public TileOverlayController(H5MapContainer mapContainer) {
        super(mapContainer);
    }

    public void setTileOverlay(RVAMap map, final TileOverlay data) {
        // Uses TileOverlay.equals, so repeated renders with equal tile data do not rebuild the
        // overlay.
        if (data != null && data.equals(mData) && mOverlay != null) {
            return;
        }
        // Clearing comes before the null checks, so a null map or null data removes the current
        // overlay.
        clear();
        if (map == null || data == null) {
            return;
        }
        mData = data;
        // A tile size of zero or less falls back to 256; for example tileWidth 0 gives a width of
        // 256.
        int width = data.tileWidth > 0 ? data.tileWidth : 256;
        int height = data.tileHeight > 0 ? data.tileHeight : 256;
        RVUrlTileProvider provider = new RVUrlTileProvider(width, height) {
            @Override
            public URL getTileUrl(int x, int y, int zoom) {
                try {
                    return new URL(data.getTileUrl(x, y, zoom));
                } catch (Exception e) {
                    RVLogger.e("RVEmbedMapView", e);
                    return null;
                }
            }
        };
        mOverlay = map.addTileOverlay(new RVTileOverlayOptions(map).tileProvider(provider).zIndex(data.zIndex));
    }

    public void clear() {
        if (mOverlay != null) {
            mOverlay.remove();
        }
        mOverlay = null;
        mData = null;
    }
}
