/*
 * Glide module options that decode images as RGB_565, using 2 bytes per pixel instead of 4, and
 * keep Glide's disk cache in a fixed folder under external storage.
 */
package com.zenvabex.asiangameshz.api.utils.Imageloader;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.File;

public class GlideCache implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_RGB_565); //更改内部图片格式,总内存消耗降低一半，不过多张图片加载的时候源图像出现问题的概率会增加
        String downloadDirectoryPath = Environment.getExternalStorageDirectory().getPath() + File.separator + "E-Sports/image/GlideCache";
        // Size in bytes for the LRU disk cache. 100,000,000 bytes is about 95 MiB, and past that
        // the least recently used entries are evicted.
        int cacheSize = 100000000; // 缓冲文件大小
        builder.setDiskCache(new DiskLruCacheFactory(downloadDirectoryPath, cacheSize)); //自定义缓冲文件位置
    }

    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
