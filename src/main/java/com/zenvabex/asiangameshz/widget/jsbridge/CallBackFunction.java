/*
 * Receives the string reply to a bridge message.
 */
package com.zenvabex.asiangameshz.widget.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
