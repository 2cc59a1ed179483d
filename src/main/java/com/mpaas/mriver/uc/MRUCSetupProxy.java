/*
 * Pluggable UC setup hooks, looked up through RVProxy as a Proxiable. MRUCServiceSetup calls init
 * with a SetupCallback and, once that callback reports success, calls onCoreInited.
 */
package com.mpaas.mriver.uc;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.uc.webview.UCWebView;

import java.io.IOException;

/**
 * UC功能提供代理
 */
@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product", Product = ":com-mpaas-mriver-mriveruc")
public interface MRUCSetupProxy extends Proxiable {
    /**
     * Receives the setup outcome; MRUCServiceSetup sets MRUCService.ucReady to true in onSuccess
     * and to false in onFailed.
     */
    @MpaasClassInfo(ExportJarName = "unknown",
            Level = "product", Product = ":com-mpaas-mriver-mriveruc")
    public static interface SetupCallback {
        void onSuccess(String result);

        void onFailed(Throwable exception, String result);
    }


	boolean init(boolean enableHA, Bundle startParams, SetupCallback callback) throws IOException;

	void onCoreInited();

	String getCoreZipFilePath(Context context);

	void onWebViewInit(Context context, UCWebView webView);

	void onWebViewCreated(Context context, UCWebView webView);

	void onWebViewCreateException(Throwable exception);

}
