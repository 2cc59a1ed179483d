/*
 * Builds web-map tile overlay options by forwarding each cache and z-index setting to a
 * TileOverlayOptions it creates itself. Every setter returns this same builder so calls can be
 * chained.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlayOptions;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.TileOverlayOptions;

/**
 * Tile overlay options of the web map. The web SDK takes no tile provider, so both provider
 * setters only log.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class TileOverlayOptionsImpl extends WebMapSDKNode<TileOverlayOptions> implements ITileOverlayOptions<TileOverlayOptions> {

    private static final String TAG = "TileOverlayOptionsImpl";

    /**
     * The setters below dereference mSDKNode without a null check and rely on this constructor
     * passing a newly created options object.
     */
    public TileOverlayOptionsImpl() {
        super(new TileOverlayOptions());
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheDir(String diskCacheDir) {
        mSDKNode.diskCacheDir(diskCacheDir);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheEnabled(boolean enabled) {
        mSDKNode.diskCacheEnabled(enabled);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> diskCacheSize(int diskCacheSize) {
        mSDKNode.diskCacheSize(diskCacheSize);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memCacheSize(int memCacheSize) {
        mSDKNode.memCacheSize(memCacheSize);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> memoryCacheEnabled(boolean enabled) {
        mSDKNode.memoryCacheEnabled(enabled);
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(IBinaryTileProvider tileProvider) {
        // The argument is discarded, yet this builder is still returned, so a chain of calls
        // continues and no error reaches the caller.
        RVLogger.w(TAG, "BinaryTileProvider is not found");
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> tileProvider(IUrlTileProvider tileProvider) {
        // As with the binary variant, only a warning is logged and the URL provider is not kept.
        RVLogger.w(TAG, "UrlTileProvider is not found");
        return this;
    }

    @Override
    public ITileOverlayOptions<TileOverlayOptions> zIndex(float zIndex) {
        // The value is passed through unchanged, and how overlays are ordered by it is left to the
        // web SDK.
        mSDKNode.zIndex(zIndex);
        return this;
    }
}
