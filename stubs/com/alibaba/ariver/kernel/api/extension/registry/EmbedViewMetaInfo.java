// Stand-in for the mini-program container kernel (host, not rebuilt): an embed view (a native view in a page) named by class.
package com.alibaba.ariver.kernel.api.extension.registry;

public class EmbedViewMetaInfo {
    public final String bundleName;
    public final String embedViewClass;

    public EmbedViewMetaInfo(String bundleName, String embedViewClass) {
        this.bundleName = bundleName;
        this.embedViewClass = embedViewClass;
    }
}
