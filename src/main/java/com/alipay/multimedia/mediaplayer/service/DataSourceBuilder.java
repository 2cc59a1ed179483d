/*
 * Describes one media source for a player, built through the nested Builder and then read through
 * getters. Each setDataSource overload picks one of three source kinds and also fills playUrl with
 * an identifier. build copies every builder field into a new instance, and the instance has no
 * setters. Unset options keep the builder defaults: preLoad true, prepareSync false, streamType
 * UNKNOWN_STREAM_TYPE and reportServer true.
 */
package com.alipay.multimedia.mediaplayer.service;

import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.multimedia.apxmmusic.utils.CommonUtils;

import java.io.FileDescriptor;
import java.io.InputStream;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class DataSourceBuilder {
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
    public static enum DataSourceType {
        TYPE_BYTES,
        TYPE_FD,
        TYPE_PATH;
    }

    /**
     * Sentinel that streamType keeps when setAudioStreamType is never called.
     */
    public static final int UNKNOWN_STREAM_TYPE = -9999;

    private Bundle extra;

    private FdParam fdParam;

    private String jsonExtra;

    private byte[] playBytes;

    /**
     * Holds the caller's path or URL only for TYPE_PATH; for the other kinds it holds the
     * identifier that Builder derives.
     */
    private String playUrl;

    /**
     * Set by whichever setDataSource overload ran last, and null if none ran.
     */
    private DataSourceType type;

    private Surface surface;

    private boolean preLoad;

    private String business;

    private boolean prepareSync;

    private int streamType;

    private SurfaceHolder displayHolder;

    private boolean reportServer; // 是否需要上报

    /**
     * Copies references, not contents, so the byte array and Bundle stay shared with the caller;
     * later builder changes don't reach this instance.
     */
    private DataSourceBuilder(Builder builder) {
        this.playUrl = builder.playUrl;
        this.extra = builder.extra;
        this.playBytes = builder.playBytes;
        this.fdParam = builder.fdParam;
        this.jsonExtra = builder.jsonExtra;
        this.surface = builder.surface;
        this.type = builder.type;
        this.preLoad = builder.preLoad;
        this.business = builder.business;
        this.prepareSync = builder.prepareSync;
        this.streamType = builder.streamType;
        this.displayHolder = builder.displayHolder;
        this.reportServer = builder.reportServer;
    }

    public boolean needReportServer(){
        return reportServer;
    }

    public Bundle getBundleParam() {
        return this.extra;
    }

    public byte[] getBytes() {
        return this.playBytes;
    }

    public SurfaceHolder getDisplay() {
        return this.displayHolder;
    }

    public FdParam getFd() {
        return this.fdParam;
    }

    public String getJsonParam() {
        return this.jsonExtra;
    }

    public Surface getSurface() {
        return this.surface;
    }

    public String getUrl() {
        return this.playUrl;
    }

    public DataSourceType getType() {
        return this.type;
    }

    public boolean isPreLoad() {
        return this.preLoad;
    }

    public String getBusiness() {
        return this.business;
    }

    public boolean isPrepareSync() {
        return this.prepareSync;
    }

    public int getStreamType() {
        return this.streamType;
    }

    public static Builder newInstance() {
        return new Builder();
    }

    @Override
    public String toString() {
        // Prints the Surface and Bundle but not playBytes, business, streamType or displayHolder.
        return "DataSourceBuilder{" + "prepareSync=" + prepareSync + "type=" + type + ", preLoad=" + preLoad + "playUrl='" + playUrl + '\'' + ", fdParam=" + fdParam
                + ", surface=" + surface + ", extra=" + extra + ",reportServer=" + reportServer + ", jsonExtra='" + jsonExtra + '\'' + '}';
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
    public static final class Builder {
        private String playUrl;

        private Bundle extra;

        private String jsonExtra;

        private byte[] playBytes;

        private FdParam fdParam;

        private Surface surface;

        private DataSourceType type;

        /**
         * Defaults: preloading and server reporting are on, synchronous prepare is off.
         */
        private boolean preLoad = true;

        private String business;

        private boolean prepareSync = false;

        private int streamType = UNKNOWN_STREAM_TYPE;

        private SurfaceHolder displayHolder;

        private boolean reportServer = true;

        private Builder() {
        }

        /**
         * Clears neither playBytes nor fdParam set by an earlier overload; type tells which source
         * was set last.
         */
        public final Builder setDataSource(String playUrl) {
            this.playUrl = playUrl;
            this.type = DataSourceType.TYPE_PATH;
            return this;
        }

        public final Builder setDataSource(byte[] playBytes) {
            this.playBytes = playBytes;
            // Content-based id: the same bytes always give the same "byte-url:" plus MD5 string,
            // whatever array holds them.
            this.playUrl = getByteId(playBytes);
            this.type = DataSourceType.TYPE_BYTES;
            return this;
        }

        public final Builder setDataSource(FileDescriptor fd, long offset, long length) {
            this.fdParam = new FdParam(fd, offset, length);
            // The id embeds FdParam.toString, giving text such as "fd:FdParam{fd=..., offset=0,
            // length=4096}".
            this.playUrl = "fd:" + this.fdParam.toString();
            this.type = DataSourceType.TYPE_FD;
            return this;
        }

        /**
         * Reads the whole stream into memory, then delegates to the byte overload, so type ends as
         * TYPE_BYTES.
         */
        public final Builder setDataSource(InputStream is) {
            byte[] data = CommonUtils.inputStream2Byte(is);
            return setDataSource(data);
        }

        public final Builder setBunldeParam(Bundle extra) {
            this.extra = extra;
            return this;
        }

        public final Builder setJsonParam(String json) {
            this.jsonExtra = json;
            return this;
        }

        public final Builder setSurface(Surface surface) {
            this.surface = surface;
            return this;
        }

        public final Builder preLoad(boolean enable) {
            this.preLoad = enable;
            return this;
        }

        public final Builder setBusiness(String business) {
            this.business = business;
            return this;
        }

        public final Builder setPrepareSync(boolean prepareSync) {
            this.prepareSync = prepareSync;
            return this;
        }

        public final Builder setAudioStreamType(int streamType) {
            this.streamType = streamType;
            return this;
        }

        public final Builder setDisplay(SurfaceHolder display) {
            this.displayHolder = display;
            return this;
        }

        public final Builder needReportServer(boolean reportServer) {
            this.reportServer = reportServer;
            return this;
        }

        /**
         * Can run before any setDataSource call, leaving type and playUrl null in the result.
         */
        public final DataSourceBuilder build() {
            return new DataSourceBuilder(this);
        }

        /**
         * Hashes the full byte content with MD5Util and adds the "byte-url:" prefix.
         */
        private static String getByteId(byte[] data) {
            return "byte-url:" + MD5Util.getMD5String(data);
        }
    }
}
