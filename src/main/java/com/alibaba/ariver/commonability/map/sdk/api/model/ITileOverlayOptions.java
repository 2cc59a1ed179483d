/*
 * Declares a chainable options contract for a tile overlay. It sets memory and disk caching, the
 * z-order and where tiles come from. Tiles can come from one of two nested provider types. One
 * returns raw tile bytes and the other returns a URL per tile. Both are addressed by x, y and zoom
 * level and both report a tile width and height.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.net.URL;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface ITileOverlayOptions<T> extends IMapSDKNode<T> {

    ITileOverlayOptions<T> diskCacheDir(String diskCacheDir);

    ITileOverlayOptions<T> diskCacheEnabled(boolean enabled);

    ITileOverlayOptions<T> diskCacheSize(int diskCacheSize);

    ITileOverlayOptions<T> memCacheSize(int memCacheSize);

    ITileOverlayOptions<T> memoryCacheEnabled(boolean enabled);

    /**
     * The two tileProvider overloads choose between byte-based and URL-based tile sources; which
     * one applies depends on the argument type picked at compile time.
     */
    ITileOverlayOptions<T> tileProvider(IBinaryTileProvider tileProvider);

    ITileOverlayOptions<T> tileProvider(IUrlTileProvider tileProvider);

   ITileOverlayOptions<T> zIndex(float zIndex);

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    interface IBinaryTileProvider {

        /**
         * Returns the encoded bytes of the tile at column x, row y for the given zoom level.
         */
        byte[] getTileData(int x, int y, int zoomLevel);

        int getTileHeight();

        int getTileWidth();
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    interface IUrlTileProvider {

        int getTileHeight();

        /**
         * Returns where the tile at x, y and zoomLevel can be fetched, instead of the tile data
         * itself.
         */
        URL getTileUrl(int x, int y, int zoomLevel);

        int getTileWidth();
    }
}
