/*
 * Wraps an SDK BitmapDescriptor behind IBitmapDescriptor. Its one getter hands back the SDK's
 * Bitmap, or null when no descriptor is wrapped.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import android.graphics.Bitmap;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.BitmapDescriptor;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BitmapDescriptorImpl extends AMap2DSDKNode<BitmapDescriptor> implements IBitmapDescriptor<BitmapDescriptor>{

    public BitmapDescriptorImpl(BitmapDescriptor mSDKNode) {
        super(mSDKNode);
    }

    @Override
    public Bitmap getBitmap() {
        // Null can mean either that no descriptor is wrapped or that the SDK returned null.
        return mSDKNode != null ? mSDKNode.getBitmap() : null;
    }
}
