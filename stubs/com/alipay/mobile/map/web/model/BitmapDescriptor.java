// Stand-in for the web map SDK (not rebuilt): an image for a marker or an overlay (the AMap 3D stand-in's).
package com.alipay.mobile.map.web.model;

import android.graphics.Bitmap;

public class BitmapDescriptor extends com.amap.api.maps.model.BitmapDescriptor {
    BitmapDescriptor(Bitmap bitmap) {
        super(bitmap);
    }

    static BitmapDescriptor of(com.amap.api.maps.model.BitmapDescriptor descriptor) {
        return descriptor == null || descriptor instanceof BitmapDescriptor ? (BitmapDescriptor) descriptor
                : new BitmapDescriptor(descriptor.getBitmap());
    }
}
