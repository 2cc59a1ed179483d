/*
 * Static helpers for file work: recursive deletion, encoding bitmaps to files or byte arrays and
 * decoding them back, reading a whole file as text, suffix-filtered file searches, registering
 * saved media with the gallery, and unzipping into a directory. The methods share no mutable state
 * apart from the DCIM path read once when the class loads. Most of them catch failures, log them,
 * and report them as false, null or an empty string instead of throwing. deleteFile and isEmptyDir
 * back the higher-level deleteFileAndRemoveDir and unzip. saveBitmap and generateScreenShotFile
 * together produce a gallery file that addToGallery can then register.
 */
package com.alipay.mobile.scan.arplatform.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alipay.mobile.common.utils.VersionUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.multimedia.adjuster.api.APMSandboxProcessor;
import com.alipay.multimedia.adjuster.api.data.APMInsertReq;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product",
        Product = ":android-phone-wallet-arplatform")
public class FileUtil {
    private static final String TAG = "FileUtil";
    /**
     * Absolute path of the public DCIM directory, resolved once at class load;
     * generateScreenShotFile puts its files in the Camera subfolder under it.
     */
    private static String MEDIA_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

    /**
     * Deletes everything under file depth-first, because every child is deleted with true; the
     * delete flag only decides whether file itself is removed, so false empties a directory but
     * keeps it. It stops at the first child that cannot be deleted and returns false, leaving the
     * rest in place. Any exception is swallowed and gives false, since deleted is set only at the
     * end.
     */
    public static boolean deleteDir(File file, boolean delete) {
        boolean deleted = false;
        if (file == null) {
            return false;
        }
        try {
            if (file.isDirectory()) {
                String[] children = file.list();
                for (int i = 0; i < children.length; i++) {
                    if (!deleteDir(new File(file, children[i]), true)) {
                        return false;
                    }
                }
            }
            if (delete) {
                deleted = file.delete();
            } else {
                deleted = true;
            }
        } catch (Throwable th) {
        }
        return deleted;
    }

