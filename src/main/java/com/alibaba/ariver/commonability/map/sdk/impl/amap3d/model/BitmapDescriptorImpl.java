/*
 * Wraps an AMap BitmapDescriptor so that shared map code can read its bitmap through
 * IBitmapDescriptor.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import android.graphics.Bitmap;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.BitmapDescriptor;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BitmapDescriptorImpl extends AMap3DSDKNode<BitmapDescriptor> implements IBitmapDescriptor<BitmapDescriptor> {

    public BitmapDescriptorImpl(BitmapDescriptor node) {
        super(node);
    }

    @Override
    public Bitmap getBitmap() {
        // Returns null instead of throwing when no SDK descriptor is held.
        return mSDKNode != null ? mSDKNode.getBitmap() : null;
    }
}
