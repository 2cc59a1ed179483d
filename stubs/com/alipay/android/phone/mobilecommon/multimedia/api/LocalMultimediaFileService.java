// Stand-in for the multimedia framework's file services over local files: the cache is a folder of the app
// (files/apmcache, one file a key, with its extra beside it), uploads PUT to and downloads fetch "<server>/<cloudId>" from the
// file server whose address is the system property "multimedia.file.server" (default http://127.0.0.1:8687),
// a working replacement on this machine (esports.media.MediaFileServer).
package com.alipay.android.phone.mobilecommon.multimedia.api;

import android.os.Bundle;

import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.api.transfer.APMFileService;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileUploadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheRecord;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APCacheReq;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.xmedia.common.biz.utils.MD5Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class LocalMultimediaFileService implements MultimediaFileService, APMFileService {
    public static final String SERVER_PROPERTY = "multimedia.file.server";

    public static String serverUrl() {
        return System.getProperty(SERVER_PROPERTY, "http://127.0.0.1:8687");
    }

    private File cacheDir() {
        File dir = new File(LauncherApplicationAgent.getInstance().getApplicationContext().getFilesDir(), "apmcache");
        dir.mkdirs();
        return dir;
    }

    private File cacheFile(String key) {
        return new File(cacheDir(), MD5Utils.getMD5String(key));
    }

    @Override
    public APFileQueryResult queryCacheFile(String key) {
        APFileQueryResult result = new APFileQueryResult();
        File file = cacheFile(key);
        result.success = file.isFile();
        result.path = result.success ? file.getAbsolutePath() : null;
        return result;
    }

    @Override
    public APCacheRecord queryCacheRecord(String key) {
        File file = cacheFile(key);
        if (!file.isFile()) {
            return null;
        }
        APCacheRecord record = new APCacheRecord();
        record.key = key;
        record.path = file.getAbsolutePath();
        File extra = new File(file.getPath() + ".extra");
        try {
            record.extra = extra.isFile() ? new String(Files.readAllBytes(extra.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            record.extra = null;
        }
        return record;
    }

    @Override
    public synchronized boolean saveToCache(APCacheReq req) {
        File file = cacheFile(req.cloudId);
        try {
            if (!new File(req.srcPath).getCanonicalPath().equals(file.getCanonicalPath())) {
                Files.copy(new File(req.srcPath).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            if (req.extra != null) {
                Files.write(new File(file.getPath() + ".extra").toPath(), req.extra.getBytes(StandardCharsets.UTF_8));
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public synchronized boolean deleteFileCache(String key) {
        File file = cacheFile(key);
        new File(file.getPath() + ".extra").delete();
        return file.delete();
    }

    @Override
    public String buildUrl(String fileId, Bundle extra) {
        return serverUrl() + "/" + fileId;
    }

    @Override
    public APMultimediaTaskModel upLoad(final APFileReq req, final APFileUploadCallback callback) {
        final APMultimediaTaskModel task = new APMultimediaTaskModel(null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(req, task, callback);
            }
        }, "apm-upload").start();
        return task;
    }

    @Override
    public APMultimediaTaskModel upLoad(APFileReq req, APFileUploadCallback callback, String business) {
        return upLoad(req, callback);
    }

    /** Uploads run to their end here: a cancel is only logged. */
    @Override
    public void cancelUp(String taskId) {
        android.util.Log.i("LocalMultimediaFileService", "cancel upload " + taskId);
    }

    @Override
    public APFileUploadRsp upLoadSync(APFileReq req, APFileUploadCallback callback) {
        return upload(req, new APMultimediaTaskModel(null), callback);
    }

    /** PUTs the data (or the file) to "<server>/<md5 of the data>"; that md5 is the cloud id. */
    private APFileUploadRsp upload(APFileReq req, APMultimediaTaskModel task, APFileUploadCallback callback) {
        if (callback != null) {
            callback.onUploadStart(task);
        }
        APFileUploadRsp rsp;
        try {
            byte[] data = req.getUploadData() != null ? req.getUploadData()
                    : Files.readAllBytes(new File(req.getUploadIdentifier() != null ? req.getUploadIdentifier() : req.getSavePath()).toPath());
            rsp = put(data);
            task.setCloudId(rsp.getCloudId());
            req.setCloudId(rsp.getCloudId());
            rsp.setFileReq(req);
        } catch (IOException | RuntimeException e) {
            rsp = new APFileUploadRsp(APFileDownloadRsp.CODE_ERR_EXCEPTION, null);
        }
        if (callback != null) {
            if (rsp.getRetCode() == 0) {
                callback.onUploadFinished(task, rsp);
            } else {
                callback.onUploadError(task, rsp);
            }
        }
        return rsp;
    }

    /** Sends the bytes to the file server; its answer headers "x-*" come back as the extras. */
    public static APFileUploadRsp put(byte[] data) throws IOException {
        String cloudId = org.apache.commons.codec.digest.DigestUtils.md5Hex(data);
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl() + "/" + cloudId).openConnection();
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(data);
        }
        int code = connection.getResponseCode();
        APFileUploadRsp rsp = new APFileUploadRsp(code == 200 || code == 201 ? 0 : APFileDownloadRsp.CODE_ERR_HTTP, cloudId);
        for (java.util.Map.Entry<String, java.util.List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null && header.getKey().toLowerCase().startsWith("x-")) {
                rsp.putExtra(header.getKey().toLowerCase(), header.getValue().get(0));
            }
        }
        connection.disconnect();
        return rsp;
    }

    @Override
    public APMultimediaTaskModel downLoad(final APFileReq req, final APFileDownCallback callback, String businessId) {
        final APMultimediaTaskModel task = new APMultimediaTaskModel(req.getCloudId());
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(req, task, callback);
            }
        }, "apm-download").start();
        return task;
    }

    @Override
    public APFileUploadRsp upLoadSync(APFileReq req, APFileUploadCallback callback, String business) {
        return upLoadSync(req, callback);
    }

    @Override
    public APFileDownloadRsp downLoadSync(APFileReq req, APFileDownCallback callback, String business) {
        return download(req, new APMultimediaTaskModel(req.getCloudId()), callback);
    }

    /** Downloads here run to their end: there is nothing to cancel. */
    @Override
    public void cancelLoad(String taskId) {
    }

    private APFileDownloadRsp download(APFileReq req, APMultimediaTaskModel task, APFileDownCallback callback) {
        if (callback != null) {
            callback.onDownloadStart(task);
        }
        File file = cacheFile(req.getCloudId());
        File part = new File(file.getPath() + ".part");
        APFileDownloadRsp rsp;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(buildUrl(req.getCloudId(), null)).openConnection();
            int code = connection.getResponseCode();
            if (code != 200) {
                rsp = new APFileDownloadRsp(APFileDownloadRsp.CODE_ERR_HTTP, "http " + code, null);
            } else {
                long total = connection.getContentLengthLong();
                long done = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[16384];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        done += n;
                        if (callback != null && total > 0) {
                            callback.onDownloadProgress(task, (int) (done * 100 / total), done, total);
                        }
                    }
                }
                Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                task.setDestPath(file.getAbsolutePath());
                rsp = new APFileDownloadRsp(APFileDownloadRsp.CODE_SUCCESS, "ok", file.getAbsolutePath());
            }
            connection.disconnect();
        } catch (IOException e) {
            part.delete();
            rsp = new APFileDownloadRsp(APFileDownloadRsp.CODE_ERR_EXCEPTION, String.valueOf(e), null);
        }
        if (callback == null) {
            return rsp;
        }
        if (rsp.getRetCode() == APFileDownloadRsp.CODE_SUCCESS) {
            callback.onDownloadFinished(task, rsp);
        } else {
            callback.onDownloadError(task, rsp);
        }
        return rsp;
    }
}
