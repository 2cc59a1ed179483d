/*
 * Builds RVBitmapDescriptor wrappers from a Bitmap, a View or a resource id. It uses the bitmap
 * descriptor factory of the map SDK found for the given context. Every path returns null when no
 * factory or no descriptor is available. Resource images also go through a process-wide cache
 * keyed by resource id. The cache can be switched off by a config flag that is read once and then
 * kept in a static field.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.api.uitls.RVMapConfigUtils;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.SoftReference;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVBitmapDescriptorFactory {

    /**
     * Holds at most 20 resource ids. Each bitmap sits behind a SoftReference, so the garbage
     * collector can still free it under memory pressure; a lookup must then treat a cleared
     * reference as a miss.
     */
    private static final LruCache<Integer, SoftReference<Bitmap>> sResourceBitmapCaches = new LruCache<>(20);

    // -1: not read from config yet, 1: enabled, 0: disabled
    private static int sResourceBitmapCacheEnabled = -1;

    /**
     * Returns null when no SDK factory matches the context, and every public method checks for
     * that null.
     */
    private static IBitmapDescriptorFactory getBitmapDescriptorFactory(MapSDKContext sdkContext) {
        IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkContext);
        return factory != null ? factory.staticBitmapDescriptorFactory() : null;
    }

    public static RVBitmapDescriptor fromBitmap(MapSDKContext sdkContext, Bitmap bitmap) {
        IBitmapDescriptorFactory factory = getBitmapDescriptorFactory(sdkContext);
        IBitmapDescriptor bitmapDescriptor = factory != null ? factory.fromBitmap(bitmap) : null;
        return bitmapDescriptor != null ? new RVBitmapDescriptor(bitmapDescriptor) : null;
    }

    public static RVBitmapDescriptor fromView(MapSDKContext sdkContext, View view) {
        IBitmapDescriptorFactory factory = getBitmapDescriptorFactory(sdkContext);
        IBitmapDescriptor bitmapDescriptor = factory != null ? factory.fromView(view) : null;
        return bitmapDescriptor != null ? new RVBitmapDescriptor(bitmapDescriptor) : null;
    }

    /**
     * Example: the first call for a resource id misses, loads through factory.fromResource and
     * stores the bitmap. A second call with the same id is then served through factory.fromBitmap
     * from the cached bitmap.
     */
    public static RVBitmapDescriptor fromResource(MapSDKContext sdkContext, int resId) {
        IBitmapDescriptorFactory factory = getBitmapDescriptorFactory(sdkContext);
        if (factory != null) {
            boolean hitCached = false;
            boolean resBitmapCacheEnabled = isResourceBitmapCacheEnabled();
            Bitmap cachedBitmap = null;
            if (resBitmapCacheEnabled) {
                // The cache is only read when it is enabled, so with it disabled every call loads
                // the resource again.
                SoftReference<Bitmap> bitmapRef = sResourceBitmapCaches.get(resId);
                cachedBitmap = bitmapRef != null ? bitmapRef.get() : null;
                // A recycled bitmap can no longer be drawn, so it counts as a miss and the
                // resource is loaded again.
                hitCached = (cachedBitmap != null && !cachedBitmap.isRecycled());
            }
            if (hitCached) {
                IBitmapDescriptor bitmapDescriptor = factory.fromBitmap(cachedBitmap);
                return bitmapDescriptor != null ? new RVBitmapDescriptor(bitmapDescriptor) : null;
            } else {
                IBitmapDescriptor bitmapDescriptor = factory.fromResource(resId);
                if (bitmapDescriptor != null) {
                    if (resBitmapCacheEnabled) {
                        Bitmap bitmap = bitmapDescriptor.getBitmap();
                        if (bitmap != null) {
                            // The cache holds a bitmap made from the descriptor's bitmap with
                            // Bitmap.createBitmap, not the descriptor itself; a hit therefore
                            // builds a new descriptor each time.
                            sResourceBitmapCaches.put(resId, new SoftReference<>(Bitmap.createBitmap(bitmap)));
                        }
                    }
                    return new RVBitmapDescriptor(bitmapDescriptor);
                }
            }
        }
        return null;
    }

    /**
     * The flag is read lazily and only once, defaulting to true. Any later change to the config
     * has no effect until the process restarts.
     */
    private static boolean isResourceBitmapCacheEnabled() {
        if (sResourceBitmapCacheEnabled == -1) {
            sResourceBitmapCacheEnabled = RVMapConfigUtils.getConfigBooleanOfIntString(
                    "ta_map_res_bmp_cache", true) ? 1 : 0;
        }
        return sResourceBitmapCacheEnabled == 1;
    }

}
