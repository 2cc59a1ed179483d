/*
 * Serves the mini-program download bridge calls. A url is either fetched over HTTP into a per-app,
 * per-user temp file, or, when it does not start with "http", decoded as a base64 image and saved
 * as PNG. Either way the caller gets back tempFilePath and apFilePath, or an error object with
 * code 12. While bytes arrive, downloadTaskStateChange events go to the page's render, but only
 * for calls that carry a task id. Each download with an id registers a DownloadFileHandle in a
 * shared concurrent map, and operateDownloadTask looks it up there to raise the abort flag that
 * the copy loop checks between reads.
 */
package com.mpaas.mriver.jsapi.network;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.commonability.file.AOMPFileTinyAppUtils;
import com.alibaba.ariver.commonability.file.FileCache;
import com.alibaba.ariver.commonability.file.H5ResourceHandlerUtil;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingRequest;
import com.alibaba.ariver.engine.api.point.network.WebResourceResponseHandlePoint;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.extension.bridge.SimpleBridgeExtension;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.base.util.H5ImageUtil;
import com.mpaas.mriver.base.util.MREngineUtils;
import com.mpaas.mriver.jsapi.storage.ConfigCenter;
import com.mpaas.mriver.jsapi.util.MRCookieUtil;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
public class FileDownloadBridgeExtension extends SimpleBridgeExtension {

    /**
     * Keyed by the task id string. It is written by the IO thread running downloadToTempFile and
     * read by operateDownloadTask from another call, hence the concurrent map. A second download
     * with the same id replaces the first entry, so a cancel then reaches only the newest one.
     */
    private Map<String, DownloadFileHandle> downloadHandles = new ConcurrentHashMap<>();

