/*
 * Base for tile providers that produce raw tile bytes. Subclasses implement getTileData and the
 * TileProvider width and height methods, and getTile wraps the bytes in an SDK Tile of that size.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileProvider;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public abstract class BaseBinaryTileProvider implements TileProvider {

    private static final String TAG = "BaseBinaryTileProvider";

    @Override
    public Tile getTile(int x, int y, int zoom) {
        // NO_TILE is the fallback both when getTileData returns null and when anything in the
        // block throws.
        Tile tile = TileProvider.NO_TILE;
        try {
            byte[] tileData = this.getTileData(x, y, zoom);
            if (tileData != null) {
                tile = Tile.obtain(this.getTileWidth(), this.getTileHeight(), tileData);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return tile;
    }

    /**
     * Return null when there is no tile for these coordinates; an exception thrown here is logged
     * and also yields NO_TILE.
     */
    public abstract byte[] getTileData(int x, int y, int zoom);
}
