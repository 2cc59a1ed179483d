/*
 * Receives the Bundle a RemoteHandler passes to replay; RVRemoteUtils.call attaches it to each
 * handler it creates.
 */
package com.alibaba.ariver.commonability.core.ipc;

import android.os.Bundle;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Gets a handler's reply.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface RemoteCallback {
    void callback(Bundle data);
}
