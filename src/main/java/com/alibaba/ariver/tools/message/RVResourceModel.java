/*
 * Holds one resource loading event: its page and resource URLs, request details, timing, a
 * start/response/finish state and a derived page type. Instances come only from the Builder, whose
 * setPageUrl also picks the page type. After build, only size and the local flag can change.
 * Fields that no builder call set stay null, zero or false.
 */
package com.alibaba.ariver.tools.message;

import android.support.annotation.Keep;

import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;
import java.util.Map;

@Keep
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public class RVResourceModel implements Serializable {
    /**
     * State values: start for an intercepted request, response once status and headers arrive,
     * finish when loading ends.
     */
    public static final String STATE_START = "start";
    public static final String STATE_RESPONSE = "response";
    public static final String STATE_FINISH = "finish";

    /**
     * Page type chosen in Builder.setPageUrl: tiny when RVToolsUrlHelper.isTinyUrl accepts the
     * page URL, h5 otherwise.
     */
    public static final String PAGE_TYPE_H5 = "h5";
    public static final String PAGE_TYPE_TINY = "tiny";

    //page url
    private String pageUrl;
    //url
    private String url;
    //method
    private String method;
    //length
    private long size;
    //statusCode
    private int statusCode;
    //headers
    private Map<String, String> headers;
    //timestamp
    private long timeStamp;
    //是否本地
    private boolean isLocal;
    //状态
    private String state;
    //page type
    private String pageType;

    /**
     * Copies the builder's values as they are, so the headers map is the same object the caller
     * passed in. The builder has no setter for isLocal, so it is false at this point.
     */
    private RVResourceModel(Builder builder) {
        pageUrl = builder.pageUrl;
        url = builder.url;
        method = builder.method;
        size = builder.size;
        statusCode = builder.statusCode;
        headers = builder.headers;
        timeStamp = builder.timeStamp;
        state = builder.state;
        pageType = builder.pageType;
        isLocal = builder.isLocal;
    }

    @Override
    public String toString() {
        return "RVResourceModel{" +
                "pageUrl='" + pageUrl + '\'' +
                ", url='" + url + '\'' +
                ", method='" + method + '\'' +
                ", size=" + size +
                ", statusCode=" + statusCode +
                ", headers=" + headers +
                ", timeStamp=" + timeStamp +
                ", isLocal=" + isLocal +
                ", state='" + state + '\'' +
                ", pageType='" + pageType + '\'' +
                '}';
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public long getSize() {
        return size;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public String getState() {
        return state;
    }

    public String getPageType() {
        return pageType;
    }

    /**
     * Replaces the size after build; records built as start or response arrive here with size
     * zero.
     */
    public void setSize(long size) {
        this.size = size;
    }

    /**
     * The only way the local flag becomes true, since every model leaves the builder with it
     * false.
     */
    public void setLocal(boolean local) {
        isLocal = local;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
    public static final class Builder {
        private String pageUrl;
        private String url;
        private String method;
        private long size;
        private int statusCode;
        private Map<String, String> headers;
        private long timeStamp;
        private String state;
        private String pageType;
        private boolean isLocal;

        public Builder() {
        }

        /**
         * Also derives pageType. A model built without this call has both a null page URL and a
         * null page type.
         */
        public final Builder setPageUrl(String val) {
            pageUrl = val;
            boolean isTiny = RVToolsUrlHelper.isTinyUrl(val);
            this.pageType = isTiny ? PAGE_TYPE_TINY : PAGE_TYPE_H5;
            return this;
        }

        public final Builder setUrl(String val) {
            url = val;
            return this;
        }

        public final Builder setMethod(String val) {
            method = val;
            return this;
        }

        /**
         * Builder-side size setter; the built model's own setter is setSize.
         */
        public final Builder setSize2(long val) {
            size = val;
            return this;
        }

        public final Builder setStatusCode(int val) {
            statusCode = val;
            return this;
        }

        public final Builder setHeaders(Map<String, String> val) {
            headers = val;
            return this;
        }

        public final Builder setTimeStamp(long val) {
            timeStamp = val;
            return this;
        }

        public final Builder setState(String val) {
            state = val;
            return this;
        }

        /**
         * Each call creates a new model, so one builder can produce several models that share the
         * same headers map.
         */
        public final RVResourceModel build() {
            return new RVResourceModel(this);
        }
    }
}
