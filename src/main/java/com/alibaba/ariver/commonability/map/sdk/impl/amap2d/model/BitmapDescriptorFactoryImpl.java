/*
 * Creates bitmap descriptors with the SDK's static BitmapDescriptorFactory methods and wraps each
 * result in a BitmapDescriptorImpl. Bitmaps, views and resource ids all follow the same pattern:
 * call the static SDK method, then wrap a non-null result or return null. The factory instance
 * given to the constructor is kept by the base class, but these three methods call the static
 * methods.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap2d.model;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.impl.amap2d.AMap2DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BitmapDescriptorFactoryImpl extends AMap2DSDKNode<BitmapDescriptorFactory> implements IBitmapDescriptorFactory<BitmapDescriptorFactory>{

    public BitmapDescriptorFactoryImpl(BitmapDescriptorFactory mSDKNode) {
        super(mSDKNode);
    }

    @Override
    public IBitmapDescriptor fromBitmap(Bitmap bmp) {
        // A null from the SDK becomes a null return, not a wrapper around null. Callers can
        // therefore null-check the result directly.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bmp);
        return bitmapDescriptor != null ? new BitmapDescriptorImpl(bitmapDescriptor) : null;
    }

    @Override
    public IBitmapDescriptor fromView(View view) {
        // The view is handed to the SDK as is, and a null result maps to null as above.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        return bitmapDescriptor != null ? new BitmapDescriptorImpl(bitmapDescriptor) : null;
    }

    @Override
    public IBitmapDescriptor fromResource(int resourceId) {
        // The resource id is passed through unchanged, with the same null-to-null mapping.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(resourceId);
        return bitmapDescriptor != null ? new BitmapDescriptorImpl(bitmapDescriptor) : null;
    }
}