    public static boolean deleteFile(File file) {
        if (file == null) {
            return false;
        }
        // A path that does not exist already counts as deleted.
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            return deleteDir(file, true);
        }
        return file.delete();
    }

    /**
     * After deleting file, this also removes its parent if that leaves the parent empty, and the
     * parent's deletion result then replaces the file's. Only one level is removed, so a
     * grandparent that becomes empty stays.
     */
    public static boolean deleteFileAndRemoveDir(File file) {
        boolean deleted = deleteFile(file);
        File parentDir = file.getParentFile();
        if (parentDir != null && parentDir.isDirectory()) {
            String[] children = parentDir.list();
            if (children == null || children.length == 0) {
                deleted = deleteFile(parentDir);
            }
        }
        return deleted;
    }

    /**
     * Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap. A drawable with no
     * intrinsic size reports -1, which makes createBitmap throw, so it yields null like any other
     * failure.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        try {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Writes the first len bytes as signed decimal text, each followed by a tab, and replaces any
     * existing file; for example, bytes 0x01 and 0xFF give "1<tab>-1<tab>". If len is larger than
     * the array, the exception is logged after the earlier values have been written.
     */
    public static void saveByte(String filePath, byte[] arr, int len) {
        File file = new File(filePath);
        try (FileWriter fw = new FileWriter(file)) {
            for (int i = 0; i < len; i++) {
                int tmp = arr[i];
                fw.write(tmp + "\t");
            }
        } catch (Throwable th) {
            Logger.e("saveByte", th.getMessage());
        }
    }

    /**
     * Compresses bmp at quality 70 into the file at path and overwrites it; the quality value has
     * no effect for PNG. Opening, compressing and closing are each tried separately and only
     * logged when they fail, so the caller gets no signal that the file may be missing or
     * incomplete.
     */
    public static void saveBitmap(Bitmap bmp, Bitmap.CompressFormat format, String path) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
        } catch (Throwable th) {
            Logger.e("saveBitmap", th.getMessage());
        }
        if (bmp != null) {
            try {
                bmp.compress(format, 70, fos);
            } catch (Throwable th) {
                Logger.e("saveBitmap", th.getMessage());
            }
        }
        if (fos != null) {
            try {
                fos.flush();
                fos.close();
            } catch (Throwable th) {
                Logger.e("saveBitmap", th.getMessage());
            }
        }
    }

    /**
     * Encodes the bitmap at quality 90 into memory and returns the bytes, or null if encoding
     * throws, for example when the bitmap is null.
     */
    public static byte[] getBitmapByte(Bitmap bm, Bitmap.CompressFormat format) {
        byte[] buffer = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            bm.compress(format, 90, out);
            out.flush();
            out.close();
            buffer = out.toByteArray();
        } catch (Throwable th) {
            Logger.e("getBitmapByte", th.getMessage());
        }
        return buffer;
    }

    /**
     * Decodes one complete encoded image. It returns null for null input, for data BitmapFactory
     * cannot decode, or when an exception is thrown.
     */
    public static Bitmap getBitmapFromByte(byte[] temp) {
        Bitmap bitmap = null;
        if (temp != null) {
            try {
                bitmap = BitmapFactory.decodeByteArray(temp, 0, temp.length);
            } catch (Throwable tr) {
                Logger.e(TAG, "getBitmapFromByte", tr);
            }
        }
        return bitmap;
    }

    /**
     * Reads the whole file as text with the platform default charset, in 2048-char chunks. A read
     * error returns the text gathered so far, and a file that cannot be opened returns an empty
     * string.
     */
    public static String readFile(String file) {
        InputStream inputStream = null;
        StringBuilder builder = new StringBuilder();
        try {
            inputStream = new FileInputStream(new File(file));
        } catch (FileNotFoundException e) {
            Logger.e(TAG, e.getMessage() + "in readAssetsFileWithManager");
        }
        if (inputStream != null) {
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            char[] buf = new char[2048];
            try {
                while (true) {
                    int len = br.read(buf);
                    // read returns -1 at the end of the stream, which ends the loop.
                    if (len <= 0) {
                        break;
                    }
                    builder.append(buf, 0, len);
                }
            } catch (Throwable th) {
                Logger.e(TAG, th.getMessage() + " in readAssetsFileWithManager");
            } finally {
                try {
                    br.close();
                } catch (IOException e) {
                    Logger.e(TAG, e.getMessage() + "in readAssetsFileWithManager");
                }
            }
            try {
                inputStream.close();
            } catch (Throwable th) {
                Logger.e(TAG, th.getMessage() + " in readAssetsFileWithManager");
            }
        }
        return builder.toString();
    }

    /**
     * Returns true for a null path, a missing path, a path that is a regular file, or a directory
     * with no entries; hidden entries count, so only a directory with at least one entry of any
     * kind is non-empty.
     */
    public static boolean isEmptyDir(String dirPath) {
        if (dirPath != null) {
            File dir = new File(dirPath);
            return !dir.exists() || !dir.isDirectory() || dir.list().length <= 0;
        }
        return true;
    }

    /**
     * Appends the absolute paths of matching files to outFiles and never clears the list. A path
     * whose own name starts with a dot is ignored entirely. A plain file is added only if its name
     * matches. A directory adds its direct matches when isRecursive is false, or every matching
     * file in its whole subtree when it is true; dot-named subdirectories and files are skipped
     * there because each one is checked on entry.
     */
    public static void findFilesInDirWithSuffixList(final String path, final List<String> suffixList, boolean isRecursive, List<String> outFiles) {
        File firstFile;
        if (path != null && (firstFile = new File(path)) != null && !firstFile.getName().startsWith(".")) {
            if (!firstFile.isDirectory()) {
                if (matchSuffix(firstFile.getName(), suffixList)) {
                    outFiles.add(firstFile.getAbsolutePath());
                    return;
                }
                return;
            }
            if (!isRecursive) {
                // The filter tests names only, so in this mode a subdirectory whose name ends with
                // a listed suffix is added as well.
                File[] files = firstFile.listFiles(new FilenameFilter() {
                    @Override
                    public final boolean accept(File dir, String filename) {
                        return FileUtil.matchSuffix(filename, suffixList);
                    }
                });
                if (files != null) {
                    for (File file : files) {
                        outFiles.add(file.getAbsolutePath());
                    }
                    return;
                }
                return;
            }
            File[] children = firstFile.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        findFilesInDirWithSuffixList(child.getAbsolutePath(), suffixList, true, outFiles);
                    } else if (matchSuffix(child.getName(), suffixList)) {
                        outFiles.add(child.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Runs the same search with a single suffix.
     */
    public static void findFilesInDir(String inputFile, String suffix, boolean isRecursive, List<String> outFiles) {
        List<String> suffixList = Arrays.asList(suffix);
        findFilesInDirWithSuffixList(inputFile, suffixList, isRecursive, outFiles);
    }

    /**
     * A name matches when its lowercased form ends with any suffix in the list, so a suffix must
     * itself be lowercase to match a name such as PHOTO.JPG; a null list accepts every name. Names
     * that start with a dot never match. Example: with [".png"], "Scan.PNG" matches and
     * ".cache.png" does not.
     */
    private static boolean matchSuffix(String file, List<String> suffixList) {
        boolean matchSuffixListIfAny = false;
        if (suffixList != null) {
            Iterator<String> iterator = suffixList.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                String suffix = iterator.next();
                if (file.toLowerCase().endsWith(suffix)) {
                    matchSuffixListIfAny = true;
                    break;
                }
            }
        } else {
            matchSuffixListIfAny = true;
        }
        return (file == null || file.startsWith(".") || !matchSuffixListIfAny) ? false : true;
    }

    /**
     * Registers a saved image with the gallery, choosing image/png or image/jpeg from the flag,
     * and passes on the application context.
     */
    public static void addImageToGallery(Context context, String filePath, boolean png) {
        addToGallery(context.getApplicationContext(), filePath, png ? "image/png" : "image/jpeg");
    }

    /**
     * When VersionUtil.gteQ() returns true, the file is inserted through APMSandboxProcessor,
     * tagged with the AR_PLATFORM business type. It goes into the images collection, or into the
     * video collection for video/mp4 only. Otherwise a media-scanner broadcast is sent for the
     * file.
     */
    public static void addToGallery(Context context, String filePath, String mimeType) {
        if (VersionUtil.gteQ()) {
            Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            if ("video/mp4".equalsIgnoreCase(mimeType)) {
                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            }
            APMSandboxProcessor.insertMediaFile(new APMInsertReq.Builder(contentUri, filePath, null).context(context).mimeType(mimeType).bizType("AR_PLATFORM").build());
            return;
        }
        addToGallery(context.getApplicationContext(), filePath);
    }

    private static void addToGallery(Context context, String filePath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * Writes bitmap to file as PNG when type is exactly "png" and as JPEG otherwise, both at
     * quality 90, and returns the result of compress. Only PNG output is resized: by pngScale when
     * it is positive, otherwise by the configured scale, so pngScale 0 with no config scales by
     * 0.6. The compressed bitmap is recycled afterwards. For JPEG that is the caller's own bitmap,
     * so the caller must not use it after this call.
     */
    public static boolean saveBitmap(File file, Bitmap bitmap, String type, boolean is565, float pngScale) {
        BufferedOutputStream os = null;
        try {
            boolean isPNG = "png".equals(type);
            Bitmap newBitmap = bitmap;
            if (isPNG) {
                float scale = getScreenShotScaleConfig();
                if (pngScale > 0.0f) {
                    scale = pngScale;
                }
                newBitmap = UiUtils.resizeBitmap(bitmap, scale, is565);
            }
            os = new BufferedOutputStream(new FileOutputStream(file));
            boolean compressed = newBitmap.compress(isPNG ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, os);
            newBitmap.recycle();
            os.flush();
            return compressed;
        } catch (Exception e) {
            Logger.e(TAG, "saveBitmap exception", e);
            return false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Logger.e(TAG, "saveBitmap exception", e);
                }
            }
        }
    }

    /**
     * Reads the scale from the AR_SCAN_SCREENSHOT_SCALE_CONFIG config value; an empty value, or
     * one that fails to parse, falls back to 0.6.
     */
    private static float getScreenShotScaleConfig() {
        try {
            String scale = AlipayUtils.getConfig("AR_SCAN_SCREENSHOT_SCALE_CONFIG");
            if (!TextUtils.isEmpty(scale)) {
                return Float.parseFloat(scale);
            }
            return 0.6f;
        } catch (Exception e) {
            Logger.e(TAG, "Failed to parse screenshot scale config", e);
            return 0.6f;
        }
    }

    /**
     * Returns a file in DCIM/Camera that has not been created yet, named by the current time in
     * milliseconds plus suffix, such as <millis>.jpg for ".jpg"; the suffix must include its own
     * dot. It returns null when the folder is missing and cannot be created.
     */
    public static File generateScreenShotFile(String suffix) {
        String fileName = String.valueOf(System.currentTimeMillis());
        File dir = new File(MEDIA_DIR, "Camera");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return new File(dir, fileName + suffix);
    }

    /**
     * Clears the contents of extractDir but keeps the folder, then extracts into it. If extraction
     * fails, or leaves the folder empty, the folder is cleared again and false is returned.
     */
    public static boolean unzip(InputStream inputStream, String extractDir) {
        deleteDir(new File(extractDir), false);
        if (!ZipHelper.unZip(inputStream, extractDir + File.separator) || isEmptyDir(extractDir)) {
            Logger.d(TAG, "Unzip failed, delete extract dir " + extractDir);
            deleteDir(new File(extractDir), false);
            return false;
        }
        Logger.d(TAG, "Unzip success");
        return true;
    }
}
