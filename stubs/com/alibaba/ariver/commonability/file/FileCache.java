// Stand-in for the mini-program container's file ability (ariver common ability, host, not rebuilt): an app's temporary files, by user (files/mriver_temp/<user>/<app>/).
package com.alibaba.ariver.commonability.file;

import android.content.Context;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileCache {
    private final File mDir;

    public FileCache(Context context, String appId, String userId) {
        mDir = new File(new File(new File(context.getFilesDir(), "mriver_temp"), String.valueOf(userId)), String.valueOf(appId));
    }

    /** A new temporary file's path for the url (md5 of the url and the time), with the extension if any. */
    public String getTempPath(Context context, String url, String extension) {
        mDir.mkdirs();
        String name;
        try {
            name = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                    .digest((url + System.nanoTime()).getBytes("UTF-8"))));
        } catch (Exception e) {
            name = String.valueOf(System.nanoTime());
        }
        return new File(mDir, extension == null || extension.isEmpty() ? name : name + "." + extension).getAbsolutePath();
    }
}
