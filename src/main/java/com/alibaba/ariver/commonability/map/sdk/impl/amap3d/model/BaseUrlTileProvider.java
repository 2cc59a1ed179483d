/*
 * Base for tile providers that fetch tiles over the network. Subclasses map tile coordinates to a
 * URL with getTileUrl, and getTile opens that URL, reads the whole stream into bytes and wraps
 * them in an SDK Tile of the subclass's width and height.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileProvider;

import java.net.URL;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public abstract class BaseUrlTileProvider implements TileProvider {

    private static final String TAG = "BaseUrlTileProvider";

    @Override
    public Tile getTile(int x, int y, int zoom) {
        URL tileUrl = this.getTileUrl(x, y, zoom);
        // A null URL means there is no tile for these coordinates, so no connection is attempted.
        if (tileUrl == null) {
            return TileProvider.NO_TILE;
        } else {
            Tile tile = TileProvider.NO_TILE;

            try {
                // Connection and read failures are caught and logged, so the result stays NO_TILE.
                tile = Tile.obtain(this.getTileWidth(), this.getTileHeight(), IOUtils.readToByte(tileUrl.openStream()));
            } catch (Exception e) {
                RVLogger.e(TAG, e);
            }

            return tile;
        }
    }

    /**
     * Return null to report that no tile exists at these coordinates.
     */
    public abstract URL getTileUrl(int x, int y, int zoom);
}
