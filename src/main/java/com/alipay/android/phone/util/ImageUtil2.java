/*
 * Turns camera frames and bitmaps into forms the page can use: encodeFrame compresses an NV21
 * frame to JPEG and returns it as Base64 text, and resizeBitmap scales a bitmap. The local-id
 * methods write bytes to the cache and encode the file's absolute path. localIdFromBytes chains
 * writeBytes and localIdFromPath, so it yields an id only when the write succeeded. Failures are
 * logged through LogUtil2 and come back as null or false.
 */
package com.alipay.android.phone.util;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Base64;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Image helpers of the ant3d SDK: frames to JPEG, bitmap scaling, and local ids (the URL-safe Base64 of a file's
 * path, as the H5 container maps them) for files and for bytes kept in the cache folder.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class ImageUtil2 {
    private static final String TAG = "ImageUtil2";

    public static String encodeFrame(byte[] nv21, int width, int height) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Compresses the whole frame at quality 80, so nv21 must hold a full NV21 frame of
            // width by height.
            new YuvImage(nv21, ImageFormat.NV21, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 80, out);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            LogUtil2.error(TAG, "encodeFrame error", e);
            return null;
        }
    }

    public static Bitmap resizeBitmap(Bitmap bitmap, float scale, boolean is565) {
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // Filtering is on; a scale of 0.5 turns a 1000x800 bitmap into 500x400.
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return is565 ? scaled.copy(Bitmap.Config.RGB_565, false) : scaled;
    }

    public static boolean writeBytes(File file, byte[] bytes) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (Exception e) {
            LogUtil2.error(TAG, "writeBytes error", e);
            return false;
        }
    }

    public static String localIdFromPath(String path) {
        if (path == null) {
            return null;
        }
        // Takes the absolute path and encodes it as URL-safe Base64 without padding or line
        // breaks, so the id can sit in a URL.
        return Base64.encodeToString(new File(path).getAbsolutePath().getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static String localIdFromBytes(byte[] bytes) {
        File dir = new File(AppContextHolder.getContext().getCacheDir(), "ant3d");
        dir.mkdirs();
        // The name is the time in milliseconds plus the length, so 2048 bytes give t_2048.jpg;
        // mkdirs leaves an existing folder as it is.
        File file = new File(dir, System.currentTimeMillis() + "_" + bytes.length + ".jpg");
        return writeBytes(file, bytes) ? localIdFromPath(file.getAbsolutePath()) : null;
    }
}
