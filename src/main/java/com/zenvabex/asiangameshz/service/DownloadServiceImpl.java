/*
 * Downloads a URL to dir/name on a new background thread and reports success or failure to a
 * listener on the main thread. save streams the body into a sibling .part file and moves it to the
 * target name only after the whole body has been read. On an exception it logs the error, deletes
 * the part file and reports false. The lifecycle callbacks keep no state, so each call stands
 * alone.
 */
package com.zenvabex.asiangameshz.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenvabex.asiangameshz.api.IDownloadService;
import com.zenvabex.asiangameshz.api.listener.MyDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadServiceImpl extends IDownloadService {
    /**
     * Bound to the main looper, so onComplete always runs on the UI thread, whichever thread
     * called download.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    @Override
    public void download(String url, String dir, String name, MyDownloadListener listener) {
        // Each call starts its own thread named download and returns immediately.
        new Thread(() -> {
            boolean complete = save(url, new File(dir, name));
            // A null listener is allowed: the file is still written, but no one is told the
            // result.
            if (listener != null) {
                main.post(() -> listener.onComplete(complete));
            }
        }, "download").start();
    }

    /** Writes to a part file first, so a broken download never stands under the final name. */
    private boolean save(String url, File file) {
        File part = new File(file.getPath() + ".part");
        HttpURLConnection conn = null;
        try {
            // Creates any missing parent directories. Its result is ignored, so a failure here
            // shows up later as an exception from FileOutputStream.
            file.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // Integer division keeps only the status class, so 200 and 206 pass, while a status
            // such as 404 returns false before the part file is opened.
            if (conn.getResponseCode() / 100 != 2) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            // Success depends on the rename. A false result here is reported the same way as any
            // other failure.
            return part.renameTo(file);
        } catch (Exception e) {
            Log.e("DownloadService", "download " + url, e);
            // Removes whatever partial body was written before the exception.
            part.delete();
            return false;
        } finally {
            // Disconnects on every path, including the early return for a non-2xx status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
