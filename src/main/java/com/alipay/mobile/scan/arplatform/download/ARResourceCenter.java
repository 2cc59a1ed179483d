/*
 * Downloads AR resources by cloud id into the app's files/arplatform tree and manages the folders
 * there. startDownload queues download on a cached thread pool. download chooses the target path
 * and returns a cached copy when isReady accepts it (outside preview mode). Otherwise it streams
 * the server file to a .part file, checks its md5, and then either unzips it into a folder,
 * recording the md5 there, or renames it into place. Failures go through fail, which tells the
 * ErrorCallback set by setup and the request's callback. unpackParBundle loads and unpacks PAR
 * bundles on the same pool.
 */
package com.alipay.mobile.scan.arplatform.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.android.phone.pb.ParBundle;
import com.alipay.android.phone.pb.ParUtils;
import com.alipay.mobile.common.download.Md5Utils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.monitor.ErrorCallback;
import com.alipay.mobile.scan.arplatform.monitor.K;
import com.alipay.mobile.scan.arplatform.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The AR resources on the device: downloads by cloud id from the resource server (system property
 * "ar.resource.server", the file of a cloud id is at &lt;server&gt;/&lt;cloudId&gt;), checks the md5,
 * unzips where asked, keeps the scene bundles (PAR) and unpacks them, and lays out the model folders.
 * Under the root (files/arplatform): res/ the PAR files, unpack/ their unpacked scenes, model/ the
 * recognition models (model/pre the preinstalled ones), mega/ the VIP model packages, recmodel/ the
 * route results' models, hmcode/ the HM code decoder's files.
 * In preview mode a resource is always fetched again.
 * Failure codes: "1" network, "2" md5, "3" unzip; a download over its timeout reports resourceTimeout.
 * The callbacks are made on the main thread (the callers update their views from them).
 */
public class ARResourceCenter {
    private static final String TAG = "ARResourceCenter";
    public static final String SERVER_PROPERTY = "ar.resource.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8686/arres";
    public static final String FAIL_NETWORK = "1";
    public static final String FAIL_MD5 = "2";
    public static final String FAIL_UNZIP = "3";

    /**
     * There is a single shared instance, so setup changes its state for every caller.
     */
    private static final ARResourceCenter INSTANCE = new ARResourceCenter();
    /**
     * A cached pool gives each download or unpack its own thread when none is idle, so tasks run
     * in parallel without queueing.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final AtomicInteger taskIds = new AtomicInteger();
    /**
     * These fields are volatile because worker threads read them while other threads may call
     * setup or destroy.
     */
    private volatile boolean preview;
    private volatile String biz;
    private volatile String recSource;
    private volatile ErrorCallback errorCallback;

    public interface ARResourceCallback {
        void resourceReady(String path, boolean isCache);

        void resourceDownloading(double progress);

        void resourceFailure(String resId, String failCode, Object... extras);

        void resourceTimeout();
    }

    public interface ParUnpackCallback {
        void onParUnpacked(boolean success, ParBundle parBundle, String unPackDir);
    }

    public static ARResourceCenter getInstance() {
        return INSTANCE;
    }

    /**
     * biz and recSource are only attached to failure reports, and preview bypasses the cache check
     * in download.
     */
    public void setup(boolean preview, String biz, String recSource, ErrorCallback errorCallback) {
        this.preview = preview;
        this.biz = biz;
        this.recSource = recSource;
        this.errorCallback = errorCallback;
    }

    /**
     * Only the error callback is dropped; preview, biz and recSource keep their values, and queued
     * work still runs.
     */
    public void destroy() {
        errorCallback = null;
    }

