// Stand-in for the AMap 2D map SDK (not rebuilt): an image for a marker or an overlay (the AMap 3D stand-in's).
package com.amap.api.maps2d.model;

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
