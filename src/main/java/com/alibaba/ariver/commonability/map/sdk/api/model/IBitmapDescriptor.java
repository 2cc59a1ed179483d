/*
 * Declares an SDK-side image descriptor, used here for marker icons, ground overlay images,
 * polyline textures and the location icon; getBitmap returns its Android Bitmap.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import android.graphics.Bitmap;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IBitmapDescriptor<T> extends IMapSDKNode<T> {
    Bitmap getBitmap();
}
