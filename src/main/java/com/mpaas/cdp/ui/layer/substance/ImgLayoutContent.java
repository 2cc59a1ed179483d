/*
 * Loads a static image for a layer into a rounded-corner ImageView through an image worker bounded
 * by maxWidth and maxHeight. The worker's success handler hops to the UI thread and puts the
 * drawable in the view. If the hosting activity is still alive, it then passes the bitmap's pixel
 * size to the caller's callback. The bitmap-cache hook does nothing here, so every call goes
 * through the worker.
 */
package com.mpaas.cdp.ui.layer.substance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.alipay.mobile.beehive.util.image.ImageWorker;
import com.alipay.mobile.beehive.util.image.ImageWorkerCallback;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.APRoundAngleImageView;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.cdp.util.AdLog;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class ImgLayoutContent implements ILayoutContent {
    @Override
    public void setBitmapCache(Map<String, Bitmap> bitmapCache) {
    }

    @Override
    public View createView(Context context, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
        ImageView imageView = new APRoundAngleImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    @Override
    public void loadImage(int maxWidth, int maxHeight, View contentView, String path, ILayoutContentLoadCallback callback) {
        // The one-element array lets the anonymous callback clear the captured context once it
        // finds the activity finishing.
        Context[] ctx = new Context[]{contentView.getContext()};
        ImageView imageView = (ImageView) contentView;

        try {
            ImageWorkerCallback imgWorkCall = new ImageWorkerCallback() {
                @Override
                public void onStart(String s) {

                }

                @Override
                public void onProgress(String s, double v) {

                }

                @Override
                public void onSuccess(String s, final BitmapDrawable drawable) {
                    // The worker's result is moved onto the UI thread because Android views may
                    // only be changed there.
                    AdExecutorService.getInstance().excuteOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                imageView.setImageDrawable(drawable);

                                // The drawable is already set, but a finishing or missing context
                                // means the layer will not be shown, so the size callback is
                                // skipped.
                                if (ctx[0] == null || (ctx[0] instanceof Activity && ((Activity) ctx[0]).isFinishing())) {
                                    AdLog.d("layer show failed,activity finished");
                                    ctx[0] = null;
                                    return;
                                }

                                if (callback != null) {
                                    AbstractLayer.ContentSize contentRealSize = new AbstractLayer.ContentSize();
                                    contentRealSize.width = drawable.getBitmap().getWidth();
                                    contentRealSize.height = drawable.getBitmap().getHeight();
                                    callback.onSuccess(contentRealSize);
                                }
                            } catch (Exception e) {
                                AdLog.e("layer show error ", e);
                            }
                        }
                    });
                }

                // Failure and cancel do nothing, so the caller's callback never fires for an image
                // that fails to load.
                @Override
                public void onFailure(String s, int i, String s1) {

                }

                @Override
                public void onCancel(String s) {

                }
            };
            // The worker is built with the view's context, and its result is delivered only
            // through imgWorkCall.
            ImageWorker imageWorker = new ImageWorker(ctx[0]);
            imageWorker.loadImage(path, imgWorkCall, maxWidth, maxHeight);
            AdLog.d("AbstractLayer.loadImage path:" + path + " " + maxWidth + " " + maxHeight);
        } catch (Exception e) {
            AdLog.w("layer imgload error:" + e);
        }
    }
}
