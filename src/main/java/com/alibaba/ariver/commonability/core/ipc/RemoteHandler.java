package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;

import com.alibaba.ariver.kernel.ipc.IpcMessage;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Serves a call from another process of the app: handleMessage gets the call's parameters
 * (mParams), replay sends the answer back.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RemoteHandler {
    protected Bundle mParams;
    RemoteCallback mCallback;

    public void handleMessage(IpcMessage message) {
        mParams = message != null ? message.data : null;
    }

    protected void replay(Bundle result) {
        if (mCallback != null) {
            mCallback.callback(result);
        }
    }
}
