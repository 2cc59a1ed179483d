// Stand-in for the mini-program container kernel (host, not rebuilt): a page's resource request.
package com.alibaba.ariver.engine.api.extensions.resources.model;

import android.net.Uri;

public class ResourceLoadContext {
    public Uri uri;
    public String originUrl;
    public boolean isMainDoc;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final ResourceLoadContext mContext = new ResourceLoadContext();

        public Builder uri(Uri uri) {
            mContext.uri = uri;
            return this;
        }

        public Builder originUrl(String originUrl) {
            mContext.originUrl = originUrl;
            return this;
        }

        public Builder isMainDoc(boolean isMainDoc) {
            mContext.isMainDoc = isMainDoc;
            return this;
        }

        public ResourceLoadContext build() {
            return mContext;
        }
    }
}
