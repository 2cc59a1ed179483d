// Stand-in for the mini-program container kernel (host, not rebuilt): a resource served from local bytes.
package com.alibaba.ariver.resource.api.content;

import com.alibaba.ariver.engine.api.resources.Resource;

public class OfflineResource implements Resource {
    private final String mUrl;
    private final byte[] mBytes;
    private final String mMimeType;

    public OfflineResource(String url, byte[] bytes, String mimeType) {
        mUrl = url;
        mBytes = bytes;
        mMimeType = mimeType;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public byte[] getBytes() {
        return mBytes;
    }

    @Override
    public String getMimeType() {
        return mMimeType;
    }
}
