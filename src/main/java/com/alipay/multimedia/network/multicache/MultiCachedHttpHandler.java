/*
 * Answers local GET requests from the embedded NanoHTTPD server by streaming music that MusicFile
 * downloads. The query string is parsed into a build type, the real URL and an optional fileId,
 * and the signed/encrypted pairing is checked. The Range header becomes a start offset before the
 * shared MultiCacheController creates or replaces the file for that key. The download status and
 * length then pick a 200/206 stream or an error response. Each failure path records a result code
 * on MusicDownloadBehavior and submits it. stopMusicFile and release evict and finish cached files
 * by the same key.
 */
package com.alipay.multimedia.network.multicache;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.apxmmusic.MusicFile;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.common.logging.MusicDownloadBehavior;
import com.alipay.multimedia.excache.url.UrlBuilder;
import com.alipay.multimedia.excache.url.UrlUtils;
import com.alipay.multimedia.network.IMusicHttpHandler;
import com.alipay.multimedia.network.ParseResult;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.MusicUtils;

import java.net.HttpURLConnection;
import java.util.Map;

import org.nanohttpd.protocols.http.IHTTPSession;
import org.nanohttpd.protocols.http.request.Method;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;

/**
 * 带缓存创建管理
 *
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class MultiCachedHttpHandler implements IMusicHttpHandler {
    private static final String TAG = "MultiCachedHttpHandler";
    private static final MLog logger = MusicUtils.getPlayLogger(TAG);
    /**
     * All handler instances share the enum singleton, so files started by one request can be
     * stopped through any handler.
     */
    private final MultiCacheController mMultiCacheController;

    public MultiCachedHttpHandler() {
        mMultiCacheController = MultiCacheController.INS;

    }

    /**
     * 处理nanoHttp请求
     */
    @Override
    public Response handle(IHTTPSession session) {
        logger.i("serve start.url=" + session.getUri() + ",queryParameterString="
                + session.getQueryParameterString() + ",header=" + session.getHeaders() + ",method=" + session.getMethod());
        // A fresh behavior record for each request; every exit path below sets its result and
        // submits it at most once.
        MusicDownloadBehavior downloadBehavior = new MusicDownloadBehavior();
        Response response = null;
        // Non-GET methods skip parsing and get a 500 with result 1.
        if (Method.GET.equals(session.getMethod())) {
            //<editor-fold desc="一、获取参数">
            String queryParameterString = session.getQueryParameterString();
            logger.i("serve.queryParameterString=" + queryParameterString);

            ParseResult parseResult;
            //<editor-fold desc="1. 获取请求的是缓存文件（直链）还是加密文件（签名链）">
            parseResult = UrlUtils.parseBuildType(queryParameterString);
            // A query whose build type cannot be parsed gets a 400 carrying the parser's own code
            // and message.
            if(!parseResult.isSuccess()){
                //获取请求类型失败
                downloadBehavior.result = parseResult.resultCode;//error code
                downloadBehavior.submit();
                return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", parseResult.resultMsg);
            }
            int buildType = parseResult.value;
            //</editor-fold>
            logger.d(">>>>buildType:"+buildType);
            //<editor-fold desc="2. 从 query 中获取真实链接">
            UrlBuilder urlBuilder = UrlBuilder.create(buildType);

            // The real URL is the one later used as the cache key when no fileId is present.
            parseResult = urlBuilder.parseRealUrl(queryParameterString);
            if(!parseResult.isSuccess()){
                //获取真实链接失败
                downloadBehavior.result = parseResult.resultCode;//error code
                downloadBehavior.submit();
                return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", parseResult.resultMsg);
            }
            String realUrl = parseResult.content;
            downloadBehavior.url = realUrl;
            //</editor-fold>
            //<editor-fold desc="3. 获取fileId (签名链)">
            String fileId = null;

            // A missing fileId is not an error by itself; fileId stays null and the URL becomes
            // the key.
            parseResult = urlBuilder.parseFileId(queryParameterString);
            if(parseResult.isSuccess()){
                fileId = parseResult.content;
                downloadBehavior.fileId = fileId;
            }
            // checkSignFlag rewrites parseResult's code and message on mismatch, so the 400 below
            // reports code 12 rather than the fileId parse result.
            if(!checkSignFlag(parseResult,urlBuilder,fileId)) {
                logger.e("failed to check hasSign flag");
                downloadBehavior.result = parseResult.resultCode;
                downloadBehavior.submit();
                return Response.newFixedLengthResponse(Status.BAD_REQUEST, "text/plain", parseResult.resultMsg);
            }
            //</editor-fold>


            try {
                //seek 偏移量
                long rangeStart = parseRangeStart(session);
                logger.i("header end.queryParameterString=" + queryParameterString
                        + ",realUrl=" + realUrl + ",rangeStart=" + rangeStart + " , fileId = " + fileId);
                //</editor-fold>
                //<editor-fold desc="二、核心数据">
                MusicFile musicFile = mMultiCacheController.addUrlPlayerCache(realUrl, fileId, rangeStart, downloadBehavior);
                // These reads come after addUrlPlayerCache, so the status and length reflect the
                // file's state at that point.
                long contentLength = musicFile.getContentLength();
                String contentType = musicFile.getContentType();
                int status = musicFile.getStatus();
                downloadBehavior.status = status;
                downloadBehavior.contentLength = contentLength;
                logger.i("serve.status=" + status + ",contentType=" + contentType + ",contentLength=" + contentLength);
                //</editor-fold>

                String cacheKey = TextUtils.isEmpty(fileId) ? realUrl : fileId;
                // A later request for the same key has replaced (and finished) this file; its own
                // file is left alone.
                if (mMultiCacheController.getUrlPlayerCache(cacheKey) != musicFile) {
                    // A null key makes stopMusicFile in the failure paths below release nothing,
                    // because releaseUrlPlayerCache ignores empty keys.
                    cacheKey = null;
                }
                // A non-success status is checked before the length, so a failed request with a
                // positive length still takes the failure path.
                if (!HttpdUtils.isRequestSuccess(status)) {
                    response = handleRequestFailed(cacheKey, downloadBehavior, status);
                } else if (contentLength <= 0) {
                    response = handleRequestEmptyData(cacheKey, downloadBehavior);
                } else {
                    response = handleRequestSuccess(rangeStart, musicFile, contentLength, contentType);
                }
            } catch (Throwable e) {
                // Any throwable, including a bad Range value or a null file from
                // addUrlPlayerCache, ends as a 500 with result 10.
                downloadBehavior.result = 10;
                downloadBehavior.submit();
                logger.e("serve exception.e=" + e);
                response = Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", e.getMessage());
            }

        } else {
            downloadBehavior.result = 1;
            downloadBehavior.submit();
            logger.e("Method not GET.method=" + session.getMethod());
            response = Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "method not supported");
        }
        return response;
    }

    /**
     * 校验请求与真实链接类型是否匹配
     * 针对安全漏洞修复
     * @param fileId 非空表示是加密链接
     */
    private boolean checkSignFlag(ParseResult parseResult, UrlBuilder urlBuilder, String fileId) {
        boolean result = true;
        // With the switch off the check always passes.
        if(PlayerConf.securityHoleLocalPortSwitch()){
            // The pairing is only compared when a fileId was parsed; a query without one passes
            // unchanged.
            if(parseResult.isSuccess()){
                boolean isEncrypt=  MusicUtils.isEncrptedMusic(fileId);
                logger.d("checkSignFlag typeSign="+urlBuilder.hasSigned() +",isEncrypt=" + isEncrypt);
                // The link type must match the file: a signed builder needs an encrypted fileId,
                // and an unsigned one needs a non-encrypted fileId.
                result = urlBuilder.hasSigned()==isEncrypt;
                parseResult.resultCode = result ? 0 : 12;
                parseResult.resultMsg = result ? "success" : "failed to check hasSign param";
            }
        }
        return result;
    }

    /**
     * 处理请求成功场景
     * @param rangeStart 偏移量
     * @param musicFile 缓存文件对象
     * @param contentLength 请求的content-length
     * @param contentType 响应的contentType
     */
    @NonNull
    private Response handleRequestSuccess(long rangeStart, MusicFile musicFile, long contentLength, String contentType) {
        Response response;
        // Offset 0 gets a full 200 with Content-Length; any other offset gets a 206.
        if (rangeStart == 0) {//大于0则走断点
            response = Response.newChunkedResponse(Status.OK, contentType, musicFile);
            response.addHeader("Content-Length", String.valueOf(contentLength));
        } else {
            response = Response.newChunkedResponse(Status.PARTIAL_CONTENT, contentType, musicFile);
            // For rangeStart 1000 and contentLength 5000 this yields "bytes 1000-4999/5000".
            // contentLength is the value MusicFile reports, used as-is.
            response.addHeader("Content-Range", "bytes " + rangeStart + "-" + (contentLength - 1) + "/" + contentLength);
        }
        // musicFile is passed as the chunked body stream, so the file's data is what gets sent.
        response.addHeader("Content-Type", contentType);
        response.addHeader("Accept-Ranges", "bytes");
        return response;
    }

    /**
     * 请求响应异常关闭音频并将错误码返回下载器
     */
    @NonNull
    private Response handleRequestEmptyData(String urlString, MusicDownloadBehavior downloadBehavior) {
        // Result 5 marks a successful status with no usable length; the file is stopped so no
        // stale entry stays keyed.
        downloadBehavior.result = 5;
        downloadBehavior.submit();
        stopMusicFile(urlString, false);
        return Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "content length get fail");
    }

    /**
     * 请求异常关闭音频流并将响应码返回下载器
     */
    @NonNull
    private Response handleRequestFailed(String urlString, MusicDownloadBehavior downloadBehavior, int status) {
        Response response;
        // Result 4 marks a non-success status. 403 and 401 pass through as the same status, and
        // any other failure becomes a 500.
        downloadBehavior.result = 4;
        downloadBehavior.submit();
        stopMusicFile(urlString, false);
        if (status == HttpURLConnection.HTTP_FORBIDDEN) {
            response = Response.newFixedLengthResponse(Status.FORBIDDEN, "text/plain", "status is " + status);
        } else if (status == HttpURLConnection.HTTP_UNAUTHORIZED) {
            response = Response.newFixedLengthResponse(Status.UNAUTHORIZED, "text/plain", "status is " + status);
        } else {
            response = Response.newFixedLengthResponse(Status.INTERNAL_ERROR, "text/plain", "status is " + status);
        }
        return response;
    }

    /**
     * Returns 0 when no file is cached under the key, so 0 also covers "unknown". Pass the same
     * key as the cache uses: the fileId, or else the URL.
     */
    @Override
    public int getErrorCode(String url) {
        MusicFile musicSource = mMultiCacheController.getUrlPlayerCache(url);
        return musicSource != null ? musicSource.getErrorCode() : 0;
    }

    /**
     * 停止部件
     *
     * @param isError   用户决定是否发送onError事件
     */
    @Override
    public void stopMusicFile(String urlString, boolean isError) {//删除缓存Map中的urlString
        // Eviction comes before finishing, so a concurrent lookup no longer finds a file that is
        // being stopped.
        MusicFile musicFile = mMultiCacheController.releaseUrlPlayerCache(urlString);
        excuteFinish(musicFile, isError);
    }

    //停止音频缓存
    private void excuteFinish(MusicFile musicFile, boolean isError) {
        // A null file, from an empty or unknown key, is ignored; onError fires only after finish
        // and only when isError is set.
        if (musicFile != null) {
            musicFile.finish();
            if (isError) {
                musicFile.onError();
            }
        }
    }

    /**
     * 请求下载队列删除url，停止下载
     */
    @Override
    public void release(String urlString) {
        // Same as stopMusicFile without the error callback.
        stopMusicFile(urlString, false);//停止缓存
    }

    /**
     * 获取nanoHtttp动态端口传入的header中的range字段，第一次为0
     */
    public long parseRangeStart(IHTTPSession session) {
        // Without a Range header the offset is 0, which handleRequestSuccess treats as a full
        // request.
        long rangeStart = 0;
        Map<String, String> headers = session.getHeaders();
        logger.i("parseRangeStart header=" + headers);
        String rangeString = null;
        // Both header spellings are tried, lower case first.
        if (headers.get("range") != null) {
            rangeString = headers.get("range");
        } else if (headers.get("Range") != null) {
            rangeString = headers.get("Range");
        }

        if (!TextUtils.isEmpty(rangeString)) {
            // "bytes=1024-" becomes "1024-", split gives ["1024"], and the result is 1024.
            // "bytes=0-499" gives 0.
            String rangeValueString = rangeString.substring(rangeString.indexOf("=") + 1);
            String arg[] = rangeValueString.split("-");
           // A non-numeric start throws NumberFormatException, which handle turns into a 500.
           rangeStart = Long.valueOf(arg[0]);
        }

        return rangeStart;
    }
}
