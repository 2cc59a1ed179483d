/*
 * Declares three ways to get an IBitmapDescriptor: from an existing Bitmap, from an Android View,
 * or from a resource id. All three return the raw IBitmapDescriptor type.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IBitmapDescriptorFactory<T> extends IMapSDKNode<T> {

    IBitmapDescriptor fromBitmap(Bitmap bitmap);

    IBitmapDescriptor fromView(View view);

    IBitmapDescriptor fromResource(int resId);

}
