package com.alibaba.ariver.commonability.core.workflow;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Stops the workflow when shouldAbort is true; onError then answers the call.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public abstract class WorkflowCondition extends WorkflowUnit {

    protected abstract boolean shouldAbort();

    public abstract void onError(BridgeCallback callback);
}
