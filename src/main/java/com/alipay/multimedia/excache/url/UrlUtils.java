/*
 * Builds local proxy URLs that carry a real media URL and its metadata as query parameters, and
 * parses those parameters back out. Each generator starts from LocalNetworkProxy.getRequestUrl()
 * and appends realurl (Base64, signed in the encrypted form), jsonextra (Base64), an optional
 * myfileid and myBuildType. The parse methods read the same keys through HttpdUtils and report
 * through ParseResult. In ParseResult, resultCode 0 means success, 2 a missing real URL, and 3 a
 * failed signature check. Writers and readers must stay in step on key names and encodings.
 */
package com.alipay.multimedia.excache.url;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.config.item.PlayerConf;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.network.LocalNetworkProxy;
import com.alipay.multimedia.network.ParseResult;
import com.alipay.multimedia.utils.HttpdConsts;
import com.alipay.multimedia.utils.HttpdUtils;
import com.alipay.multimedia.utils.MusicUtils;

/**
 * 该类作用:
 * <li>根据传递的realUrl/fileId等信息组装本地代理URL
 * <li>根据组装的本地代理URL解析出来相应的原始信息
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class UrlUtils {
    private static final MLog logger = MusicUtils.getPlayLogger("UrlUtils");
    
    /**
     * constructor
     */
    private UrlUtils() {
    }
    
    /**
     * Signed variant: realurl is written with a sign parameter that parseRealUrlForEncryptUrl
     * later verifies. The emptiness check runs after the base URL is appended, so a null or empty
     * realUrl throws IllegalArgumentException before any query text is written.
     */
    public static String genLocalForEncryptUrl(String realUrl, String myFileId, String jsonExtra, boolean useFileId, String buildType) {
        StringBuilder localUrlSb = new StringBuilder(256);
        localUrlSb.append(LocalNetworkProxy.getRequestUrl());
        
        if (TextUtils.isEmpty(realUrl)) {
            throw new IllegalArgumentException("realUrl is empty or null");
        }
        
        localUrlSb.append("?");

        //encode realUrl
        HttpdUtils.addBase64EncodeUrlKVWithSign(localUrlSb, "realurl=", realUrl, "&");

        HttpdUtils.addBase64EncodeUrlKV(localUrlSb, "jsonextra=", jsonExtra, "&");

        // When useFileId is false, as for ENCRYPT_URL, no myfileid key is written, and the file id
        // has to come from the fid field inside jsonextra.
        if (useFileId) {
            HttpdUtils.addUrlKV(localUrlSb, "myfileid=", myFileId, "&");
        }
        
        //append buildType
        HttpdUtils.addUrlKV(localUrlSb, "myBuildType=", buildType, "&");
        
        // Strips newline characters so a line break inside an encoded value cannot end up in the
        // URL; the log line below prints the text before stripping.
        String newUrl = localUrlSb.toString().replace("\n", "");
        
        logger.i("genLocalForEncryptUrl.result=" + localUrlSb.toString());
        return newUrl;
    }
    
    /**
     * Same layout and checks as genLocalForEncryptUrl, except that realurl is written without a
     * signature.
     */
    public static String genLocalForCommonUrl(String realUrl, String myFileId, String jsonExtra, boolean useFileId, String buildType) {
        StringBuilder localUrlSb = new StringBuilder(256);
        localUrlSb.append(LocalNetworkProxy.getRequestUrl());
        
        if (TextUtils.isEmpty(realUrl)) {
            throw new IllegalArgumentException("realUrl is empty or null");
        }
        
        localUrlSb.append("?");

        //encode realUrl
        HttpdUtils.addBase64EncodeUrlKV(localUrlSb, "realurl=", realUrl, "&");

        HttpdUtils.addBase64EncodeUrlKV(localUrlSb, "jsonextra=", jsonExtra, "&");

        if (useFileId) {
            HttpdUtils.addUrlKV(localUrlSb, "myfileid=", myFileId, "&");
        }
        
        //append buildType
        HttpdUtils.addUrlKV(localUrlSb, "myBuildType=", buildType, "&");
        
        String newUrl = localUrlSb.toString().replace("\n", "");
        
        logger.i("genLocalForEncryptUrl.result=" + localUrlSb.toString());
        return newUrl;
    }
    
    /**
     * Decodes realurl from Base64 with NO_WRAP and builds the string in the platform default
     * charset. Returns code 2 when the key is absent or empty. Malformed Base64 makes
     * Base64.decode throw IllegalArgumentException, which is not caught here.
     */
    public static ParseResult parseRealUrlForCommonUrl(final String queryParameterString) {
        ParseResult result = new ParseResult();
        String realUrl = HttpdUtils.parseValue("realurl=", queryParameterString, "&");
        if (TextUtils.isEmpty(realUrl)) {
            result.resultCode = 2;
            logger.e("serve.realurl not found.");
            result.resultMsg = "real url not found.";
        } else {
            byte[] realUrlBytes = Base64.decode(realUrl, Base64.NO_WRAP);
            result.content = new String(realUrlBytes);
            result.resultMsg = "success";
            result.resultCode = 0;
        }
        return result;
    }
    
    public static ParseResult parseRealUrlForEncryptUrl(final String queryParameterString) {
        ParseResult result = new ParseResult();
        String realUrl = HttpdUtils.parseValue("realurl=", queryParameterString, "&");
        if (TextUtils.isEmpty(realUrl)) {
            result.resultCode = 2;
            logger.e("serve.realurl not found.");
            result.resultMsg = "real url not found.";
        } else {
            String sign = HttpdUtils.parseValue("sign=", queryParameterString, "&");
            // Verification runs only when PlayerConf enables it, and it checks the still-encoded
            // value against sign. An absent sign then gives code 3 and leaves content unset.
            if (PlayerConf.needVerifyPlayUrlSign() && (TextUtils.isEmpty(sign) || !MusicUtils.verify(realUrl, sign))) {
                result.resultCode = 3;
                result.resultMsg = "verify sign failed.";
            } else {
                byte[] realUrlBytes = Base64.decode(realUrl, Base64.NO_WRAP);
                result.content = new String(realUrlBytes);
                result.resultMsg = "success";
                result.resultCode = 0;
            }
        }
        return result;
    }
    
    /**
     * Reads the file id from the fid field of the decoded jsonextra JSON, the path ENCRYPT_URL
     * uses. With no jsonextra or no fid, the result is returned as constructed, without code 0 or
     * content. JSON parse errors propagate to the caller.
     */
    public static ParseResult parseFileId(final String queryParameterString) {
        //parse jsonExtra
        String jsonExtra = HttpdUtils.decodeValue("jsonextra=", queryParameterString, "&");
        ParseResult result = new ParseResult();
        
        if (!TextUtils.isEmpty(jsonExtra)) {
            JSONObject jsonObject = JSON.parseObject(jsonExtra);
            String fid = jsonObject.getString("fid");
            if (!TextUtils.isEmpty(fid)) {
                result.resultCode = 0;
                result.resultMsg = "success";
                result.content = fid;
            }
        }
        return result;
    }
    
    public static ParseResult parseMyFileId(final String queryParameterString) {
        //parse myFileId
        String myFileId = HttpdUtils.parseValue("myfileid=", queryParameterString, "&");
        ParseResult result = new ParseResult();
        
        if (!TextUtils.isEmpty(myFileId)) {
            result.resultCode = 0;
            result.resultMsg = "success";
            result.content = myFileId;
        }
        return result;
    }
    
    /**
     * 根据传递参数决定需要组装/请求的本地URL类型
     */
    public static int obtainUrlType(boolean isFileId, boolean isEncryptUrl) {
        // Example: isFileId true and isEncryptUrl false gives TYPE_FILEID, while false and true
        // gives TYPE_ENCRYPT_URL. Each of the four results is a type that UrlBuilder.create
        // accepts.
        int type;
        if (isFileId) {
            type = isEncryptUrl ? HttpdConsts.TYPE_ENCRYPT_FILEID : HttpdConsts.TYPE_FILEID;
        } else {
            type = isEncryptUrl ? HttpdConsts.TYPE_ENCRYPT_URL : HttpdConsts.TYPE_URL;
        }
        
        return type;
    }
    
    /**
     * 解析真正请求的的类型
     */
    public static ParseResult parseBuildType(final String queryParameterString) {
        // On success, content keeps the original text and value holds the same number parsed as an
        // int.
        String buildType = HttpdUtils.parseValue("myBuildType=", queryParameterString, "&");
        ParseResult result = new ParseResult();
        
        try {
            if (!TextUtils.isEmpty(buildType)) {
                result.resultCode = 0;
                result.resultMsg = "success";
                result.content = buildType;
                result.value = Integer.parseInt(buildType);
            } else {
                result.resultMsg = "parseBuildType failed";
            }
        } catch (Exception e) {
            result.resultMsg = "parseBuildType failed";
        }
        
        return result;
    }
}
