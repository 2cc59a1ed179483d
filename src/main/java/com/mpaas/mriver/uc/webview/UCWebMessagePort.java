/*
 * Adapts a UC WebMessagePort to APWebMessagePort. Outgoing messages are rebuilt as UC WebMessage
 * objects from their data alone. Each incoming UC message is handed to the APWebMessageCallback
 * together with a fresh UCWebMessagePort and APWebMessage built for it.
 */
package com.mpaas.mriver.uc.webview;

import android.os.Handler;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.nebula.api.webview.APWebMessage;
import com.mpaas.mriver.nebula.api.webview.APWebMessagePort;
import com.uc.webview.export.WebMessage;
import com.uc.webview.export.WebMessagePort;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product", Product = ":com-mpaas-mriver-mriveruc")
public class UCWebMessagePort extends APWebMessagePort {

    private WebMessagePort mPort;

    UCWebMessagePort(WebMessagePort port) {
        mPort = port;
    }

    public WebMessagePort getWebMessagePort() {
        return mPort;
    }

    @Override
    public void postMessage(APWebMessage message) {
        mPort.postMessage(new WebMessage(message.getData()));
    }

    @Override
    public void close() {
        mPort.close();
    }

    @Override
    public void setWebMessageCallback(final APWebMessageCallback callback) {
        // Passes a null handler, leaving the choice of delivery thread to the UC port.
        setWebMessageCallback(callback, null);
    }

    @Override
    public void setWebMessageCallback(final APWebMessageCallback callback, Handler handler) {
        WebMessagePort.WebMessageCallback ucWebMessageCallback = new WebMessagePort.WebMessageCallback() {

            @Override
            public void onMessage(WebMessagePort webMessagePort, WebMessage webMessage) {
                // Only the message data is copied. A new port wrapper is created for each message,
                // so wrappers are not reused across calls.
                callback.onMessage(new UCWebMessagePort(webMessagePort), new APWebMessage(webMessage.getData()));
            }
        };
        mPort.setWebMessageCallback(ucWebMessageCallback, handler);
    }
}
