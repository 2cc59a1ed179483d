/*
 * Implements the engine's network transport with plain `java.net` connections that use 10-second
 * connect and read timeouts. `httpRequest` returns a response carrying the live stream, status and
 * headers, or null on any throwable. `addDownload` first resolves a file name and verifies, by
 * canonical path, that the target stays inside the download directory. It then reports an existing
 * file as finished, or creates the file and copies the body in 1024-byte chunks. Failures reach
 * the callback with code 1 if the copy breaks, where the partial file is removed. They use code 2
 * with a null path for anything earlier, such as a bad URL, connection error or rejected path.
 */
package com.mpaas.mriver.integration.proxy;

import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadCallback;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public class NebulaTransportService implements RVTransportService {
    @Override
    public RVHttpResponse httpRequest(RVHttpRequest req) {
        try{
            String downloadUrl = req.getUrl();
            URL url = new URL(downloadUrl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(10000);
            httpURLConnection.setReadTimeout(10000);
            // `HttpURLConnection` throws here for error statuses of 400 and above. That lands in
            // the catch below, so callers get null rather than a response with such a status.
            InputStream inputStream = httpURLConnection.getInputStream();

            RVHttpResponse response = new RVHttpResponse();

            // the stream is handed to the caller, who has to close it
            response.setResStream(inputStream);
            response.setStatusCode(httpURLConnection.getResponseCode());
            response.setHeaders(httpURLConnection.getHeaderFields());
            return response;
        }catch (Throwable e) {
            RVLogger.e("AriverInt:NebulaTransportService", "download app exception." + e);
        }
        return null;
    }

    @Override
    public void addDownload(RVDownloadRequest rvDownloadRequest, RVDownloadCallback rvDownloadCallback) {
        InputStream inputStream = null;
        try {
            String downloadUrl = rvDownloadRequest.getDownloadUrl();
            URL url = new URL(downloadUrl);
            URLConnection conn = url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            inputStream = conn.getInputStream();

            String fileName = rvDownloadRequest.getDownloadFileName();
            // Without a name, the part of the URL from its last slash is used, so
            // ".../pkg/app.zip" gives "/app.zip". A given name "a.zip" becomes "/a.zip". A URL
            // with no slash makes `substring(-1)` throw, which is reported as code 2.
            if (fileName == null || "".equals(fileName.trim())) {
                fileName = rvDownloadRequest.getDownloadUrl().substring(rvDownloadRequest.getDownloadUrl().lastIndexOf("/"));
            } else {
                fileName = "/" + fileName;
            }
            String path = FileUtils.combinePath(rvDownloadRequest.getDownloadDir(), fileName);
            RVLogger.d("AriverInt:NebulaTransportService", "path:" + path);
            // A name containing ".." could otherwise resolve outside the download directory. Such
            // a path is rejected with an exception that becomes an `onFailed` call with code 2.
            if (!isInsideDir(rvDownloadRequest.getDownloadDir(), path)) {
                throw new IOException("download path outside download dir: " + path);
            }
            if(FileUtils.exists(new File(path))){// an existing file is reported as finished without downloading again
                rvDownloadCallback.onFinish(path);
            }else if(FileUtils.create(path)){
                FileOutputStream fileOutputStream = null;
                // The buffer taken from `IOUtils` is handed back in the finally block whether the
                // copy succeeds or fails.
                byte[] buf = IOUtils.getBuf(1024);
                try{
                    fileOutputStream = new FileOutputStream(path);
                    while(true) {
                        int len = inputStream.read(buf);
                        if (len == -1) {
                            break;
                        }
                        fileOutputStream.write(buf, 0, len);
                    }
                    // Reached only after `read` returns -1, so `onFinish` reports a complete file.
                    rvDownloadCallback.onFinish(path);
                }catch (Exception e){
                    RVLogger.e("AriverInt:NebulaTransportService", "input error" + e);
                    // The partial file is closed and deleted so that a later call does not find it
                    // and report it finished through the `exists` branch.
                    IOUtils.closeQuietly(fileOutputStream);
                    new File(path).delete();
                    rvDownloadCallback.onFailed(path, 1, e.getMessage());
                }finally {
                    IOUtils.returnBuf(buf);
                    IOUtils.closeQuietly(fileOutputStream);
                    IOUtils.closeQuietly(inputStream);
                }
            }else{
                throw new IOException("create download file failed: " + path);
            }
        }catch (Throwable e){
            RVLogger.e("AriverInt:NebulaTransportService", "download app exception." + e);
            // Copy errors are handled inside and report code 1 with the path. This branch covers
            // everything else, including URL parsing, connecting, path rejection and file
            // creation, and reports code 2 with no path.
            rvDownloadCallback.onFailed(null, 2, e.getMessage());
        }finally {
            IOUtils.closeQuietly(inputStream);
        }
    }

    /**
     * A null or empty directory imposes no restriction. The separator appended to the base stops
     * sibling directories from matching: with base "/d/app", the path "/d/app2/x" fails the prefix
     * "/d/app/". A target equal to the base itself is also rejected.
     */
    private static boolean isInsideDir(String dir, String path) throws IOException {
        if (dir == null || dir.length() == 0) {
            return true;
        }
        String base = new File(dir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }
}
