/*
 * Contract for a kind of layer content: set an optional bitmap cache, create the view, then load
 * the resource into that same view and report its real size through the callback.
 */
package com.mpaas.cdp.ui.layer.substance;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public interface ILayoutContent {
    void setBitmapCache(Map<String, Bitmap> bitmapCache);
    View createView(Context context, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo);
    void loadImage(int maxWidth, int maxHeight, View imageView, String path, ILayoutContentLoadCallback callback);
}
