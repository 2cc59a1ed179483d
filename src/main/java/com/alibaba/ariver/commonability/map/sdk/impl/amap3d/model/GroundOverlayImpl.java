/*
 * Wraps a ground overlay on the map so that shared code can remove it, swap its image, and set or
 * read its visibility. Every method tolerates a missing SDK object: the setters do nothing and
 * isVisible reports false.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IGroundOverlay;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.GroundOverlay;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class GroundOverlayImpl extends AMap3DSDKNode<GroundOverlay> implements IGroundOverlay<GroundOverlay> {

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
    public void setImage(IBitmapDescriptor image) {
        // A null image, or one whose SDK node is not an AMap BitmapDescriptor, is ignored and the
        // current image stays.
        if (mSDKNode != null && image != null) {
            Object object = image.getSDKNode();
            if (object instanceof BitmapDescriptor) {
                mSDKNode.setImage((BitmapDescriptor) object);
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
        // Returns false when no SDK overlay is held, the same as for a hidden overlay.
        return mSDKNode != null ? mSDKNode.isVisible() : false;
    }

}
