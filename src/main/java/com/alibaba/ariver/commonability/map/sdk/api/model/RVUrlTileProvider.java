/*
 * Base class for URL tile providers: it combines the inherited tile size with the SDK URL-provider
 * interface, so an instance can be passed straight to RVTileOverlayOptions. Subclasses implement
 * that interface's methods.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Description: 自定义Url类型的tile图层provider
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public abstract class RVUrlTileProvider extends RVTileProvider implements ITileOverlayOptions.IUrlTileProvider {

    /**
     * constructor
     * @param width
     * @param height
     */
    public RVUrlTileProvider(int width, int height) {
        super(width, height);
    }
}
