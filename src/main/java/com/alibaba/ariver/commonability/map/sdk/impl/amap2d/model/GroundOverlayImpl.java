/*
 * Wraps a ground overlay already on the map. Through it a caller can remove the overlay, swap its
 * image or toggle its visibility. Every method is a no-op, or returns false, when no SDK overlay
 * is wrapped.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.GroundOverlay;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class GroundOverlayImpl extends AMap2DSDKNode<GroundOverlay> implements IGroundOverlay<GroundOverlay> {
    
    public GroundOverlayImpl(GroundOverlay mSDKNode) {
        super(mSDKNode);
    }

    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    @Override
    public void setImage(IBitmapDescriptor bitmap) {
        // The image is replaced only when both the overlay and the descriptor exist and the
        // descriptor wraps an SDK BitmapDescriptor. Otherwise the overlay keeps its current image.
        if (mSDKNode != null && bitmap != null) {
            Object sdkNode = bitmap.getSDKNode();
            if (sdkNode instanceof BitmapDescriptor) {
                mSDKNode.setImage((BitmapDescriptor)sdkNode);
            }
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    @Override
    public boolean isVisible() {
        // Returns false when no overlay is wrapped, the same as a hidden overlay.
        return mSDKNode != null ? mSDKNode.isVisible() : false;
    }
}
