/*
 * Wraps an SDK ground overlay on the map, letting callers remove it, swap its image and toggle its
 * visibility; with no SDK node every call does nothing and isVisible reports false.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVGroundOverlay extends RVMapSDKNode<IGroundOverlay> {

    private static final String TAG = "RVGroundOverlay";

    public RVGroundOverlay(IGroundOverlay groundOverlay) {
        super(groundOverlay, groundOverlay);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    /**
     * A null image is ignored. A failure inside the SDK while swapping the image is logged rather
     * than thrown, so the overlay keeps its previous image.
     */
    public void setImage(RVBitmapDescriptor image) {
        if (mSDKNode != null && image != null) {
            try {
                mSDKNode.setImage(image.getSDKNode());
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
    }

    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    public boolean isVisible() {
        // Reports false when no SDK node is wrapped, the same as a hidden overlay.
        return mSDKNode != null ? mSDKNode.isVisible() : false;
    }
}
