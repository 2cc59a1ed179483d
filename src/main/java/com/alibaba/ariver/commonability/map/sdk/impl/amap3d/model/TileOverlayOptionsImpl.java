/*
 * Adapts the map SDK's TileOverlayOptions to the ITileOverlayOptions interface by wrapping one
 * options object and forwarding each setter to it. Every setter returns this, so calls can be
 * chained while the settings build up on the wrapped SDK object. Tile providers passed in through
 * the interface are wrapped in anonymous SDK provider subclasses. These delegate tile width,
 * height and per-tile URL or byte lookups back to the caller's provider, so the SDK runs the
 * caller's code whenever it loads a tile.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.TileOverlayOptions;

import java.net.URL;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class TileOverlayOptionsImpl extends AMap3DSDKNode<TileOverlayOptions> implements ITileOverlayOptions<TileOverlayOptions> {
    /**
     * Each wrapper gets its own new SDK options object, so two wrappers never share settings.
     */
    public TileOverlayOptionsImpl() {
        super(new TileOverlayOptions());
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheEnabled(boolean enable) {
        mSDKNode.diskCacheEnabled(enable);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheDir(String dir) {
        mSDKNode.diskCacheDir(dir);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheSize(int size) {
        mSDKNode.diskCacheSize(size);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memoryCacheEnabled(boolean enabled) {
        mSDKNode.memoryCacheEnabled(enabled);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memCacheSize(int size) {
        mSDKNode.memCacheSize(size);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> zIndex(float zIndex) {
        mSDKNode.zIndex(zIndex);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(final IUrlTileProvider tileProvider) {
        // A null provider is passed through as null rather than wrapped, so the SDK sees no
        // provider instead of an adapter whose every call would dereference a null delegate.
        if (tileProvider != null) {
            // The adapter holds on to tileProvider and asks it again on every call, so whatever
            // the caller's provider returns at tile-load time is what the SDK uses.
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
                public URL getTileUrl(int x, int y, int zoom) {
                    return tileProvider.getTileUrl(x, y, zoom);
                }
            });
        } else {
            mSDKNode.tileProvider(null);
        }
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(final IBinaryTileProvider tileProvider) {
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
                public byte[] getTileData(int x, int y, int zoom) {
                    return tileProvider.getTileData(x, y, zoom);
                }
            });
        } else {
            mSDKNode.tileProvider(null);
        }
        return this;
    }
}
