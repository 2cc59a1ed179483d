package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Calls a handler in the app's main process. Here every app runs in the main process, so the
 * handler is made and called off the main thread, and its reply goes to the callback.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVRemoteUtils {
    private static final String TAG = "RVRemoteUtils";

    public static void call(App app, final Bundle params, final Class<? extends RemoteHandler> handlerClass,
                            final RemoteCallback callback) {
        ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                try {
                    RemoteHandler handler = handlerClass.getDeclaredConstructor().newInstance();
                    handler.mCallback = callback;
                    handler.handleMessage(new IpcMessage(params));
                } catch (Exception e) {
                    RVLogger.e(TAG, "call " + handlerClass.getName(), e);
                }
            }
        });
    }
}
