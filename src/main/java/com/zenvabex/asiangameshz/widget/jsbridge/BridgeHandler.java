/*
 * Handles a message from the web page and replies by passing a string to the given
 * CallBackFunction.
 */
package com.zenvabex.asiangameshz.widget.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);

}
