// Stand-in for the mini-program container kernel (host, not rebuilt): file helpers.
package com.alibaba.ariver.kernel.common.utils;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FileUtils {
    public static String combinePath(String dir, String name) {
        if (dir == null) {
            return name;
        }
        if (name == null) {
            return dir;
        }
        boolean slashEnd = dir.endsWith("/");
        boolean slashStart = name.startsWith("/");
        if (slashEnd && slashStart) {
            return dir + name.substring(1);
        }
        return slashEnd || slashStart ? dir + name : dir + "/" + name;
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean create(String path) {
        return create(path, false);
    }

    /** Makes the file with its folders; an existing file is replaced if forced. */
    public static boolean create(String path, boolean force) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (file.exists()) {
            if (!force) {
                return true;
            }
            file.delete();
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    public static boolean delete(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    public static byte[] fileToByte(File file) {
        try {
            return IOUtils.readToByte(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    public static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(dot + 1) : null;
    }

    public static String getFileExtensionFromUrl(String url) {
        if (url == null) {
            return null;
        }
        int cut = url.length();
        for (char c : new char[]{'#', '?'}) {
            int i = url.indexOf(c);
            if (i >= 0 && i < cut) {
                cut = i;
            }
        }
        return getExtension(url.substring(0, cut));
    }

    public static String getMimeType(String url) {
        String extension = getFileExtensionFromUrl(url);
        return extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }
}
