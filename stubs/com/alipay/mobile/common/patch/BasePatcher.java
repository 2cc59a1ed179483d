// Stand-in for the framework's native patch library: bspatch (BSDIFF40) through the served jbsdiff, with the md5
// checks of the patch and of the file it makes.
package com.alipay.mobile.common.patch;

import android.text.TextUtils;

import com.alipay.mobile.common.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import io.sigpipe.jbsdiff.Patch;

public class BasePatcher {
    public static boolean patcher(String newPath, String oldPath, String patchPath, String newFileMD5, String patchFileMD5) {
        try {
            File patch = new File(patchPath);
            if (!TextUtils.isEmpty(patchFileMD5) && !patchFileMD5.equalsIgnoreCase(MD5Util.getFileMD5String(patch))) {
                return false;
            }
            File made = new File(newPath);
            try (OutputStream out = new FileOutputStream(made)) {
                Patch.patch(Files.readAllBytes(new File(oldPath).toPath()), Files.readAllBytes(patch.toPath()), out);
            }
            if (!TextUtils.isEmpty(newFileMD5) && !newFileMD5.equalsIgnoreCase(MD5Util.getFileMD5String(made))) {
                made.delete();
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
