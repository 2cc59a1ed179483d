/*
 * Maps each of four proxy URL kinds, keyed by an HttpdConsts type number, to the UrlUtils routines
 * that build a local proxy URL and parse its real URL and file id back out. Callers turn an int
 * type into a constant with create, checking it first with inBuildType if unknown values are
 * possible. They then call buildLocalUrl or the parse methods on that constant. The two encrypted
 * kinds report hasSigned as true, which matches the signed real URL that genLocalForEncryptUrl
 * writes and parseRealUrlForEncryptUrl checks. Constants hold no mutable state beyond their fixed
 * type and description.
 */
package com.alipay.multimedia.excache.url;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.common.logging.MLog;
import com.alipay.multimedia.network.ParseResult;
import com.alipay.multimedia.utils.HttpdConsts;
import com.alipay.multimedia.utils.MusicUtils;

/**
 * 该类作用:
 *      1、统一管理本地代理URL的组装和解析
 *      2、每种URL类型对应一个常量
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public enum UrlBuilder {
    /**
     * Encrypted URL with a file id: the fileId argument is written as myfileid and read back from
     * that same key.
     */
    ENCRYPT_FILEID(HttpdConsts.TYPE_ENCRYPT_FILEID, "encrpted fileId") {
        @Override
        public final String buildLocalUrl(String realUrl, String fileId, String jsonExtra) {
            return UrlUtils.genLocalForEncryptUrl(realUrl, fileId, jsonExtra, true, getType());
        }
        
        @Override
        public final ParseResult parseRealUrl(final String content) {
            return UrlUtils.parseRealUrlForEncryptUrl(content);
        }
        
        @Override
        public final ParseResult parseFileId(final String content) {
            return UrlUtils.parseMyFileId(content);
        }
        
        @Override
        public final boolean hasSigned() {
            return true;
        }
    },
    /**
     * Encrypted URL without myfileid: useFileId is false, so buildLocalUrl ignores the fileId
     * argument, and parseFileId reads the fid field from the JSON extra instead.
     */
    ENCRYPT_URL(HttpdConsts.TYPE_ENCRYPT_URL, "encrypted url") {
        @Override
        public final String buildLocalUrl(String realUrl, String fileId, String jsonExtra) {
            return UrlUtils.genLocalForEncryptUrl(realUrl, fileId, jsonExtra, false, getType());
        }
        
        @Override
        public final ParseResult parseRealUrl(final String content) {
            return UrlUtils.parseRealUrlForEncryptUrl(content);
        }
        
        @Override
        public final ParseResult parseFileId(final String content) {
            return UrlUtils.parseFileId(content);
        }
        
        @Override
        public final boolean hasSigned() {
            return true;
        }
    },
    /**
     * The FILEID and URL kinds share the unsigned builder and parser, and both append myfileid
     * because they pass useFileId as true.
     */
    FILEID(HttpdConsts.TYPE_FILEID, "common fileId") {
        @Override
        public final String buildLocalUrl(String realUrl, String fileId, String jsonExtra) {
            return UrlUtils.genLocalForCommonUrl(realUrl, fileId, jsonExtra, true, getType());
        }
        
        @Override
        public final ParseResult parseRealUrl(final String content) {
            return UrlUtils.parseRealUrlForCommonUrl(content);
        }
        
        @Override
        public final ParseResult parseFileId(final String content) {
            return UrlUtils.parseMyFileId(content);
        }
    },
    URL(HttpdConsts.TYPE_URL, "common url") {
        @Override
        public final String buildLocalUrl(String realUrl, String fileId, String jsonExtra) {
            return UrlUtils.genLocalForCommonUrl(realUrl, fileId, jsonExtra, true, getType());
        }
        
        @Override
        public final ParseResult parseRealUrl(final String content) {
            return UrlUtils.parseRealUrlForCommonUrl(content);
        }
        
        @Override
        public final ParseResult parseFileId(final String content) {
            return UrlUtils.parseMyFileId(content);
        }
    };
    
    private static final MLog logger = MusicUtils.getPlayLogger("UrlBuilder");
    
    /**
     * Type number copied from HttpdConsts; isFileId compares against it and getType exposes it as
     * text.
     */
    private int mType;
    
    private String mDesc;
    
    UrlBuilder(int type, String desc) {
        mType = type;
        mDesc = desc;
    }
    
    /**
     * Returns the type as decimal text, which buildLocalUrl passes to UrlUtils as the myBuildType
     * value, so parseBuildType can later turn it back into the int that create accepts.
     */
    public String getType() {
        return "" + mType;
    }
    
    /**
     * Every case label is an HttpdConsts constant, so they must be distinct compile-time values;
     * any other type throws IllegalArgumentException rather than returning null.
     */
    public static UrlBuilder create(int type) {
        UrlBuilder builder;
        switch (type) {
            case HttpdConsts.TYPE_ENCRYPT_FILEID:
                builder = ENCRYPT_FILEID;
                break;
            case HttpdConsts.TYPE_ENCRYPT_URL:
                builder = ENCRYPT_URL;
                break;
            case HttpdConsts.TYPE_FILEID:
                builder = FILEID;
                break;
            case HttpdConsts.TYPE_URL:
                builder = URL;
                break;
            default:
                throw new IllegalArgumentException("obtainBuilder type doesn't exist type:" + type);
        }
        logger.d("UrlBuilder type:" + builder.mType + " desc:" + builder.mDesc);
        return builder;
    }
    
    /**
     * Accepts exactly the same four types as create, so a true result means create will not throw
     * for that type; the initial true is overwritten in every branch.
     */
    public static boolean inBuildType(int type) {
        boolean found = true;
        switch (type) {
            case HttpdConsts.TYPE_ENCRYPT_FILEID:
            case HttpdConsts.TYPE_ENCRYPT_URL:
            case HttpdConsts.TYPE_FILEID:
            case HttpdConsts.TYPE_URL:
                found = true;
                break;
            default:
                found = false;
        }
        return found;
    }
    
    /**
     * True for ENCRYPT_FILEID and FILEID only; the two URL kinds give false.
     */
    public static boolean isFileId(int type) {
        return type == ENCRYPT_FILEID.mType || type == FILEID.mType;
    }
    
    /**
     * Default for the unsigned kinds; the two encrypted constants override it to return true.
     */
    public boolean hasSigned() {
        return false;
    }
    
    /**
     * Takes the raw real URL, a file id and a JSON extra; throws IllegalArgumentException through
     * UrlUtils when realUrl is null or empty.
     */
    public abstract String buildLocalUrl(String realUrl, String fileId, String jsonExtra);
    
    /**
     * parse realUrl
     */
    public abstract ParseResult parseRealUrl(final String content);
    
    /**
     * parse FileId
     */
    public abstract ParseResult parseFileId(final String content);
    
}
