// Stand-in for the multimedia sandbox's media insert request.
package com.alipay.multimedia.adjuster.api.data;

import android.content.Context;
import android.net.Uri;

public class APMInsertReq {
    public Uri contentUri;
    public String filePath;
    public Context context;
    public String mimeType;
    public String bizType;

    public static class Builder {
        private final APMInsertReq req = new APMInsertReq();

        public Builder(Uri contentUri, String filePath, Object extra) {
            req.contentUri = contentUri;
            req.filePath = filePath;
        }

        public Builder context(Context context) {
            req.context = context;
            return this;
        }

        public Builder mimeType(String mimeType) {
            req.mimeType = mimeType;
            return this;
        }

        public Builder bizType(String bizType) {
            req.bizType = bizType;
            return this;
        }

        public APMInsertReq build() {
            return req;
        }
    }
}
