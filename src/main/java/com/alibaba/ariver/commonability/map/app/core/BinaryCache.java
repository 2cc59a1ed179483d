/*
 * Keeps byte arrays keyed by URL in one process-wide cache reached through INSTANCE. Each entry
 * sits behind a soft reference, so a hit can still read back as null once the garbage collector
 * has cleared the array.
 */
package com.alibaba.ariver.commonability.map.app.core;

import android.text.TextUtils;
import android.util.LruCache;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.lang.ref.SoftReference;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BinaryCache {
    public static final BinaryCache INSTANCE = new BinaryCache();

    /**
     * LruCache with the default sizeOf counts entries, so only 20 URLs are kept and adding a 21st
     * evicts the least recently used one.
     */
    private LruCache<String, SoftReference<byte[]>> mWebCache = new LruCache<>(20);

    private BinaryCache(){
    }

    public byte[] getCacheOfWeb(String url){
        if(TextUtils.isEmpty(url)){
            return null;
        }

        SoftReference<byte[]> softReference = mWebCache.get(url);
        return softReference != null ? softReference.get() : null;
    }

    public void putCacheOfWeb(String url, byte[] bmp){
        if(TextUtils.isEmpty(url)){
            return ;
        }

        mWebCache.put(url, new SoftReference<>(bmp));
    }
}
