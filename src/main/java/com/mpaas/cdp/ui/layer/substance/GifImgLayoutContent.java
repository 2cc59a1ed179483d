/*
 * Supplies a GIF-capable image view for a layer and fills it from either a shared in-memory bitmap
 * map or a locally cached image file. The map from setBitmapCache does two jobs: entries keyed by
 * the path hold ready bitmaps, and a key of "isGif_" plus the path marks that file as a GIF to
 * animate rather than decode. loadImage works synchronously and reports the image's pixel size
 * through the callback on the calling thread.
 */
package com.mpaas.cdp.ui.layer.substance;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.widget.APMGifView;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.impl.AdContent;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.cdp.util.AdLog;

import java.io.File;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class GifImgLayoutContent implements ILayoutContent {
    private Map<String, Bitmap> mBitmapCacheMap;
    @Override
    public void setBitmapCache(Map<String, Bitmap> bitmapCacheMap) {
        mBitmapCacheMap = bitmapCacheMap;
    }
    @Override
    public View createView(Context context, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
        APMGifView imageView = new APMGifView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void loadImage(int maxWidth, int maxHeight, View contentView, String path, ILayoutContentLoadCallback callback) {
        Context[] ctx = new Context[]{contentView.getContext()};
        APMGifView imageView = (APMGifView) contentView;

        try {
            Bitmap bitmap = null;
            // A cached bitmap is used before the disk copy, so the file is not decoded again, and
            // the reported size is that bitmap's own width and height.
            if (mBitmapCacheMap != null && mBitmapCacheMap.get(path) != null) {
                bitmap = mBitmapCacheMap.get(path);
                imageView.setImageBitmap(bitmap);
                AdLog.d("getImgView,use cache bitmap");
                if (callback != null) {
                    AbstractLayer.ContentSize contentRealSize = new AbstractLayer.ContentSize();
                    contentRealSize.width = bitmap.getWidth();
                    contentRealSize.height = bitmap.getHeight();
                    callback.onSuccess(contentRealSize);
                }
            } else {
                // When no local copy is recorded for the path, nothing is shown and the callback
                // is never invoked.
                String localPath = AdMisc.getImageLocalPathCache(path);
                if (!TextUtils.isEmpty(localPath)) {
                    File localFile = new File(localPath);
                    AdLog.d("img localPath " + localPath);
                    if (mBitmapCacheMap.containsKey("isGif_" + path)) {
                        imageView.init(localPath);
                        imageView.startAnimation();
                        AdLog.d("getImgView,isGif");
                    } else {
                        bitmap = AdContent.decodeBitmap(localFile);
                        imageView.setImageBitmap(bitmap);
                        AdLog.w("getImgView,decode bitmap");
                    }
                    // In the GIF branch bitmap stays null, so the size passed on carries only
                    // ContentSize's defaults.
                    if (callback != null) {
                        AbstractLayer.ContentSize contentRealSize = new AbstractLayer.ContentSize();
                        if (bitmap != null) {
                            contentRealSize.width = bitmap.getWidth();
                            contentRealSize.height = bitmap.getHeight();
                        }
                        callback.onSuccess(contentRealSize);
                    }
                } else {
                    AdLog.e("getImgView is empty  url=" + path);
                }
            }

            AdLog.d("AbstractLayer.loadImage path:" + path + " " + maxWidth + " " + maxHeight);
        } catch (Exception e) {
            AdLog.w("layer imgload error:" + e);
        }
    }
}
