/*
 * Saves a bitmap as a PNG file under ProjectConfig.DIR_IMG and returns its absolute path, or an
 * empty string when external storage is not mounted or writing fails.
 */
package com.zenvabex.asiangameshz.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.zenvabex.asiangameshz.config.ProjectConfig;

import java.io.File;
import java.io.FileOutputStream;

public class FileImageUtil {

    public static String saveToFile(Bitmap cachebmp) {
        String imagePath = "";
        try {
            String storage = Environment.getExternalStorageState();
            boolean isHasSDCard = storage.equals(
                    Environment.MEDIA_MOUNTED);
            if (isHasSDCard) {
                File sdRoot = new File(ProjectConfig.DIR_IMG);
                File file = new File(sdRoot, System.currentTimeMillis() + ".png");
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // PNG is lossless, so the quality value 90 has no effect on the output.
                    if (!cachebmp.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                        throw new Exception("创建文件失败!");
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
                imagePath = file.getAbsolutePath();
            } else {
                throw new Exception("创建文件失败!");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imagePath;
    }
}
