/*
 * Controls a ground overlay the web SDK has already placed. Removal, image changes and visibility
 * forward to the wrapped GroundOverlay, and each is guarded against a missing node.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.BitmapDescriptor;
import com.alipay.mobile.map.web.model.GroundOverlay;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class GroundOverlayImpl extends WebMapSDKNode<GroundOverlay> implements IGroundOverlay<GroundOverlay> {
    public GroundOverlayImpl(GroundOverlay sdkNode) {
        super(sdkNode);
    }

    @Override
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    @Override
    public void setImage(IBitmapDescriptor descriptor) {
        if (mSDKNode != null && descriptor != null) {
            Object bitmap = descriptor.getSDKNode();
            // Only descriptors backed by a web BitmapDescriptor are applied. Null or other
            // descriptor types leave the current image unchanged.
            if (bitmap instanceof BitmapDescriptor) {
                mSDKNode.setImage((BitmapDescriptor) bitmap);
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
        // Reports false when nothing is wrapped, which looks the same as a hidden overlay.
        return mSDKNode != null ? mSDKNode.isVisible() : false;
    }

}
