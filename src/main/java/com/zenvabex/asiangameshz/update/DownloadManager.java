/*
 * Streams a URL's body into a fixed file in the update directory on the calling thread, moving the
 * dialog forward by the bytes written so far. It returns the file only once the whole body is
 * written, and lets any IOException from connecting, reading or writing propagate.
 */
package com.zenvabex.asiangameshz.update;

import android.app.ProgressDialog;
import android.content.Context;

import com.zenvabex.asiangameshz.api.config.ProjectConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's package into ProjectConfig.DIR_UPDATE, showing the progress in the dialog.
 */
public class DownloadManager {
    public static final String APK_NAME = "asiangameshz.apk";

    /**
     * Blocks until the body has been read, so it cannot run on the main thread, where Android
     * forbids network access.
     */
    public static File getFileFromServer(Context context, String url, ProgressDialog dialog) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        // The dialog's maximum is the reported content length. When the server sends no length,
        // getContentLength returns -1 and the maximum becomes 0.
        dialog.setMax(Math.max(conn.getContentLength(), 0));
        File dir = new File(ProjectConfig.DIR_UPDATE);
        dir.mkdirs();
        // The same name every time, so each download overwrites the previous package. UpdateUtil
        // opens this same path.
        File file = new File(dir, APK_NAME);
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int total = 0;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                total += n;
                // total is the running byte count. For example, after one 8192-byte read and one
                // 1000-byte read the dialog shows 9192.
                dialog.setProgress(total);
            }
        } finally {
            // Disconnects even when reading or writing throws, while the IOException still reaches
            // the caller.
            conn.disconnect();
        }
        return file;
    }
}
