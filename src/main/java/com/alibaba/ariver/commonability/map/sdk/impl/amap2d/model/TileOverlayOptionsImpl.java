/*
 * Adapts the 2D map SDK's tile overlay options to the common ITileOverlayOptions interface. Each
 * instance builds its own SDK options object, and every setter writes its value into that object
 * and then returns this, so calls can be chained. Tile providers from the common API are not
 * handed to the SDK directly: each one is wrapped in an anonymous SDK provider subclass that
 * forwards the tile size and tile lookups back to it.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.TileOverlayOptions;

import java.net.URL;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class TileOverlayOptionsImpl extends AMap2DSDKNode<TileOverlayOptions> implements ITileOverlayOptions<TileOverlayOptions> {

    /**
     * Starts from a newly built SDK options object, and every later setter changes that one
     * object, so settings made on one wrapper do not reach another.
     */
    public TileOverlayOptionsImpl() {
        super(new TileOverlayOptions());
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheEnabled(boolean enabled) {
        mSDKNode.diskCacheEnabled(enabled);
        // Returning this lets calls chain, for example new
        // TileOverlayOptionsImpl().diskCacheEnabled(true).diskCacheSize(n).
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheDir(String cacheDir) {
        mSDKNode.diskCacheDir(cacheDir);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheSize(int diskCacheSize) {
        mSDKNode.diskCacheSize(diskCacheSize);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memoryCacheEnabled(boolean enabled) {
        mSDKNode.memoryCacheEnabled(enabled);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memCacheSize(int memCacheSize) {
        mSDKNode.memCacheSize(memCacheSize);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> zIndex(float zIndex) {
        mSDKNode.zIndex(zIndex);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(final IUrlTileProvider tileProvider) {
        // A non-null provider is wrapped rather than stored. The wrapper keeps no state of its
        // own, so each width, height or URL query reaches the given provider at the moment the SDK
        // asks.
        if (tileProvider != null) {
            mSDKNode.tileProvider(new BaseUrlTileProvider() {
                @Override
                public int getTileWidth() {
                    return tileProvider.getTileWidth();
                }

                @Override
                public int getTileHeight() {
                    return tileProvider.getTileHeight();
                }

                @Override
                public URL getTileUrl(int x, int y, int z) {
                    // Tile x, y and zoom z are passed on unchanged, and the provider's URL is
                    // returned as is, null included.
                    return tileProvider.getTileUrl(x, y, z);
                }
            });
        } else {
            // A null provider is passed straight to the SDK options without being wrapped.
            mSDKNode.tileProvider(null);
        }
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(final IBinaryTileProvider tileProvider) {
        // Same wrapping as the URL variant, but the SDK receives raw tile bytes instead of URLs.
        if (tileProvider != null) {
            mSDKNode.tileProvider(new BaseBinaryTileProvider() {
                @Override
                public int getTileWidth() {
                    return tileProvider.getTileWidth();
                }

                @Override
                public int getTileHeight() {
                    return tileProvider.getTileHeight();
                }

                @Override
                public byte[] getTileData(int x, int y, int z) {
                    // The provider's byte array is returned as is, with no copy and no check.
                    return tileProvider.getTileData(x, y, z);
                }
            });
        } else {
            mSDKNode.tileProvider(null);
        }
        return this;
    }
}
