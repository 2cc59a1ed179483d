/*
 * Adapts UC's HttpAuthHandler to the APHttpAuthHandler interface by forwarding cancel, proceed and
 * useHttpAuthUsernamePassword to the wrapped handler. The class and its constructor are
 * package-private, so only code in this package creates it.
 */
package com.mpaas.mriver.uc.webview;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.nebula.api.webview.APHttpAuthHandler;
import com.uc.webview.export.HttpAuthHandler;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product", Product = ":com-mpaas-mriver-mriveruc")
class UCHttpAuthHandlerWrapper implements APHttpAuthHandler {

    HttpAuthHandler mHttpAuthHandler;

    UCHttpAuthHandlerWrapper(HttpAuthHandler httpAuthHandler) {
        mHttpAuthHandler = httpAuthHandler;
    }

    @Override
    public void cancel() {
        mHttpAuthHandler.cancel();
    }

    @Override
    public void proceed(String userName, String password) {
        mHttpAuthHandler.proceed(userName, password);
    }

    @Override
    public boolean useHttpAuthUsernamePassword() {
        return mHttpAuthHandler.useHttpAuthUsernamePassword();
    }
}
