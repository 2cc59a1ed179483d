// Stand-in for the mini-program container kernel (host, not rebuilt): the debug console of the container's IDE tools (messages for its console view).
package com.alibaba.ariver.console;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

public interface DebugConsolePoint extends Extension {
    void sendMsgToConsoleView(JSONObject message);
}
