/*
 * Decodes a local image file into a Bitmap with BitmapFactory, which returns null when the file
 * cannot be decoded.
 */
package com.mpaas.cdp.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;

/**
 * 广告内容的本地资源
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class AdContent {

    public static Bitmap decodeBitmap(File file) {
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
