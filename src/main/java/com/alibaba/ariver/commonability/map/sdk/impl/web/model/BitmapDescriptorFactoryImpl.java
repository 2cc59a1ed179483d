/*
 * Adapts the web SDK's static bitmap descriptor factory to the shared interface. Each from* call
 * forwards to the matching static BitmapDescriptorFactory method. A non-null result is wrapped in
 * BitmapDescriptorImpl; otherwise the call returns null.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.web.model;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.impl.web.WebMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.map.web.model.BitmapDescriptor;
import com.alipay.mobile.map.web.model.BitmapDescriptorFactory;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BitmapDescriptorFactoryImpl extends WebMapSDKNode<BitmapDescriptorFactory>
        implements IBitmapDescriptorFactory<BitmapDescriptorFactory> {

    /**
     * The wrapped node is never read by the from* methods, which call static methods. This is why
     * WebMapSDKFactory can pass null here.
     */
    public BitmapDescriptorFactoryImpl(BitmapDescriptorFactory bitmapDescriptorFactory) {
        super(bitmapDescriptorFactory);
    }

    @Override
    public IBitmapDescriptor fromBitmap(Bitmap bitmap) {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(bitmap);
        // A null descriptor from the SDK comes back as null rather than as a wrapper with an empty
        // node. fromView and fromResource follow the same rule.
        return descriptor != null ? new BitmapDescriptorImpl(descriptor) : null;
    }

    @Override
    public IBitmapDescriptor fromView(View view) {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
        return descriptor != null ? new BitmapDescriptorImpl(descriptor) : null;
    }

    @Override
    public IBitmapDescriptor fromResource(int resourceId) {
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(resourceId);
        return descriptor != null ? new BitmapDescriptorImpl(descriptor) : null;
    }
}
