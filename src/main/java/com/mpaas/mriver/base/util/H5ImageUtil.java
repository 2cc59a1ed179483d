package com.mpaas.mriver.base.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Images of pages: data urls (data:image/png;base64,...), image urls by extension, loading
 * images, and writing bitmaps to files.
 */
public final class H5ImageUtil {
    private static final String[] IMAGE_EXTENSIONS = {"jpg", "jpeg", "png", "gif", "webp", "bmp"};

    private H5ImageUtil() {
    }

    public static boolean isImage(String url) {
        String extension = FileUtils.getFileExtensionFromUrl(url);
        if (extension != null) {
            for (String image : IMAGE_EXTENSIONS) {
                if (image.equalsIgnoreCase(extension)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The extension of a data url's image type (data:image/png;base64,... gives png), else null. */
    public static String getExtensionFromBase64(String dataUrl) {
        if (dataUrl == null || !dataUrl.startsWith("data:image/")) {
            return null;
        }
        int end = dataUrl.indexOf(';');
        return end < 0 ? null : dataUrl.substring("data:image/".length(), end);
    }

    /** The image of a data url (or of plain base64), or null if it does not decode. */
    public static Bitmap base64ToBitmap(String dataUrl) {
        if (dataUrl == null) {
            return null;
        }
        int comma = dataUrl.indexOf(',');
        try {
            byte[] bytes = Base64.decode(comma >= 0 ? dataUrl.substring(comma + 1) : dataUrl, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Loads the image of a url (http, or a data url) off the main thread; the listener gets it on the main thread. */
    public static void loadImage(final String url, String appId, final H5ImageListener listener) {
        ExecutorUtils.execute(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (url != null && url.startsWith("http")) {
                    InputStream in = null;
                    try {
                        in = new URL(url).openStream();
                        bitmap = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        bitmap = null;
                    } finally {
                        IOUtils.closeQuietly(in);
                    }
                } else {
                    bitmap = base64ToBitmap(url);
                }
                final Bitmap image = bitmap;
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onImage(image);
                    }
                });
            }
        });
    }

    public static boolean writeImage(Bitmap bitmap, Bitmap.CompressFormat format, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
}
