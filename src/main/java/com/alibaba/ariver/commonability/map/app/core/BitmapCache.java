/*
 * Caches Bitmaps keyed by URL in one process-wide instance, holding each in a soft reference
 * inside an LruCache. A read is treated as a miss when the key is empty, the reference was
 * cleared, or the bitmap has been recycled.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.SoftReference;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BitmapCache {
    public static final BitmapCache INSTANCE = new BitmapCache();

    /**
     * Capacity is 50 entries, counted by number and not by bitmap size.
     */
    private LruCache<String, SoftReference<Bitmap>> mWebCache = new LruCache<>(50);

    private BitmapCache(){

    }

    public Bitmap getCacheOfWeb(String url){
        if(TextUtils.isEmpty(url)){
            return null;
        }

        SoftReference<Bitmap> softReference = mWebCache.get(url);
        Bitmap bmp = null;
        if(softReference != null){
            bmp = softReference.get();
        }

        // A recycled bitmap can no longer be drawn, so it is returned as a miss.
        if(bmp != null && bmp.isRecycled()){
            bmp = null;
        }
        return bmp;
    }

    public void putCacheOfWeb(String url, Bitmap bmp){
        if(TextUtils.isEmpty(url)){
            return ;
        }
        // A null bitmap is stored as a reference that always reads back as null.
        mWebCache.put(url, new SoftReference<>(bmp));
    }
}
