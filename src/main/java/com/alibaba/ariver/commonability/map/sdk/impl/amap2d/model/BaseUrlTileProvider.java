/*
 * Base for tile providers that load each tile from a URL. A subclass maps tile coordinates to a
 * URL, and getTile reads the whole stream into bytes and wraps them in a Tile. A null URL, or any
 * failure while opening or reading, yields NO_TILE instead of an exception.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.Tile;
import com.amap.api.maps2d.model.TileProvider;

import java.io.InputStream;
import java.net.URL;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public abstract class BaseUrlTileProvider implements TileProvider {
    
    private static final String TAG = "BaseUrlTileProvider";

    /**
     * 返回tile图的url地址（下载地址或本地地址）
     */
    public abstract URL getTileUrl(int x, int y, int zoomLevel);
    
    @Override
    public Tile getTile(int x, int y, int zoomLevel) {
        URL tileUrl = getTileUrl(x, y, zoomLevel);
        // A null URL returns before any I/O is attempted.
        if (tileUrl == null) {
            return NO_TILE;
        }

        // Stays NO_TILE when openStream or the read throws; the exception is only logged.
        Tile tile = NO_TILE;
        try {
            InputStream is = tileUrl.openStream();
            // The tile size comes from the subclass's getTileWidth and getTileHeight, not from the
            // downloaded data.
            tile = new Tile(getTileWidth(), getTileHeight(), IOUtils.readToByte(is));
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return tile;
    }

}
