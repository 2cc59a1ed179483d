/*
 * Wraps a web SDK BitmapDescriptor so shared code can read its Bitmap. Overlay classes unwrap it
 * again through getSDKNode().
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import android.graphics.Bitmap;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.BitmapDescriptor;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BitmapDescriptorImpl extends WebMapSDKNode<BitmapDescriptor> implements IBitmapDescriptor<BitmapDescriptor> {

    public BitmapDescriptorImpl(BitmapDescriptor sdkNode) {
        super(sdkNode);
    }

    @Override
    public Bitmap getBitmap() {
        // Returns null when no node is wrapped, instead of throwing.
        return mSDKNode != null ? mSDKNode.getBitmap() : null;
    }

}
