// Stand-in for the mini-program container kernel (host, not rebuilt): a resource a page loads.
package com.alibaba.ariver.engine.api.resources;

public interface Resource {
    String getUrl();

    byte[] getBytes();

    default String getMimeType() {
        return com.alibaba.ariver.kernel.common.utils.FileUtils.getMimeType(getUrl());
    }

    default String getEncoding() {
        return "UTF-8";
    }

    default java.io.InputStream getStream() {
        byte[] bytes = getBytes();
        return bytes == null ? null : new java.io.ByteArrayInputStream(bytes);
    }
}