    /** Starts the download of the request and returns its task id; the callback hears on a worker thread. */
    public String startDownload(final ARResDownloadReq req) {
        // Ids count up from ar-1 for the process; here the id is only logged and returned.
        final String taskId = "ar-" + taskIds.incrementAndGet();
        Logger.d(TAG, "startDownload " + taskId + ": " + req);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(req);
            }
        });
        return taskId;
    }

    private void download(ARResDownloadReq req) {
        // Wrapping once here means every callback below, including the cache hit, reaches the
        // caller on the main thread.
        ARResourceCallback callback = req.callback == null ? null : new MainThreadCallback(req.callback);
        // An empty cloud id or a missing application context is reported as a network failure
        // before any file work.
        if (TextUtils.isEmpty(req.cloudId) || getRootDirPath() == null) {
            fail(callback, req.cloudId, FAIL_NETWORK);
            return;
        }
        String target;
        // Without extractDir, an unzip target is recmodel/<cloudId> and a plain file is
        // res/<cloudId>; for example, cloud id "abc" not unzipped lands at
        // files/arplatform/res/abc.
        if (req.unzipOnDownload) {
            target = req.extractDir != null ? req.extractDir : buildRecModelExtractPath(req.cloudId);
        } else {
            target = req.extractDir != null ? req.extractDir : new File(dir("res"), req.cloudId).getAbsolutePath();
        }
        File targetFile = new File(target);
        // Preview skips this check, so the server copy is always fetched; otherwise a ready target
        // is reported with isCache true and nothing is downloaded.
        if (!preview && isReady(req, targetFile)) {
            if (callback != null) {
                callback.resourceReady(target, true);
            }
            return;
        }
        long start = System.currentTimeMillis();
        // The thread id in the temp name keeps two concurrent downloads of the same cloud id from
        // writing to one .part file.
        File tmp = new File(dir("tmp_download"), req.cloudId + "-" + Thread.currentThread().getId() + ".part");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(server() + "/" + req.cloudId).openConnection();
            // The connect timeout is 10 s; the read timeout is the request's timeout, or 30 s when
            // that is zero or less.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(req.timeout > 0 ? req.timeout : 30000);
            // Any status other than 200 is reported as a network failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.e(TAG, "download " + req.cloudId + ": HTTP " + conn.getResponseCode());
                conn.disconnect();
                fail(callback, req.cloudId, FAIL_NETWORK);
                return;
            }
            // The content length is -1 when the server does not send it, and then no progress is
            // reported.
            long total = conn.getContentLengthLong();
            long read = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    read += n;
                    // The overall timeout counts from before the connection was opened and is
                    // checked after each chunk. For example, with a 5000 ms timeout, a transfer
                    // still running at 5.2 s deletes the part file and reports resourceTimeout
                    // instead of a failure, so errorCallback hears nothing.
                    if (req.timeout > 0 && System.currentTimeMillis() - start > req.timeout) {
                        Logger.e(TAG, "download " + req.cloudId + " timed out");
                        tmp.delete();
                        if (callback != null) {
                            callback.resourceTimeout();
                        }
                        return;
                    }
                    // Progress is a percentage posted once per chunk; for example, 4096 of 16384
                    // bytes gives 25.0.
                    if (callback != null && total > 0) {
                        callback.resourceDownloading(read * 100.0 / total);
                    }
                }
            }
        } catch (Exception e) {
            // Any I/O or URL error, including a read timeout from the connection, lands here as a
            // network failure rather than as resourceTimeout.
            Logger.e(TAG, "download " + req.cloudId + " failed", e);
            tmp.delete();
            fail(callback, req.cloudId, FAIL_NETWORK);
            return;
        }
        // An empty md5 skips verification, and the comparison ignores case.
        if (!TextUtils.isEmpty(req.md5) && !req.md5.equalsIgnoreCase(Md5Utils.genFileMd5sum(tmp))) {
            Logger.e(TAG, "md5 of " + req.cloudId + " does not match " + req.md5);
            tmp.delete();
            fail(callback, req.cloudId, FAIL_MD5);
            return;
        }
        if (req.unzipOnDownload) {
            boolean unzipped;
            // The target folder is created before unzipping, and an exception while unzipping
            // counts the same as a false result.
            try (InputStream in = new FileInputStream(tmp)) {
                targetFile.mkdirs();
                unzipped = FileUtil.unzip(in, target);
            } catch (Exception e) {
                unzipped = false;
            }
            // The part file is removed whether or not the unzip succeeded.
            tmp.delete();
            if (!unzipped) {
                fail(callback, req.cloudId, FAIL_UNZIP);
                return;
            }
            // The .md5 file written into the folder is what isReady compares later; without an md5
            // none is written, and isReady then accepts any non-empty folder.
            if (!TextUtils.isEmpty(req.md5)) {
                FileUtil.saveByte(new File(target, ".md5").getAbsolutePath(), req.md5.getBytes(), req.md5.length());
            }
        } else {
            // Any existing file at the target is deleted first so the rename can take its place; a
            // failed rename is reported as a network failure.
            targetFile.getParentFile().mkdirs();
            targetFile.delete();
            if (!tmp.renameTo(targetFile)) {
                fail(callback, req.cloudId, FAIL_NETWORK);
                return;
            }
        }
        Logger.d(TAG, "downloaded " + req.cloudId + " to " + target);
        if (callback != null) {
            callback.resourceReady(target, false);
        }
    }

    /** A kept file is ready when its md5 matches; an unzipped folder when it holds the md5 it was unzipped for. */
    private boolean isReady(ARResDownloadReq req, File target) {
        if (!target.exists()) {
            return false;
        }
        // For unzipped resources the folder is not rehashed: the recorded .md5 is trimmed and
        // compared, and a missing record (null) never matches a non-empty md5.
        if (req.unzipOnDownload) {
            if (!target.isDirectory() || FileUtil.isEmptyDir(target.getAbsolutePath())) {
                return false;
            }
            String kept = FileUtil.readFile(new File(target, ".md5").getAbsolutePath());
            return TextUtils.isEmpty(req.md5) || req.md5.equalsIgnoreCase(kept == null ? null : kept.trim());
        }
        // A kept file is rehashed on every check, so each cache hit reads the whole file.
        return target.isFile() && (TextUtils.isEmpty(req.md5) || req.md5.equalsIgnoreCase(Md5Utils.genFileMd5sum(target)));
    }

    private void fail(ARResourceCallback callback, String cloudId, String code) {
        // The callback is read once into a local so that a concurrent destroy cannot null it
        // between the check and the call.
        ErrorCallback errors = errorCallback;
        if (errors != null) {
            // The extras passed are cloudId, code, biz and recSource, in that order.
            errors.onError("ar_resource_download_error", cloudId, code, biz, recSource);
        }
        if (callback != null) {
            // The request's callback gets only the id and the code, with no extras.
            callback.resourceFailure(cloudId, code);
        }
    }

    /** Hands each call on to the main thread. */
    private static final class MainThreadCallback implements ARResourceCallback {
        private final ARResourceCallback callback;
        /**
         * The handler is built on the main looper, so this wrapper can be created on a worker
         * thread and still post to the UI thread.
         */
        private final Handler main = new Handler(Looper.getMainLooper());

        MainThreadCallback(ARResourceCallback callback) {
            this.callback = callback;
        }

        @Override
        public void resourceReady(final String path, final boolean isCache) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.resourceReady(path, isCache);
                }
            });
        }

        @Override
        public void resourceDownloading(final double progress) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.resourceDownloading(progress);
                }
            });
        }

        @Override
        public void resourceFailure(final String resId, final String failCode, final Object... extras) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.resourceFailure(resId, failCode, extras);
                }
            });
        }

        @Override
        public void resourceTimeout() {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.resourceTimeout();
                }
            });
        }
    }

    private static String server() {
        // The property is read on each download, so a change takes effect with the next request.
        return System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER);
    }

    public boolean isRouteResDownloaded(String cloudId) {
        String root = getRootDirPath();
        // This only checks for a file under res/; a resource unzipped or given an extractDir is
        // not seen, and no md5 is checked.
        return root != null && !TextUtils.isEmpty(cloudId) && new File(dir("res"), cloudId).isFile();
    }

    public String buildParResourceUnpackPath(String cloudId) {
        return new File(dir("unpack"), cloudId).getAbsolutePath();
    }

    public String buildRecModelExtractPath(String cloudId) {
        return new File(dir("recmodel"), cloudId).getAbsolutePath();
    }

    /** Loads the PAR file and unpacks it into outDir (on a worker thread; the callback on the main thread); a failure deletes the file. */
    public void unpackParBundle(final String cloudId, final String filePath, final String outDir, final ParUnpackCallback callback,
                                final boolean excInMem, final boolean excJS) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final ParBundle bundle = ParUtils.load(filePath);
                // success needs both a loaded bundle and a successful unpack; on failure the
                // callback gets a null dir, and the bundle may be null too.
                final boolean success = bundle != null && ParUtils.unpack(bundle, outDir, excInMem, excJS);
                if (!success) {
                    Logger.e(TAG, "unpack of " + cloudId + " failed");
                    ErrorCallback errors = errorCallback;
                    if (errors != null) {
                        errors.onError(K.PAR_UNPACK_ERROR, cloudId);
                    }
                    // A failed unpack removes both the PAR file and its unpack folder, so isReady
                    // no longer finds it and the next request downloads it again.
                    deleteParResource(cloudId);
                }
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onParUnpacked(success, bundle, success ? outDir : null);
                        }
                    });
                }
            }
        });
    }

    public void deleteParResource(String cloudId) {
        if (TextUtils.isEmpty(cloudId) || getRootDirPath() == null) {
            return;
        }
        FileUtil.deleteFile(new File(dir("res"), cloudId));
        FileUtil.deleteDir(new File(dir("unpack"), cloudId), true);
    }

    /** Removes what earlier versions left: the downloaded models and unpacked scenes. */
    public void cleanUpLegacyResources() {
        if (getRootDirPath() == null) {
            return;
        }
        // Clears recmodel/, unpack/ and tmp_download/; res/, model/, mega/ and hmcode/ are left as
        // they are.
        FileUtil.deleteDir(dir("recmodel"), false);
        FileUtil.deleteDir(dir("unpack"), false);
        FileUtil.deleteDir(dir("tmp_download"), false);
    }

    public String getRootDirPath() {
        // Returns null when the application context is unavailable; the public path helpers check
        // this before calling dir.
        Context context = AlipayApplication.getInstance().getApplicationContext();
        if (context == null) {
            return null;
        }
        File root = new File(context.getFilesDir(), "arplatform");
        // Every call creates the folder if needed, so the returned path exists whenever mkdirs
        // succeeds.
        root.mkdirs();
        return root.getAbsolutePath();
    }

    public String getBaseRecModelPath() {
        return getRootDirPath() == null ? null : dir("model").getAbsolutePath();
    }

    public String getBaseMegaRecModelPath() {
        return getRootDirPath() == null ? null : dir("mega").getAbsolutePath();
    }

    public String getHmCodeBasePath() {
        return getRootDirPath() == null ? null : dir("hmcode").getAbsolutePath();
    }

    /** The model folders that hold no VIP package: each folder under model/. */
    public File[] getNonVipDirList() {
        String base = getBaseRecModelPath();
        // Only direct subfolders of model/ are listed; the result is null when the root is
        // unavailable or the listing fails.
        return base == null ? null : new File(base).listFiles(File::isDirectory);
    }

    private File dir(String name) {
        // Like the root, each named subfolder is created on first use, so even a query such as
        // isRouteResDownloaded creates it.
        File dir = new File(getRootDirPath(), name);
        dir.mkdirs();
        return dir;
    }
}
