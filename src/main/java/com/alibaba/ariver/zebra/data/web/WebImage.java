package com.alibaba.ariver.zebra.data.web;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class WebImage extends WebResourceResponse {
    public final Bitmap image;

    /**
     * The response is built with no data stream, so the picture is carried only in image and
     * getData() has nothing to read.
     */
    public WebImage(Bitmap bitmap) {
        super("image/*", "UTF-8", null);
        this.image = bitmap;
    }
}
