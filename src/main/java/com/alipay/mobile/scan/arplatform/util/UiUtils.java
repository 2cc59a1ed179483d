/*
 * Static helpers for bitmaps, video frames and camera coordinates: blurring, scaling, circular
 * cropping, rotating, PNG encoding, frame extraction, and mapping between camera preview and
 * on-screen view space. The class holds no state beyond its log tag, so methods can be called in
 * any order. getBlurBitmap chains scaleImg, StackBlur and scaleImg again; both video methods read
 * frames through a MediaMetadataRetriever that releaseRetriever closes in a finally block. The two
 * mapping methods take the camera orientation in degrees, and shouldShowDataUsageNotice combines
 * download state, a configured size threshold and the network type.
 */
package com.alipay.mobile.scan.arplatform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.alipay.distinguishprod.common.service.gw.model.route.RouteResModelPB;
import com.alipay.mobile.beehive.stackblur.StackBlur;
import com.alipay.mobile.common.transport.utils.NetworkUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.download.ARResourceCenter;

import java.io.ByteArrayOutputStream;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class UiUtils {
    public static final String TAG = UiUtils.class.getSimpleName();


    /**
     * Blurs cheaply by shrinking to a quarter, blurring, then enlarging by 4; a 400x800 input
     * becomes 100x200 and comes back at about 400x800. The input is recycled, so callers must not
     * use it afterwards. Returns null on null input or on any exception.
     */
    public static android.graphics.Bitmap getBlurBitmap(android.graphics.Bitmap bmp) {
        android.graphics.Bitmap b = null;
        try {
            if (bmp == null) {
                return null;
            }
            Logger.d("BlurBmp", "begin blur");
            float scale = 0.25f;
            android.graphics.Bitmap scaleBam = scaleImg(bmp, scale, scale);
            // The input is recycled once its downscaled copy exists, which frees memory before the
            // blur allocates more.
            bmp.recycle();
            android.graphics.Bitmap tempB = StackBlur.blurBitmap(scaleBam);
            if (scaleBam != null)
                scaleBam.recycle();
            b = scaleImg(tempB, 1 / scale, 1 / scale);
            Logger.d("BlurBmp", "end blur");
        } catch (Exception e) {
            Logger.e(TAG, "getBlurBitmap exception", e);
        }
        return b;
    }

    /**
     * Returns null when the bitmap is null or createBitmap throws; Throwable is caught, so an
     * OutOfMemoryError also yields null. Filtering is on for smoother resampling.
     */
    public static android.graphics.Bitmap scaleImg(android.graphics.Bitmap bitmap, float scalex,
            float scaley) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postScale(scalex, scaley);
        android.graphics.Bitmap resizeBmp = null;
        try {
            if (bitmap != null)
                resizeBmp =
                        android.graphics.Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                matrix, true);
            else
                return null;
        } catch (Throwable e) {
        }
        return resizeBmp;
    }

    /**
     * Only shrinks: if either side is already smaller than the target, the same instance comes
     * back. Otherwise the aspect ratio is kept; 1000x500 into 200x200 uses scale min(0.2, 0.4) =
     * 0.2, giving 200x100.
     */
    public static android.graphics.Bitmap scaleBitmap(android.graphics.Bitmap bitmap, int dstWidth,
            int dstHeight) {
        if (bitmap == null) {
            return null;
        }
        if (bitmap.getWidth() < dstWidth || bitmap.getHeight() < dstHeight) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        RectF src = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dst = new RectF(0, 0, dstWidth, dstHeight);
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

        return android.graphics.Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    /**
     * Center-crops the source to a square of side 2*pixelHalfSize and draws it as a circle,
     * optionally with a translucent white ring strokeWidth pixels wide. The result is always a new
     * ARGB_8888 bitmap.
     */
    public static android.graphics.Bitmap createCircularBitmap(android.graphics.Bitmap src, int pixelHalfSize, int strokeWidth) {
        if (src == null) {
            return null;
        }

        float scale = 1.0f;
        float dx = 0.f;
        float dy = 0.f;
        final int dwidth = src.getWidth();
        final int dheight = src.getHeight();
        // The shorter side is scaled to fill the square and the longer side is centered. For
        // 300x200 with pixelHalfSize 50: scale = 100/200 = 0.5, the scaled width is 150, and dx =
        // (100 - 150) * 0.5 = -25.
        if (dwidth > dheight) {
            scale = (pixelHalfSize * 2) / (float) dheight;
            dx = (pixelHalfSize * 2 - dwidth * scale) * 0.5f;
        } else {
            scale = (pixelHalfSize * 2) / (float) dwidth;
            dy = (pixelHalfSize * 2 - dheight * scale) * 0.5f;
        }

        android.graphics.Bitmap dstBitmap = null;
        dstBitmap = android.graphics.Bitmap.createBitmap(pixelHalfSize * 2, pixelHalfSize * 2,
                android.graphics.Bitmap.Config.ARGB_8888);
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        // Adding 0.5 then casting truncates toward zero, so dx = -25 becomes (int)(-24.5) = -24.
        m.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));

        Shader shader = new BitmapShader(src, android.graphics.Shader.TileMode.CLAMP,
                android.graphics.Shader.TileMode.CLAMP);
        shader.setLocalMatrix(m);
        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Canvas canvas = new Canvas(dstBitmap);
        //画白边
        if (strokeWidth > 0) {
            // The ring is a full-radius white circle at alpha 0xCD, drawn first. The image circle
            // drawn next is smaller by strokeWidth, so only an outer band of the ring stays
            // visible.
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.WHITE);
            p.setAlpha(0xCD);
            int halfWidthSize = pixelHalfSize;
            canvas.drawCircle(halfWidthSize, halfWidthSize,
                    halfWidthSize, p);
        }
        //画头像
        canvas.drawCircle(pixelHalfSize, pixelHalfSize, pixelHalfSize - strokeWidth, paint);
        // Detaches the canvas from the result so it no longer references the returned bitmap.
        canvas.setBitmap(null);
        return dstBitmap;

    }

    /**
     * The rotated bitmap is sized to the bounding box of the rotated source; 100x50 rotated 90
     * degrees gives 50x100. Returns null on null input or any Throwable.
     */
    public static android.graphics.Bitmap rotateImg(android.graphics.Bitmap bitmap, float rotateangle) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(rotateangle); // 旋转angle度
        // 新生成图
        android.graphics.Bitmap resizeBmp = null;
        try {
            if (bitmap != null)
                resizeBmp =
                        android.graphics.Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                                matrix, true);
            else
                return null;
        } catch (Throwable e) {
        }
        return resizeBmp;
    }

    /**
     * The bitmap must be non-null. PNG is lossless, so the quality value 100 has no effect.
     */
    public static byte[] bmp2pngBytes(android.graphics.Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * With isM2, takes the frame closest to 100 microseconds through MediaMetadataRetriever.
     * Otherwise it asks ThumbnailUtils for a micro-sized thumbnail. Returns PNG bytes, or null
     * when no frame is obtained; exceptions are caught only on the retriever path.
     */
    public static byte[] getVideoThumbBytes(boolean isM2, String videoFileName) {
        byte[] videoThumbBytes = null;
        android.graphics.Bitmap thumbnail = null;
        if (isM2) {
            MediaMetadataRetriever media = null;
            try {
                media = new MediaMetadataRetriever();
                media.setDataSource(videoFileName);
                thumbnail = media.getFrameAtTime(100, MediaMetadataRetriever.OPTION_CLOSEST);
                if (thumbnail != null) {
                    videoThumbBytes = UiUtils.bmp2pngBytes(thumbnail);
                }
            } catch (Exception e) {
                Logger.e(TAG, "getVideoThumbBytes exception", e);
            } finally {
                // Runs whether or not extraction failed, so the retriever is released on every
                // path.
                releaseRetriever(media);
            }
        } else {
            thumbnail = ThumbnailUtils.createVideoThumbnail(videoFileName,
                    MediaStore.Images.Thumbnails.MICRO_KIND);
            if (thumbnail != null) {
                videoThumbBytes = UiUtils.bmp2pngBytes(thumbnail);
            }
        }
        return videoThumbBytes;
    }

    /**
     * Same frame lookup as the isM2 path of getVideoThumbBytes, but returns the bitmap itself;
     * null on failure.
     */
    public static android.graphics.Bitmap getVideoFirstFrame(String videoFilePath) {
        android.graphics.Bitmap thumbnail = null;
        MediaMetadataRetriever media = null;
        try {
            media = new MediaMetadataRetriever();
            media.setDataSource(videoFilePath);
            thumbnail = media.getFrameAtTime(100, MediaMetadataRetriever.OPTION_CLOSEST);
        } catch (Exception e) {
            Logger.e(TAG, "getVideoFirstFrame exception", e);
            thumbnail = null;
        } finally {
            releaseRetriever(media);
        }
        return thumbnail;
    }

    /**
     * Errors from release are logged and swallowed so that a failing release in a finally block
     * cannot replace the caller's result.
     */
    private static void releaseRetriever(MediaMetadataRetriever media) {
        if (media == null) {
            return;
        }
        try {
            media.release();
        } catch (Exception e) {
            Logger.e(TAG, "release retriever exception", e);
        }
    }
    
    /**
     * Reads the platform's status_bar_height dimension; returns 0 when the resource id is not
     * found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    
    /**
     * A notice is needed only when all three hold: not on Wi-Fi, the resource is not yet
     * downloaded, and its size exceeds the threshold. The threshold comes from config and defaults
     * to 1.0. A resSize of "2.5M" becomes 2.5 > 1.0, so it counts as oversize. A null or
     * unparsable size leaves isOverSize false, so no notice is shown.
     */
    public static boolean shouldShowDataUsageNotice(Context context, RouteResModelPB routeRes) {
        boolean alreadyDownloaded = ARResourceCenter.getInstance().isRouteResDownloaded(routeRes.resValue);
        String configSizeThreshold = AlipayUtils.getConfig("AR_RESOURCE_SIZE_CONFIG");
        if (TextUtils.isEmpty(configSizeThreshold)) {
            configSizeThreshold = "1.0";
        }
        boolean isOverSize = false;
        String resSize =  routeRes.resSize != null ? routeRes.resSize.replace("M", "") : null;
        if (resSize != null) {
            try {
                double resSizeD = Double.parseDouble(resSize);
                double thresholdD = Double.parseDouble(configSizeThreshold);
                isOverSize = resSizeD > thresholdD;
            } catch (Exception e) {
                Logger.w("UIUtils", "compare resource size error: " + e);
            }
        }
        // network type 3 needs no data usage notice
        boolean isWifi = NetworkUtils.getNetworkType(context) == NetworkUtils.NETWORK_TYPE_WIFI;
        return !isWifi && !alreadyDownloaded && isOverSize;
    }
    
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Returns {short side, long side} whatever the current orientation, so 1920x1080 landscape
        // yields {1080, 1920}.
        int[] size = new int[]{Math.min(dm.widthPixels, dm.heightPixels), Math.max(dm.widthPixels, dm.heightPixels)};

        return size;
    }

    /**
     * map to view point from preview point.
     */
    public static Point mapPointFromPicToView(int picX, int picY, int previewWidth, int previewHeight,
            float viewWidth, float viewHeight, int cameraFacing, int cameraOrientation) {
        // Maps a preview-frame point into the view. Example for orientation 90 with preview
        // 1280x720 and view 720x1280: both ratios are 1, and point (100, 200) maps to (720-200,
        // 100) = (520, 100). A front camera then mirrors X to 720-520 = 200. Any orientation other
        // than 90, 180 or 270 takes the unrotated branch.
        float ratioX = viewWidth * 1.0f / previewHeight;  // 宽高互换
        float ratioY = viewHeight * 1.0f / previewWidth;   
        
        int resX;
        int resY;
        if (cameraOrientation == 90) {
            resX = (int)(viewWidth - ratioX * picY);
            resY = (int)(ratioY * picX);
        } else if (cameraOrientation == 180) {
            resX = (int)(viewWidth - ratioY * picX);
            resY = (int)(viewHeight - ratioX * picY);
        } else if (cameraOrientation == 270) {
            resX = (int)(ratioX * picY);
            resY = (int)(viewHeight - ratioY * picX);
        } else {
            resX = (int)(ratioY * picX);
            resY = (int)(ratioX * picY);
        }

        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            resX = (int)(viewWidth - resX);
        }

        return new Point(resX, resY);
    }

    /**
     * Treats r.right and r.bottom as width and height, not edge coordinates. The returned Rect
     * likewise carries left, top, width and height in its four fields. No front-camera mirroring
     * is applied here.
     */
    public static Rect mapRectFromViewToPic(Rect r, int previewWidth, int previewHeight, int viewWidth, int viewHeight, final int cameraOrientation) {
        Logger.d(TAG, "mapRectFromViewToPic: cameraOrientation is " + cameraOrientation);
        float ratioX = previewHeight * 1.0f / viewWidth;  // 宽高互换
        float ratioY = previewWidth * 1.0f / viewHeight;
        int w = r.right;
        int h = r.bottom;
        int left;
        int top;
        int width;
        int height;
        // Example with view 720x1280, preview 1280x720 (both ratios 1) and r = (100, 200, 50, 60):
        // left = 200, top = 720 - 150 = 570, width = 60, height = 50.
        if (cameraOrientation == 90) {
            left  = (int)(r.top * ratioY);
            top = (int)(previewHeight - (r.left + w) * ratioX);
            width = (int)(h * ratioY);
            height = (int)(w * ratioX);
        } else if (cameraOrientation == 180) {
            left = (int)(previewWidth - (r.left + w) * ratioY);
            top = (int)(previewHeight - (r.top + h) * ratioX);
            width = (int)(w * ratioY);
            height = (int)(h * ratioX);
        } else if (cameraOrientation == 270) {
            left = (int)(previewWidth - (r.top + h) * ratioY);
            top = (int)(r.left * ratioX);
            width = (int)(h * ratioY);
            height = (int)(w * ratioX);
        } else {
            left = (int)(r.left * ratioY);
            top = (int)(r.top * ratioX);
            width = (int)(w * ratioY);
            height = (int)(h * ratioX);
        }

        return new Rect(left, top, width, height);

    }

    /**
     * Scales by ratio with truncated dimensions; 1001x500 at 0.5 gives 500x250. A ratio that
     * truncates a side to 0 makes createBitmap throw. When to565 is set, the output is RGB_565,
     * which drops alpha and halves the memory per pixel; otherwise it keeps the source config.
     */
    public static Bitmap resizeBitmap(Bitmap src, float ratio, boolean to565) {
        Logger.d(TAG, "resizeBitmap: force565:"+to565);
        int w0 = (int) (src.getWidth() * ratio);
        int h0 = (int) (src.getHeight() * ratio);

        Bitmap.Config dstConfig;

        dstConfig = to565? Bitmap.Config.RGB_565 : src.getConfig();
        Bitmap dstBitmap = Bitmap.createBitmap(w0, h0, dstConfig);
        Canvas canvas = new Canvas(dstBitmap);

        Rect dstRect = new Rect(0, 0, w0, h0);
        // A null source rectangle draws the whole source stretched into dstRect.
        canvas.drawBitmap(src, null, dstRect, null);

        return dstBitmap;
    }

}