    /**
     * Routes by url shape: an empty url gets INVALID_PARAM, anything not starting with "http"
     * (which also covers https) is treated as base64 image data, and the rest go to the network
     * download. Each branch answers through callback itself. Annotated to run on the IO executor,
     * where the blocking network copy takes place.
     */
    @ActionFilter
    @ThreadType(ExecutorType.IO)
    public void downloadFile(@BindingParam(value = "url", required = true) String url,
                             @BindingParam(value = "downloadTaskId") int downloadTaskIdInt,
                             @BindingRequest JSONObject request, @BindingCallback BridgeCallback callback, @BindingNode(Page.class) final Page page) {
                //downloadTaskId字段是传入的任务ID，用于可能的任务取消
        String downloadTaskId = "";
        try {
            // The int parameter becomes the string key used both for the handle map and in
            // progress events.
            downloadTaskId = String.valueOf(downloadTaskIdInt);
        } catch (Throwable t) {
            RVLogger.e("FileDownloadBridgeExten", t);
        }

        RVLogger.d("FileDownloadBridgeExten", "downloadFile, url is " + url);
        RVLogger.d("FileDownloadBridgeExten", "downloadFile, downloadTaskId is " + downloadTaskId);
        if (TextUtils.isEmpty(url)) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
        } else if (!url.startsWith("http")) {
            // image base64
            saveBase64Image(downloadTaskId, url, callback, page);
        } else {
            downloadToTempFile(downloadTaskId, url, page, request, callback);
        }
    }

    @ActionFilter
    @AutoCallback
    public BridgeResponse operateDownloadTask(@BindingParam(value = "downloadTaskId", required = true) String downloadTaskId) {
        // Cancelling an unknown or already finished id does nothing and still reports SUCCESS.
        // Cancelling only sets the flag, so the running loop stops before its next read and its
        // finally block deletes the partial file.
        DownloadFileHandle downloadHandle = downloadHandles.get(downloadTaskId);
        if (downloadHandle != null) {
            downloadHandle.cancel();
        }
        return BridgeResponse.SUCCESS;
    }

    /**
     * 下载文件过程进度通知
     *
     * @param downloadTaskId         下载任务ID，JSAPI调用时传入，如果为空就不通知
     * @param totalBytesWritten         已经下载的大小
     * @param totalBytesExpectedToWrite 下载总大小
     */
    private static void notifyDownloadProgress(String downloadTaskId, Page page, long totalBytesWritten, long totalBytesExpectedToWrite) {
        if (TextUtils.isEmpty(downloadTaskId)) {
            RVLogger.d("FileDownloadBridgeExten", "empty task id, won't notify progress change.");
            return;
        }
        // For 512 of 2048 bytes the event carries progress 25. When the expected total is 0 or -1,
        // the raw byte counts are still sent, with progress 0.
        JSONObject timedUpdatesParams = new JSONObject();
        timedUpdatesParams.put("downloadTaskId", downloadTaskId);
        // The progress field is the percentage of expected bytes written, or 0 when the total is unknown.
        timedUpdatesParams.put("progress", totalBytesExpectedToWrite > 0
                ? Math.round((float) totalBytesWritten / totalBytesExpectedToWrite * 100) : 0);
        timedUpdatesParams.put("totalBytesWritten", totalBytesWritten);
        timedUpdatesParams.put("totalBytesExpectedToWrite", totalBytesExpectedToWrite);
        MREngineUtils.sendToRender(page.getRender(), "downloadTaskStateChange", timedUpdatesParams, null);
    }

    private static void saveBase64Image(String downloadTaskId, String url, BridgeCallback callback, Page page) {
        RVLogger.d("FileDownloadBridgeExten", "url type is base64");
        JSONObject bitmapResObj = new JSONObject();
        String ext = "png";
        Bitmap bitmap = null;
        // Parse failures are only logged; the default "png" extension stays, and a null bitmap is
        // answered with INVALID_PARAM below.
        try {
            ext = H5ImageUtil.getExtensionFromBase64(url);
            bitmap = H5ImageUtil.base64ToBitmap(url);
        } catch (Exception e) {
            RVLogger.e("FileDownloadBridgeExten", e);
        }

        if (bitmap == null) {
            callback.sendBridgeResponse(BridgeResponse.INVALID_PARAM);
            return;
        }
        FileCache downloadFileCache = new FileCache(MRAppUtil.getAppContext(),page.getApp().getAppId(), MRAccountUtil.getUserId());
        // The path is computed by FileCache from the whole data url and the extension, in the same
        // per-app, per-user cache that network downloads use; the extension only shapes the file
        // name.
        String filePath = downloadFileCache.getTempPath(MRAppUtil.getAppContext(), url, ext);
        try {
            boolean result = FileUtils.create(filePath, true);
            if (result) {
                // The bitmap is always re-encoded as PNG, whatever format the data declared.
                H5ImageUtil.writeImage(bitmap, Bitmap.CompressFormat.PNG, filePath);
                long totalBytes = 0;
                if (bitmap != null) {
                    // The reported size is the decoded pixel buffer, not the written file: a 100
                    // by 50 ARGB_8888 bitmap has 400 row bytes, giving 20000. The single event
                    // reports this as both written and expected, so it shows 100 percent.
                    totalBytes = bitmap.getRowBytes() * bitmap.getHeight();
                }
                notifyDownloadProgress(downloadTaskId, page, totalBytes, totalBytes);
                String encodeFilePath = AOMPFileTinyAppUtils.encodeToLocalId(filePath);
                String apFilePath = H5ResourceHandlerUtil.localIdToUrl(encodeFilePath, "image");
                bitmapResObj.put("tempFilePath", filePath);
                bitmapResObj.put("apFilePath", apFilePath);
            }
        } catch (Throwable e) {
            RVLogger.e("FileDownloadBridgeExten", e);
        }

        // An empty object means FileUtils.create returned false or writing threw, so the caller
        // gets error 12 instead; exactly one response is sent on every path past the bitmap check.
        if (bitmapResObj.size() == 0) {
            bitmapResObj.put("error", 12);
            bitmapResObj.put("errorMessage", "保存失败");
        }
        callback.sendJSONResponse(bitmapResObj);
    }

    // 如果本地有缓存直接读取返回
    private static boolean useCachedDownload(String url, BridgeCallback callback, Page page) {
        // Caching stays on unless the config value is exactly "false"; an empty or missing value
        // keeps it enabled.
        String enableDownloadCache = RVProxy.get(RVConfigService.class).getConfig("enable_download_file_cache", "");
        if (TextUtils.equals("false", enableDownloadCache)) {
            return false;
        }

        String extension = FileUtils.getFileExtensionFromUrl(url);

        FileCache downloadFileCache = new FileCache(
                MRAppUtil.getAppContext(),
                page.getApp().getAppId(), MRAccountUtil.getUserId());
        // The path comes from the url and the extension parsed from the url. A hit needs a file at
        // that same path, and an empty file counts as a miss, so the download proceeds.
        String tempPath = downloadFileCache.getTempPath(
                MRAppUtil.getAppContext(), url, TextUtils.isEmpty(extension) ? "" : extension);
        File file = new File(tempPath);

        String mimeType = FileUtils.getMimeType(url);
        // The type derived from the url's mime type picks the kind of apFilePath built from the
        // local id.
        String type = AOMPFileTinyAppUtils.getTypeFromMimeType(mimeType);

        boolean cached = (FileUtils.exists(file) && file.length() > 0);
        if (cached) {
            String encodedId = AOMPFileTinyAppUtils.encodeToLocalId(tempPath);
            String apFilePath = H5ResourceHandlerUtil.localIdToUrl(encodedId, type);
            JSONObject response = new JSONObject();
            response.put("tempFilePath", tempPath);
            response.put("apFilePath", apFilePath);

            // send the downloaded file and callback
            callback.sendJSONResponse(response);
            // Returning true tells downloadToTempFile that callback has already been answered, so
            // it must neither connect nor respond again.
            return true;
        }
        return false;
    }

    private static void applyRequestHeaders(String url, HttpURLConnection conn, JSONObject request) {
        // Cookies stored for this url are sent first. Headers from the request's "header" object
        // are then added with addRequestProperty, which appends rather than replaces, so a
        // caller-supplied Cookie becomes an extra value.
        String cookie = MRCookieUtil.getCookie(url);
        if (!TextUtils.isEmpty(cookie)) {
            conn.addRequestProperty("Cookie", cookie);
        }

        // Any failure while reading the header object stops adding headers without failing the
        // download; entries already added remain.
        try {
            JSONObject headerJSON = request.getJSONObject("header");
            if (headerJSON != null && headerJSON.size() > 0) {
                Set<String> keySet = headerJSON.keySet();
                for (String key : keySet) {
                    String value = headerJSON.getString(key);
                    conn.addRequestProperty(key, value);
                }
            }
        } catch (Exception ex) {
        }
    }

    private void downloadToTempFile(String downloadTaskId, final String url, Page page, JSONObject request, BridgeCallback callback) {
        if (useCachedDownload(url, callback, page)) {
            return;
        }

        HttpURLConnection conn = null;
        InputStream responseStream = null;
        FileOutputStream fout = null;
        boolean downloaded = false;
        String tempPath = null;
        String type = "";
        String extension = "";
        // The handle exists even without a task id, so the abort check and the finally cleanup
        // work the same way. It is put in the map only when there is an id to cancel it by.
        DownloadFileHandle downloadHandle = new DownloadFileHandle();
        try {
            if (!TextUtils.isEmpty(downloadTaskId)) {
                //将任务ID存入缓存，用于后续取消任务
                downloadHandle.downloadTaskId = downloadTaskId;
                downloadHandles.put(downloadTaskId, downloadHandle);
            }
            String method = "GET";

            URL link = new URL(url);
            conn = (HttpURLConnection) link.openConnection();
            conn.setRequestMethod(method);
            // Only a 60 second read timeout is set; the connect timeout is left at the
            // connection's default.
            conn.setReadTimeout(60000);

            applyRequestHeaders(url, conn, request);

            conn.connect();

            // A status of 400 or above is rejected only when this config switch is on. The early
            // return still runs finally, which unregisters the handle; tempPath is still null, so
            // no file is touched.
            if (conn.getResponseCode() >= 400 && ConfigCenter.enableCheckDownloadUrl()) {
                sendErrorResponse(callback, "download failed");
                return;
            }

            // Decompression below also needs ConfigCenter.enableGZIP(); with it off, the gzip
            // bytes are saved as they arrived.
            boolean isGzipEncoded = "gzip".equalsIgnoreCase(conn.getContentEncoding());

            // When Content-Type is missing, the extension falls back to the url's own extension
            // and the type falls back to the url-derived mime type after the copy.
            String mimeType = conn.getContentType();
            if (!TextUtils.isEmpty(mimeType)) {
                type = AOMPFileTinyAppUtils.getTypeFromMimeType(mimeType);
                extension = getExtensionFromMimeType(mimeType);
            }

            // This is -1 when Content-Length is absent, for example with a chunked response.
            long totalBytes = conn.getContentLength();
            long downloadedBytes = 0;
            Map<String, List<String>>  headerFields = conn.getHeaderFields();

            // Every Set-Cookie value is stored for this url so later requests carry it. Names are
            // compared case-insensitively, and the null key that HttpURLConnection uses for the
            // status line never matches.
            for(String key:headerFields.keySet()){
                if("set-cookie".equalsIgnoreCase(key)){
                    List<String> cookies = headerFields.get(key);
                    for(String cookie:cookies){
                        MRCookieUtil.setCookie(url,cookie);
                        RVLogger.d("FileDownloadBridgeExten","insert cookie:"+cookie+" , for " +url);
                    }
                }
            }

            if (TextUtils.isEmpty(extension)) {
                extension = FileUtils.getFileExtensionFromUrl(url);
            }
            FileCache downloadFileCache = new FileCache(
                    MRAppUtil.getAppContext(),
                    page.getApp().getAppId(),
                    MRAccountUtil.getUserId());
            tempPath = downloadFileCache.getTempPath(MRAppUtil.getAppContext(), url, extension);
            downloadHandle.tempFilePath = tempPath;
            // The file is prepared before the stream opens it; FileOutputStream then truncates any
            // earlier content at that path.
            FileUtils.create(tempPath);
            File file = new File(tempPath);
            fout = new FileOutputStream(file);
            responseStream = conn.getInputStream();
            if (isGzipEncoded && ConfigCenter.enableGZIP()) {
                responseStream = new GZIPInputStream(responseStream);
            }
            if (totalBytes <= 0) { // chunked response
                totalBytes = responseStream.available();
            }
            // 1kb buffer
            byte[] buf = new byte[1024];
            int readCount;
            float lastProgress = 0;
            float progress = 0;
            // The abort flag is checked before every read, so a cancel takes effect within one 1
            // KB chunk. The volatile field makes the flag set by operateDownloadTask visible to
            // this thread.
            while (!downloadHandle.abort && (readCount = responseStream.read(buf)) != -1) {
                fout.write(buf, 0, readCount);
                // refresh total read bytes.
                downloadedBytes += readCount;
                downloadHandle.totalBytesWritten = downloadedBytes;
                downloadHandle.totalBytesExpectedToWrite = totalBytes;
                // chunked content-encoding may cause totalBytes equals -1
                if (totalBytes > 0) {
                    // With 204800 expected bytes, each 1024-byte chunk adds 0.5 percent. Chunk one
                    // rounds to 1 and notifies, chunk two still rounds to 1 and is skipped by the
                    // continue, and chunk three rounds to 2 and notifies. The chunk that makes
                    // written equal expected always notifies, and the skip comes after the write,
                    // so no data is lost. With an unknown total, progress stays 0 and every chunk
                    // sends an event.
                    progress = Math.round((float) downloadedBytes / totalBytes * 100);
                    // no effect if not actual updated
                    if (progress <= lastProgress && downloadHandle.totalBytesWritten != downloadHandle.totalBytesExpectedToWrite) {
                        continue;
                    }
                    lastProgress = progress;
                }
                downloadHandle.progress = progress;
                notifyDownloadProgress(downloadTaskId, page, downloadedBytes, totalBytes);
            }
            fout.flush();
            // Only a loop that was not aborted reaches the success response. An aborted download
            // sends nothing from here, and finally removes its file.
            if (!downloadHandle.abort) {
                String encodedId = AOMPFileTinyAppUtils.encodeToLocalId(tempPath);

                if(TextUtils.isEmpty(type)){
                    mimeType = FileUtils.getMimeType(url);
                    type = AOMPFileTinyAppUtils.getTypeFromMimeType(mimeType);
                }
                String apFilePath = H5ResourceHandlerUtil.localIdToUrl(encodedId, type);
                JSONObject result = new JSONObject();
                result.put("tempFilePath", tempPath);
                result.put("apFilePath", apFilePath);

                // Set before responding so that finally keeps the file. The existence check after
                // the response only feeds the log.
                downloaded = true;
                // send the downloaded file and callback
                callback.sendJSONResponse(result);
                boolean error = false;
                try {
                    error = !new File(tempPath).exists();
                    RVLogger.d("FileDownloadBridgeExten","tempPath:"+tempPath+";apFilePath:"+apFilePath+";error:"+error);
                }catch (Exception e){
                    RVLogger.d("FileDownloadBridgeExten","tempPath:"+tempPath+";apFilePath:"+apFilePath);
                }

            }
        } catch (Throwable t) {
            // Any failure, such as a malformed URL, a connection error or a write error, becomes
            // error 12 with the throwable's text. Since downloaded is still false, finally deletes
            // the file.
            RVLogger.e("FileDownloadBridgeExten", t);
            sendErrorResponse(callback, t.toString());
        } finally {
            IOUtils.closeQuietly(responseStream);
            IOUtils.closeQuietly(fout);
            // Runs after any return or throw in the try. This download's own handle is removed so
            // the id can be reused, and the streams are closed above before the partial file is deleted.
            downloadHandles.remove(downloadTaskId, downloadHandle);
            //如果是手动取消或失败的任务，删除下载缓存文件
            if (!downloaded) {
                try {
                    // A cancelled or failed download's file is deleted; a finished download's
                    // file stays at tempPath.
                    if (!TextUtils.isEmpty(tempPath)) {
                        File downloadFile = new File(tempPath);
                        downloadFile.delete();
                    }
                } catch (Throwable t) {
                    RVLogger.e("FileDownloadBridgeExten", t);
                }
            }
        }

        // Runs after finally, so the streams are closed and the file is complete. A successful
        // download whose type resolved to "image" is read back into memory and handed, with its
        // url, to the page's WebResourceResponseHandlePoint.
        if (downloaded && TextUtils.equals(type, "image") && !TextUtils.isEmpty(tempPath)) {
            JSONObject extraInfo = new JSONObject();
            WebResourceResponseHandlePoint handlePoint = ExtensionPoint.as(WebResourceResponseHandlePoint.class)
                    .node(page)
                    .create();
            handlePoint.onHandleResponse(url, false, false,
                    com.mpaas.mriver.jsapi.util.FileUtils.fileToByte(new File(tempPath)), "", extraInfo);
        }
    }

    /**
     * Returns null for empty input, and MimeTypeMap returns null for types it does not know, while
     * for example "image/png" maps to "png". downloadToTempFile treats an empty result as a cue to
     * use the url's extension.
     */
    public static String getExtensionFromMimeType(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }

    /**
     * Builds the same error 12 object used elsewhere, with the message only when one is given. A
     * null callback sends nothing.
     */
    private static void sendErrorResponse(BridgeCallback callback, String message) {
        if (callback != null) {
            JSONObject failResponse = new JSONObject();
            failResponse.put("error", 12);
            if (message != null) {
                failResponse.put("errorMessage", message);
            }
            callback.sendJSONResponse(failResponse);
        }
    }

    /**
     * Per-download state shared between the downloading thread and operateDownloadTask. abort is
     * volatile so the cancel is seen by the copy loop, while the byte counts and progress are
     * written by the loop as it runs.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverjsapi")
    private static class DownloadFileHandle {
        public volatile boolean abort = false;
        public String downloadTaskId;
        public String tempFilePath;
        public float progress;
        public long totalBytesWritten;
        public long totalBytesExpectedToWrite;

        final void cancel() {
            abort = true;
        }
    }

}
