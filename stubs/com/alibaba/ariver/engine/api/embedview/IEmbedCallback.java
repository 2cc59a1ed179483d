// Stand-in for the mini-program container kernel (host, not rebuilt): the page's answer to an event an embed view sent.
package com.alibaba.ariver.engine.api.embedview;

import com.alibaba.fastjson.JSONObject;

public interface IEmbedCallback {
    void onResponse(JSONObject response);
}
