// Stand-in for the mini-program container kernel (host, not rebuilt): told of each resource a page got over the network.
package com.alibaba.ariver.engine.api.point.network;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

public interface WebResourceResponseHandlePoint extends Extension {
    void onHandleResponse(String url, boolean fromCache, boolean isMainDoc, byte[] data, String mimeType, JSONObject extraInfo);
}
