/*
 * Base for tile providers whose tiles arrive as raw bytes. A subclass supplies getTileData, and
 * getTile wraps those bytes in a Tile sized by getTileWidth and getTileHeight. It falls back to
 * NO_TILE when the data is null or when any exception is thrown.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.Tile;
import com.amap.api.maps2d.model.TileProvider;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public abstract class BaseBinaryTileProvider implements TileProvider {
    
    private static final String TAG = "BaseBinaryTileProvider";
    
    /**
     * Returns the tile's bytes, or null when there is no tile. Exceptions thrown here are caught
     * and logged by getTile.
     */
    public abstract byte[] getTileData(int x, int y, int zoom);

    @Override
    public Tile getTile(int x, int y, int z) {
        // Starts as NO_TILE, so null data and a thrown exception both produce NO_TILE, never null.
        Tile tile = TileProvider.NO_TILE;

        try {
            byte[] data = getTileData(x, y, z);
            if(data != null) {
                tile = new Tile(getTileWidth(), getTileHeight(), data);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }

        return tile;
    }

}
