/*
 * Extracts each entry of a zip stream under a target folder, creating parent directories as
 * needed, and reports the outcome as a boolean instead of throwing. Closing the zip stream when
 * unZip returns also closes the given stream.
 */
package com.alipay.mobile.scan.arplatform.util;

import com.alipay.mobile.scan.arplatform.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip stream into a folder; an entry that would land outside it fails the whole unpack.
 */
public class ZipHelper {
    private static final String TAG = "ZipHelper";

    public static boolean unZip(InputStream in, String dir) {
        if (in == null || dir == null) {
            return false;
        }
        File root = new File(dir);
        try (ZipInputStream zip = new ZipInputStream(in)) {
            // The trailing separator stops a sibling such as /data/out2 from passing the prefix
            // check for /data/out.
            String rootPath = root.getCanonicalPath() + File.separator;
            byte[] buf = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File out = new File(root, entry.getName());
                // Canonical paths resolve ".." parts, so an entry named ../x fails here. Files
                // already written for earlier entries stay on disk.
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    Logger.e(TAG, "entry outside the folder: " + entry.getName());
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    for (int n; (n = zip.read(buf)) > 0; ) {
                        os.write(buf, 0, n);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            Logger.e(TAG, "unZip failed", e);
            return false;
        }
    }
}
