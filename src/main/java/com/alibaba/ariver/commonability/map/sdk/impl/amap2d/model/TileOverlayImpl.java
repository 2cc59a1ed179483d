/*
 * Wraps an AMap 2D SDK TileOverlay as an ITileOverlay whose only operation, remove, forwards to
 * the overlay when one is wrapped.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlay;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.TileOverlay;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class TileOverlayImpl extends AMap2DSDKNode<TileOverlay> implements ITileOverlay<TileOverlay> {
    public TileOverlayImpl(TileOverlay tileOverlay) {
        super(tileOverlay);
    }

    @Override
    public void remove() {
        // A null wrapped overlay makes remove a no-op.
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }
}
