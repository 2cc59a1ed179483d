/*
 * Serves GET requests from the local HTTP proxy by streaming a remote music file back to the
 * caller. It parses the query string into a build type, the real URL and an optional file id, then
 * opens a MusicFile at the byte offset from the Range header and returns it as a chunked 200 or
 * 206 response. Only one MusicFile is current at a time: each new request finishes the previous
 * one under mLockWrapper before replacing mCurrentFile, and getErrorCode, stopMusicFile and
 * release act on that shared field. Each failure path sets a result code on a
 * MusicDownloadBehavior, submits it and answers with a plain-text error.
 */
package com.alipay.multimedia.network;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.apxmmusic.MusicFile;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.common.logging.MusicDownloadBehavior;
import com.alipay.multimedia.excache.url.UrlBuilder;
import com.alipay.multimedia.excache.url.UrlUtils;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.MusicUtils;

import java.net.HttpURLConnection;
import java.util.Map;

import org.nanohttpd.protocols.http.IHTTPSession;
import org.nanohttpd.protocols.http.request.Method;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class AllCachedHttpHandler implements IMusicHttpHandler {

    private static final String      TAG     = "AllCachedHttpHandler";
    private static final MLog        logger  = MusicUtils.getPlayLogger(TAG);
    /**
     * The file being served now, or null. It is written only while mLockWrapper is held, and
     * volatile so other threads see the latest value.
     */
    private volatile MusicFile       mCurrentFile;
    /**
     * Guards the replacement and finishing of mCurrentFile. LockWrapper locks nothing when its
     * config switch is off.
     */
    private final LockWrapper        mLockWrapper;

    public AllCachedHttpHandler() {
        mCurrentFile = null;
        mLockWrapper = new LockWrapper();
    }

    @Override
    public Response handle(IHTTPSession session) {
        logger.i("serve start.url=" + session.getUri() + ",queryParameterString=" + session.getQueryParameterString()
                + ",header=" + session.getHeaders() + ",method=" + session.getMethod());

        MusicDownloadBehavior behavior = new MusicDownloadBehavior();

        Response response;
        // Any other method gets result 1 and a 500 response.
        if (Method.GET.equals(session.getMethod())) {
            String queryParameterString = session.getQueryParameterString();

            logger.i("serve.queryParameterString=" + queryParameterString);

            // The build type picks the UrlBuilder, and that builder parses both the real URL and
            // the file id from the same query string.
            ParseResult result = UrlUtils.parseBuildType(queryParameterString);
            if (!result.isSuccess()) {
                // 请求非法
                behavior.result = result.resultCode;
                // Each rejected request submits its behavior exactly once, carrying the parser's
                // result code.
                behavior.submit();
                return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", result.resultMsg);
            }

            int buildType = result.value;
            logger.d(">>>>buildType:" + buildType);

            UrlBuilder builder = UrlBuilder.create(buildType);

            result = builder.parseRealUrl(queryParameterString);
            if (!result.isSuccess()) {
                // 请求非法
                behavior.result = result.resultCode;
                behavior.submit();
                return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", result.resultMsg);
            }

            String realUrl = result.content;

            behavior.url = realUrl;

            String fileId = null;

            // The file id is optional: if it fails to parse, fileId stays null and the request
            // goes on.
            result = builder.parseFileId(queryParameterString);
            if (result.isSuccess()) {
                fileId = result.content;
                behavior.fileId = fileId;
            }

            try {
                // A malformed Range header throws here and is caught by the Throwable handler
                // below, which returns a 500.
                long rangeStart = parseRangeStart(session);
                logger.i("header end.queryParameterString=" + queryParameterString + ",realUrl=" + realUrl
                        + ",rangeStart=" + rangeStart + " , fileId = " + fileId);
                int status;
                long contentLength;
                String contentType;
                MusicFile musicFile;
                mLockWrapper.lock();
                try {
                    // Finishes the previous file before the new one is published. stopMusicFile
                    // locks the same ReentrantLock again, so its unlock only lowers the hold
                    // count, and this thread keeps the lock until the finally below.
                    stopMusicFile(null, false);
                    musicFile = new MusicFile(realUrl, fileId, rangeStart, behavior);
                    mCurrentFile = musicFile;

                    contentLength = musicFile.getContentLength();
                    contentType = musicFile.getContentType();
                    status = musicFile.getStatus();
                } finally {
                    mLockWrapper.unlock();
                }

                behavior.status = status;
                behavior.contentLength = contentLength;
                logger.i("serve.status=" + status + ",contentType=" + contentType + ",contentLength=" + contentLength);
                // Both rejection paths call stopIfCurrent rather than stopMusicFile, so a file
                // that a newer request has already replaced is left alone.
                if (!HttpdUtils.isRequestSuccess(status)) {
                    stopIfCurrent(musicFile);
                    response = handleRequestFailed(behavior, status);
                } else if (contentLength <= 0) {
                    stopIfCurrent(musicFile);
                    response = handleRequestEmptyData(behavior);
                } else {
                    // On success the file stays current and becomes the response body.
                    response = handleRequestSuccess(rangeStart, musicFile, contentLength, contentType);
                }
            } catch (Throwable e) {
                // Result 10 covers every exception, including range parse errors; the exception
                // message becomes the body.
                behavior.result = 10;
                behavior.submit();
                logger.e("serve exception.e=" + e);
                response = Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", e.getMessage());
            }
        } else {
            behavior.result = 1;
            behavior.submit();
            logger.e("Method not GET.method=" + session.getMethod());
            response = Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "method not supported");
        }
        return response;
    }

    @NonNull
    private Response handleRequestSuccess(long rangeStart, MusicFile musicFile, long contentLength, String contentType) {
        Response response;
        // Offset 0 gives a 200 with Content-Length; any other offset gives a 206. Example:
        // rangeStart 1000 with contentLength 5000 gives "bytes 1000-4999/5000".
        if (rangeStart == 0) {
            response = Response.newChunkedResponse(Status.OK, contentType, musicFile);
            response.addHeader("Content-Length", String.valueOf(contentLength));
        } else {
            response = Response.newChunkedResponse(Status.PARTIAL_CONTENT, contentType, musicFile);
            response.addHeader("Content-Range", "bytes " + rangeStart + "-" + (contentLength - 1) + "/"
                    + contentLength);
        }
        response.addHeader("Content-Type", contentType);
        response.addHeader("Accept-Ranges", "bytes");
        return response;
    }

    @NonNull
    private Response handleRequestEmptyData(MusicDownloadBehavior behavior) {
        // Result 5 marks a response whose content length was zero or negative.
        behavior.result = 5;
        behavior.submit();
        return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "content length get fail");
    }

    @NonNull
    private Response handleRequestFailed(MusicDownloadBehavior behavior, int status) {
        Response response;// 请求失败
        // Result 4 marks an unsuccessful upstream status. A 403 or 401 is passed through, and any
        // other status becomes a 500 whose body names it.
        behavior.result = 4;
        behavior.submit();

        if (status == HttpURLConnection.HTTP_FORBIDDEN) {
            response = Response.newFixedLengthResponse(Status.FORBIDDEN, "text/plain", "status is " + status);
        } else if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
            response = Response.newFixedLengthResponse(Status.UNAUTHORIZED, "text/plain", "status is " + status);
        } else {
            response = Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "status is " + status);
        }
        return response;
    }

    @Override
    public int getErrorCode(String uri) {
        mLockWrapper.lock();
        try {
            // The uri is ignored; this returns 0 when no file is current, as the interface
            // requires.
            return null == mCurrentFile ? 0 : mCurrentFile.getErrorCode();
        } finally {
            mLockWrapper.unlock();
        }
    }


    @Override
    public void stopMusicFile(String uri, boolean isErr) {
        try {
            // Off the main looper the call blocks until it gets the lock. On the main looper it
            // waits at most 1500 ms, and on timeout it only logs and leaves the file running.
            if (!HttpdUtils.isInMainLooper()) {
                mLockWrapper.lock();
                excuteFinish(isErr);

            } else if (mLockWrapper.tryLock()) {
                excuteFinish(isErr);
            } else {
                logger.d("fail to obtain lock ");
            }
        } catch (Exception e) {
            logger.d("stopMusicFile exp= " + e.getMessage());
        } finally {
            // This runs even when tryLock failed, and then it does nothing, because
            // LockWrapper.unlock releases only a lock the current thread holds.
            mLockWrapper.unlock();
        }
    }

    /**
     * Callers hold mLockWrapper. finish always runs before onError, and the field is cleared even
     * when it was already null.
     */
    private void excuteFinish(boolean isErr) {
        if (null != mCurrentFile) {
            mCurrentFile.finish();
            if (isErr) {
                mCurrentFile.onError();
            }
        }
        mCurrentFile = null;
    }

    @Override
    public void release(String uri) {
        // The uri is ignored; release stops whatever file is current.
        stopMusicFile(null, false);
    }

    private void stopIfCurrent(MusicFile file) {
        mLockWrapper.lock();
        try {
            // Compares by identity, so only the exact file this request opened is finished.
            if (mCurrentFile == file) {
                excuteFinish(false);
            }
        } finally {
            mLockWrapper.unlock();
        }
    }


    public long parseRangeStart(IHTTPSession session) {
        long rangeStart = 0;
        Map<String, String> header = session.getHeaders();
        logger.i("parseRangeStart header=" + header);
        String range = null;
        // Checks the lowercase "range" key first, then "Range".
        if (header.get("range") != null) {
            range = header.get("range");
        } else if (header.get("Range") != null) {
            range = header.get("Range");
        }
        if (!TextUtils.isEmpty(range)) {
            // Takes the text between '=' and the first '-': "bytes=1024-2047" gives 1024. The end
            // of the range is ignored. A suffix range such as "bytes=-500" leaves an empty string,
            // so Long.valueOf throws.
            rangeStart = Long.valueOf(range.substring(range.indexOf("=") + 1).split("-")[0]);
        }
        return rangeStart;
    }
}
