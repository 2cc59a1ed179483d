/*
 * Sends string data over the bridge, optionally with a callback for the reply.
 */
package com.zenvabex.asiangameshz.widget.jsbridge;

public interface WebViewJavascriptBridge {

    void send(String data);

    void send(String data, CallBackFunction function);

}
