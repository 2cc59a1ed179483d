/*
 * Exposes the AMap BitmapDescriptorFactory's static creators through IBitmapDescriptorFactory.
 * Each method builds an SDK BitmapDescriptor from a bitmap, a view or a resource id and wraps it
 * in a BitmapDescriptorImpl. When the SDK returns null, the caller also gets null rather than an
 * empty wrapper.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BitmapDescriptorFactoryImpl extends AMap3DSDKNode<BitmapDescriptorFactory>
        implements IBitmapDescriptorFactory<BitmapDescriptorFactory> {

    public BitmapDescriptorFactoryImpl(BitmapDescriptorFactory sdkNode) {
        super(sdkNode);
    }

    @Override
    public IBitmapDescriptor fromBitmap(Bitmap bitmap) {
        // Static factory call, so the instance held by this wrapper is not consulted.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        // Passing null through lets callers test the result directly instead of probing a wrapper
        // that holds nothing.
        return bitmapDescriptor != null ? new BitmapDescriptorImpl(bitmapDescriptor) : null;
    }

    @Override
    public IBitmapDescriptor fromView(View view) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        return bitmapDescriptor != null ? new BitmapDescriptorImpl(bitmapDescriptor) : null;
    }

    @Override
    public IBitmapDescriptor fromResource(int resourceId) {
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(resourceId);
        return bitmapDescriptor != null ? new BitmapDescriptorImpl(bitmapDescriptor) : null;
    }

}
