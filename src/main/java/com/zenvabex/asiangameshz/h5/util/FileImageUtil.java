/*
 * Saves images to the directory named by ProjectConfig.DIR_IMG and returns the absolute path, or
 * an empty string on failure. saveToFile writes a Bitmap as a PNG named after the current time in
 * milliseconds. When a Context is given, it also adds the bitmap to MediaStore and broadcasts a
 * media scan. base64ToFile decodes Base64 text into the fixed file temp.png, which it overwrites
 * on each call. Both methods catch and print their failures rather than throwing, so callers must
 * test for an empty result.
 */
package com.zenvabex.asiangameshz.h5.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.zenvabex.asiangameshz.api.config.ProjectConfig;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileImageUtil {

    /**
     * 保存bitmap
     * @param pActivity
     * @param cachebmp 图片对象
     * @return 图片文件路径，失败时为空字符串
     */
    public static String saveToFile(Context pActivity, Bitmap cachebmp) {
        // Returns the absolute path, or an empty string when storage isn't mounted or saving
        // fails.
        FileOutputStream fos = null;
        String imagePath="";
        try {
            // Only the exact MEDIA_MOUNTED state counts as available. A read-only mount or any
            // other state goes to the exception at the else branch, so the result is "".
            boolean sdCardExist = Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED); //判断sd卡是否存在
			                /*
			                 *使用系统时间作为文件的名称
			                 */
            String fileName = System.currentTimeMillis() + ".png";
            if (sdCardExist) {
                // The directory is not created here. If it is missing, FileOutputStream throws
                // FileNotFoundException and the method returns "".
                File file = new File(ProjectConfig.DIR_IMG);

                file = new File(file, fileName);
                fos = new FileOutputStream(file);
                // The path is taken before compressing because the media-scan broadcast below
                // needs it. The catch block resets it to "" if a later step fails.
                imagePath = file.getAbsolutePath();
                if (!cachebmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    throw new IOException("创建文件失败!");
                }
                // A null context still saves the file and only skips gallery registration.
                // insertImage stores the bitmap itself through the content resolver, separately
                // from the file written above.
                if (null != pActivity) {
                    MediaStore.Images.Media.insertImage(pActivity.getContentResolver(),
                            cachebmp, "", "");
                    pActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.parse("file://" + imagePath)));// 发送广播通知更新图库，这样系统图库可以找到这张图片

                }
                // The finally block closes the stream again. It also covers the exits taken by an
                // exception.
                fos.flush();
                fos.close();
            } else {
                // This is caught just below, which turns a missing external storage into an empty
                // result.
                throw new Exception("创建文件失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            imagePath = "";
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return imagePath;
    }

    /**
     * 将base64转换成文件
     *
     * @param base64String
     * @return 文件路径
     */
    public static String base64ToFile(String base64String) {

        FileOutputStream out = null;
        //生成文件名
        String fileName = ProjectConfig.DIR_IMG + "/" + "temp.png";
        File file = null;
        try {
            // Every call uses the same temp.png, so a second call replaces the bytes written by
            // the first.
            file = new File(fileName);
            ByteArrayInputStream inBase64 = null;
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
                //解码base64数据并写入PNG文件
                byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
                // Malformed Base64 makes Base64.decode throw IllegalArgumentException. That is not
                // an IOException, so it is not caught here and reaches the caller.
                inBase64 = new ByteArrayInputStream(bytes);
                byte[] buffer = new byte[1024];
                int bytesum = 0;
                int byteread = 0;
                out = new FileOutputStream(file);
                // Copies the decoded bytes in chunks of up to 1024 bytes. For example, 2500 bytes
                // take reads of 1024, 1024 and 452, and then -1 ends the loop.
                while ((byteread = inBase64.read(buffer)) != -1) {
                    bytesum += byteread;
                    out.write(buffer, 0, byteread);
                }
            } finally {
                if (out != null) {
                    out.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing file is how the return statement signals failure.
            file = null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // file is null here only when writing failed, so an empty string is returned then.
        return file != null ? file.getAbsolutePath() : "";

    }
}
