// Stand-in for the mini-program container kernel (host, not rebuilt): told of each request a page makes.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.Map;

public interface ResourceInterceptRequestPoint extends Extension {
    void shouldInterceptRequest(Page page, String url, String method, Map<String, String> headers, long timeStamp);
}
