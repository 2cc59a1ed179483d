/*
 * Abstract base for binary tile sources: it passes the tile width and height up to RVTileProvider
 * and takes on the IBinaryTileProvider contract.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public abstract class RVBinaryTileProvider extends RVTileProvider implements ITileOverlayOptions.IBinaryTileProvider {

    public RVBinaryTileProvider(int width, int height) {
        super(width, height);
    }
}
