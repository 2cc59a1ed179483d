/*
 * Downloads one package per call on a shared pool of two threads, so at most two downloads run at
 * once and the rest wait in the queue. Each body is written to a ".part" file beside its target in
 * AppPackageHelper's download folder. It is renamed to the final name only once fully written. The
 * listener is called on the pool thread: with the saved path on success, with ERROR_HTTP for a
 * status other than 200, and with ERROR_NETWORK for any exception.
 */
package com.mpaas.mriver.resource.biz.download;

import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.mpaas.mriver.resource.biz.install.AppPackageHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads packages over HTTP into the package folder, one file a request, on threads of its own.
 */
public class DownloadTaskManager {
    private static final String TAG = "MRV.AriverRes:DownloadTaskManager";
    public static final int ERROR_NETWORK = 2;
    public static final int ERROR_HTTP = 3;
    private static final ExecutorService POOL = Executors.newFixedThreadPool(2);

    public void download(final H5DownloadRequest request, final H5DownloadListener listener) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                // The target name comes only from the request's file name, so two requests with
                // the same name write the same file.
                File target = new File(AppPackageHelper.getDownloadDir(), request.getFileName());
                File part = new File(target.getPath() + ".part");
                HttpURLConnection conn = null;
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    conn = (HttpURLConnection) new URL(request.getDownloadUrl()).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(30000);
                    int status = conn.getResponseCode();
                    // Only 200 counts as success. For example, 404 is reported as ERROR_HTTP with
                    // "HTTP 404". Nothing has been written yet, so no ".part" file is left.
                    if (status != HttpURLConnection.HTTP_OK) {
                        listener.onDownloadFailed(request, ERROR_HTTP, "HTTP " + status);
                        return;
                    }
                    // Makes the download folder if it is missing. The result is not checked; if
                    // the folder cannot be made, opening the ".part" file fails and is reported as
                    // ERROR_NETWORK.
                    target.getParentFile().mkdirs();
                    in = conn.getInputStream();
                    out = new FileOutputStream(part);
                    byte[] buf = new byte[8192];
                    // read returns -1 at the end of the stream. The loop stops at any count that
                    // is not positive.
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    // Closed and set to null before the rename, so the data is flushed and the
                    // finally block does not close it a second time.
                    out.close();
                    out = null;
                    if (!part.renameTo(target)) {
                        throw new java.io.IOException("cannot move " + part + " to " + target);
                    }
                    RVLogger.d(TAG, "downloaded " + request.getDownloadUrl() + " to " + target);
                    listener.onDownloadFinished(request, target.getAbsolutePath());
                } catch (Exception e) {
                    // The partial file is removed on every failure, including a failed rename.
                    // String.valueOf turns a null message into "null".
                    part.delete();
                    listener.onDownloadFailed(request, ERROR_NETWORK, String.valueOf(e.getMessage()));
                } finally {
                    // Runs on every path, including the early return for a bad status, so streams
                    // and the connection are always released.
                    IOUtils.closeQuietly(in);
                    IOUtils.closeQuietly(out);
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }
}
