// Stand-in for the mini-program container kernel (host, not rebuilt): told of each response a page receives.
package com.alibaba.ariver.resource.api.extension;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.extension.Extension;

import java.util.Map;

public interface ResourceReceivedResponsePoint extends Extension {
    void onResourceResponse(Page page, String url, int statusCode, Map<String, String> headers, long timeStamp);
}
