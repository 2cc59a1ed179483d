package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.Tile;
import com.alipay.mobile.map.web.model.TileOverlayOptions;
import com.alipay.mobile.map.web.model.TileProvider;

import java.net.URL;

/**
 * Tile layer options of a web map; a provider's tiles are its URLs' bytes, or the bytes it gives.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class TileOverlayOptionsImpl extends WebMapSDKNode<TileOverlayOptions> implements ITileOverlayOptions<TileOverlayOptions> {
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
        mSDKNode.tileProvider(tileProvider == null ? null : new Provider(tileProvider.getTileWidth(), tileProvider.getTileHeight()) {
            @Override
            public Tile getTile(int x, int y, int zoom) {
                try {
                    URL url = tileProvider.getTileUrl(x, y, zoom);
                    return url == null ? NO_TILE : Tile.obtain(width, height, IOUtils.readToByte(url.openStream()));
                } catch (Exception e) {
                    RVLogger.e("TileOverlayOptionsImpl", e);
                    return NO_TILE;
                }
            }
        });
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(final IBinaryTileProvider tileProvider) {
        mSDKNode.tileProvider(tileProvider == null ? null : new Provider(tileProvider.getTileWidth(), tileProvider.getTileHeight()) {
            @Override
            public Tile getTile(int x, int y, int zoom) {
                byte[] data = tileProvider.getTileData(x, y, zoom);
                return data == null ? NO_TILE : Tile.obtain(width, height, data);
            }
        });
        return this;
    }

    private abstract static class Provider implements TileProvider {
        final int width;
        final int height;

        Provider(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public int getTileWidth() {
            return width;
        }

        @Override
        public int getTileHeight() {
            return height;
        }
    }
}
