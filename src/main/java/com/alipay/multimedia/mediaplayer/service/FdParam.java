/*
 * Bundles a file descriptor with the offset and length of the region to play. All three fields are
 * final. DataSourceBuilder embeds toString's text in its "fd:" identifier.
 */
package com.alipay.multimedia.mediaplayer.service;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.FileDescriptor;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":multimedia-apxmmusic")
public class FdParam {
    public final FileDescriptor fd;

    public final long offset;

    public final long length;

    public FdParam(FileDescriptor fd, long offset, long length) {
        this.fd = fd;
        this.offset = offset;
        this.length = length;
    }

    public String toString() {
        return "FdParam{" + "fd=" + this.fd + ", offset=" + this.offset + ", length=" + this.length + '}';
    }
}
