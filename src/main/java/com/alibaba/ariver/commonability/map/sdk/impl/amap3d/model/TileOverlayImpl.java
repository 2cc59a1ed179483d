/*
 * Wraps an AMap TileOverlay behind ITileOverlay and exposes only removal, which is forwarded to
 * the overlay and skipped when none is wrapped.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.ITileOverlay;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.TileOverlay;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class TileOverlayImpl
        extends AMap3DSDKNode<TileOverlay>
        implements ITileOverlay<TileOverlay>{

    /**
     * The given overlay is handed to the base class and is reached later through mSDKNode.
     */
    public TileOverlayImpl(TileOverlay tileOverlay) {
        super(tileOverlay);
    }

    @Override
    public void remove() {
        if (null != mSDKNode){
            mSDKNode.remove();
        }
    }
}
