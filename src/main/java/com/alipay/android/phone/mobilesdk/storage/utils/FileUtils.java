package com.alipay.android.phone.mobilesdk.storage.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers of the uniform storage.
 */
public class FileUtils {

    /** Deletes a file or a whole directory; failures are ignored. */
    public static void deleteQuietly(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteQuietly(child);
            }
        }
        file.delete();
    }

    /**
     * Copies srcDir's tree into destDir, taking only what filter accepts (all when null), and
     * keeps the files' modification dates when preserveFileDate is set.
     */
    public static void copyDirectory(File srcDir, File destDir, FileFilter filter, boolean preserveFileDate) throws IOException {
        if (!srcDir.isDirectory()) {
            throw new IOException("not a directory: " + srcDir);
        }
        if (!destDir.isDirectory() && !destDir.mkdirs()) {
            throw new IOException("could not create " + destDir);
        }
        File[] children = filter == null ? srcDir.listFiles() : srcDir.listFiles(filter);
        if (children == null) {
            throw new IOException("could not list " + srcDir);
        }
        for (File child : children) {
            File dest = new File(destDir, child.getName());
            if (child.isDirectory()) {
                copyDirectory(child, dest, filter, preserveFileDate);
            } else if (preserveFileDate) {
                Files.copy(child.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            } else {
                Files.copy(child.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        if (preserveFileDate) {
            destDir.setLastModified(srcDir.lastModified());
        }
    }
}
