package com.mpaas.mriver.engine;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * The JS side of the bridge a page's web view gets: AlipayJSBridge.call(api, params, callback)
 * goes to native through prompt("AlipayJSBridge", message); native answers and events come back
 * through AlipayJSBridge._invokeJS(message). The params (e.g. startupParams, JSON text) become
 * fields of AlipayJSBridge.
 */
public final class WebRenderUtils {
    private static final String BRIDGE = "(function(){if(window.AlipayJSBridge){return;}"
            + "var callbacks={},seq=0;"
            + "window.AlipayJSBridge={renderId:%s,startupParams:%s,"
            + "call:function(func,param,callback){var clientId=(++seq)+'_'+new Date().getTime();"
            + "if(typeof param==='function'){callback=param;param={};}"
            + "if(callback){callbacks[clientId]=callback;}"
            + "prompt('AlipayJSBridge',JSON.stringify({func:func,param:param||{},clientId:clientId}));},"
            + "_invokeJS:function(msg){if(typeof msg==='string'){msg=JSON.parse(msg);}"
            + "if(msg.clientId){var cb=callbacks[msg.clientId];if(cb){if(!msg.keepCallback){delete callbacks[msg.clientId];}cb(msg.param);}return;}"
            + "var e=document.createEvent('Events');e.initEvent(msg.func,false,false);e.data=msg.param;document.dispatchEvent(e);}};"
            + "var ready=document.createEvent('Events');ready.initEvent('AlipayJSBridgeReady',false,false);document.dispatchEvent(ready);})();";

    private WebRenderUtils() {
    }

    public static String loadJsBridge(Map<String, String> params, Page page, String renderId) {
        String startupParams = params == null ? null : params.get("startupParams");
        return String.format(BRIDGE, JSONObject.toJSONString(renderId),
                startupParams == null || startupParams.isEmpty() ? "{}" : startupParams);
    }
}
