/*
 * Drives a three-step activity-result flow: album pick or camera capture, then the system crop,
 * then the caller's callback. The aspect ratio, camera file and crop target path are static and
 * shared; each step sets values that the next step reads, so only one flow can run at a time. The
 * caller must forward each result to onActivityResult, and request codes 101 to 103 must not
 * collide with the caller's own codes.
 */
package com.zenvabex.asiangameshz.api.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenvabex.asiangameshz.api.config.ProjectConfig;

import java.io.File;

/**
 * Takes a picture with the camera or picks one from the album, then has it cropped into ProjectConfig.DIR_IMG.
 * The caller's onActivityResult hands its results to onActivityResult, which runs the given callback once the
 * cropped picture is there; getFileName is its path.
 */
public class TakePhotoUtil {
    public static final int REQUEST_ALBUM = 101;
    public static final int REQUEST_CAMERA = 102;
    public static final int REQUEST_CROP = 103;

    private static String fileName;
    private static File cameraFile;
    /**
     * Aspect ratio for the next crop, set by whichever method starts the flow.
     */
    private static int aspectX = 1, aspectY = 1;

    /** 相册选图，裁剪为正方形（头像） */
    public static void selectFromAlbumCrop(Activity activity) {
        selectFromAlbum(activity, 1, 1);
    }

    /** 相册选图，裁剪为 3:4（合成图片的照片框） */
    public static void selectFromAlbumCropSpecail(Activity activity) {
        selectFromAlbum(activity, 3, 4);
    }

    /** 拍照到 DIR_IMG 下的 name，再裁剪为正方形 */
    public static void takePhotoCrop(Activity activity, String name) {
        // The camera flow always crops to a square.
        aspectX = 1;
        aspectY = 1;
        // mkdirs creates the folder if it is missing; its return value is ignored.
        new File(ProjectConfig.DIR_IMG).mkdirs();
        cameraFile = new File(ProjectConfig.DIR_IMG, name);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image straight to cameraFile, so the camera branch never
        // reads the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, Runnable onCropped) {
        // A cancelled or failed step ends the flow, and fileName keeps the previous crop's path.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // An album result needs a content Uri; without one, nothing happens.
        if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            crop(activity, data.getData());
        } else if (requestCode == REQUEST_CAMERA) {
            // Relies on the cameraFile that takePhotoCrop set earlier.
            crop(activity, Uri.fromFile(cameraFile));
        } else if (requestCode == REQUEST_CROP && fileName != null && new File(fileName).exists()) {
            // The callback runs only when the crop app has actually written the file.
            onCropped.run();
        }
    }

    /** 裁剪后图片的路径 */
    public static String getFileName() {
        return fileName;
    }

    private static void selectFromAlbum(Activity activity, int x, int y) {
        aspectX = x;
        aspectY = y;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    private static void crop(Activity activity, Uri source) {
        new File(ProjectConfig.DIR_IMG).mkdirs();
        // Each crop gets a new name stamped with the current milliseconds, so earlier crops are
        // not overwritten.
        fileName = new File(ProjectConfig.DIR_IMG, System.currentTimeMillis() + ".png").getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        // With return-data false, the crop writes to EXTRA_OUTPUT instead of returning a bitmap in
        // the Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(fileName)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        // Grants the crop app read and write access to the source and output Uris.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }
}
