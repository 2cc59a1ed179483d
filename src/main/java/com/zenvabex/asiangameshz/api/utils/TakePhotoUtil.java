package com.zenvabex.asiangameshz.api.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenvabex.asiangameshz.api.config.ProjectConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从相册选图或拍照，再裁剪保存到 ProjectConfig.DIR_IMG：头像裁成正方形，特殊裁剪保留整张图。
 * 选图和拍照交给系统的图库和相机，结果在 onActivityResult 里处理，保存的文件名由 getFileName 取得。
 */
public class TakePhotoUtil {
    public static final int REQUEST_ALBUM_CROP = 1001;
    public static final int REQUEST_TAKE_PHOTO_CROP = 1002;
    public static final int REQUEST_ALBUM_CROP_SPECIAL = 1003;
    private static final int SQUARE_SIZE = 400;
    private static final int MAX_WIDTH = 1080;

    private static String photoFile;
    private static String fileName;

    /**
     * 相册选图，裁成正方形
     */
    public static void selectFromAlbumCrop(Activity activity) {
        activity.startActivityForResult(albumIntent(), REQUEST_ALBUM_CROP);
    }

    /**
     * 相册选图，保留整张图
     */
    public static void selectFromAlbumCropSpecail(Activity activity) {
        activity.startActivityForResult(albumIntent(), REQUEST_ALBUM_CROP_SPECIAL);
    }

    private static Intent albumIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * 拍照存为 DIR_IMG 下的 name，再裁成正方形
     */
    public static void takePhotoCrop(Activity activity, String name) {
        File file = new File(ProjectConfig.DIR_IMG, name);
        file.getParentFile().mkdirs();
        photoFile = file.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO_CROP);
    }

    /**
     * 处理选图、拍照的结果：裁剪保存成功后执行 done；其他请求不处理
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, Runnable done) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri source;
        if (requestCode == REQUEST_TAKE_PHOTO_CROP) {
            source = Uri.fromFile(new File(photoFile));
        } else if ((requestCode == REQUEST_ALBUM_CROP || requestCode == REQUEST_ALBUM_CROP_SPECIAL) && data != null && data.getData() != null) {
            source = data.getData();
        } else {
            return;
        }
        Bitmap bitmap;
        try (InputStream in = "file".equals(source.getScheme()) ? new FileInputStream(source.getPath())
                : activity.getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return;
        }
        if (bitmap == null) {
            return;
        }
        Bitmap cropped = requestCode == REQUEST_ALBUM_CROP_SPECIAL ? fitWidth(bitmap) : square(bitmap);
        File out = new File(ProjectConfig.DIR_IMG, "crop_" + System.currentTimeMillis() + ".jpg");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            return;
        }
        fileName = out.getPath();
        done.run();
    }

    private static Bitmap square(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap center = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        return Bitmap.createScaledBitmap(center, SQUARE_SIZE, SQUARE_SIZE, true);
    }

    private static Bitmap fitWidth(Bitmap bitmap) {
        if (bitmap.getWidth() <= MAX_WIDTH) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, MAX_WIDTH, bitmap.getHeight() * MAX_WIDTH / bitmap.getWidth(), true);
    }

    /**
     * 最近一次裁剪保存的文件路径
     */
    public static String getFileName() {
        return fileName;
    }
}
