// Stand-in for the AMap 2D map SDK (not rebuilt): makes images from bitmaps, views and resources (as the AMap 3D stand-in does).
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;
import android.view.View;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return BitmapDescriptor.of(com.amap.api.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap));
    }

    public static BitmapDescriptor fromView(View view) {
        return BitmapDescriptor.of(com.amap.api.maps.model.BitmapDescriptorFactory.fromView(view));
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return BitmapDescriptor.of(com.amap.api.maps.model.BitmapDescriptorFactory.fromResource(resourceId));
    }
}
