/*
 * Wraps an SDK bitmap descriptor and exposes its Bitmap; a missing descriptor is logged and every
 * read then yields null instead of failing.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import android.graphics.Bitmap;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVBitmapDescriptor extends RVMapSDKNode<IBitmapDescriptor> {

    private static final String TAG = "RVBitmapDescriptor";

    public RVBitmapDescriptor(IBitmapDescriptor descriptor) {
        // The descriptor is handed to the super constructor twice; mSDKNode is only checked after
        // super has run.
        super(descriptor, descriptor);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    public Bitmap getBitmap() {
        // Returns null when no descriptor is wrapped.
        return mSDKNode != null ? mSDKNode.getBitmap() : null;
    }

}
