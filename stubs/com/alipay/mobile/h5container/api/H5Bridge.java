// Stand-in for the H5 container's bridge: AlipayJSBridge.call(event, param, callback) from the page goes to the
// plug-ins registered with H5Service; sendBridgeResult answers the callback; sendDataWarpToWeb fires a page event.
package com.alipay.mobile.h5container.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.service.H5Service;

public class H5Bridge {
    static final String NATIVE_NAME = "AlipayJSBridgeNative";
    /** The page side: AlipayJSBridge.call keeps the callback under an id and hands the call to the native side. */
    static final String SCRIPT = "if(!window.AlipayJSBridge){var cbs={},n=0;window.AlipayJSBridge={"
            + "call:function(e,p,cb){if(typeof p==='function'){cb=p;p={};}var id=''+(++n);cbs[id]=cb;"
            + NATIVE_NAME + ".call(e,JSON.stringify(p||{}),id);},"
            + "_result:function(id,r){var cb=cbs[id];delete cbs[id];if(cb)cb(r);}};"
            + "var ev=document.createEvent('Events');ev.initEvent('AlipayJSBridgeReady',false,false);document.dispatchEvent(ev);}";

    private final H5Page page;
    private final H5Service service;
    private final Handler main = new Handler(Looper.getMainLooper());

    H5Bridge(H5Page page, H5Service service) {
        this.page = page;
        this.service = service;
    }

    /** The page's AlipayJSBridge.call; the answer goes to the callback with that id. */
    @JavascriptInterface
    public void call(String action, String json, String callbackId) {
        main.post(() -> sendToNative(action, JSON.parseObject(json), new H5BridgeContext() {
            public boolean sendBridgeResult(JSONObject result) {
                evaluate("AlipayJSBridge._result(" + JSON.toJSONString(callbackId) + "," + result.toJSONString() + ")");
                return true;
            }

            public Activity getActivity() {
                return page.getActivity();
            }
        }));
    }

    /** Routes one call to the plug-ins; true when one intercepted or handled it. A null context drops answers. */
    public boolean sendToNative(String action, JSONObject param, H5BridgeContext context) {
        if (context == null) {
            context = new H5BridgeContext() {
                public boolean sendBridgeResult(JSONObject result) {
                    return false;
                }

                public Activity getActivity() {
                    return page.getActivity();
                }
            };
        }
        return service.dispatch(new H5Event(action, param, page), context);
    }

    /** Fires a document event of that name on the page, with data as its "data". */
    public void sendDataWarpToWeb(String name, JSONObject data, H5CallBack callBack) {
        String json = data == null ? "{}" : data.toJSONString();
        Log.i("H5Bridge", name + " " + json);
        evaluate("(function(){var e=document.createEvent('Events');e.initEvent(" + JSON.toJSONString(name)
                + ",false,false);e.data=" + json + ";document.dispatchEvent(e);})()");
    }

    private void evaluate(String script) {
        main.post(() -> ((WebView) page.getContentView()).evaluateJavascript(script, null));
    }
}
