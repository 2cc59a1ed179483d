/*
 * A Workflow step that does work; Workflow.run calls onProcess unless an earlier condition
 * aborted.
 */
package com.alibaba.ariver.commonability.core.workflow;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public abstract class WorkflowProcessor extends WorkflowUnit {

    public abstract void onProcess(BridgeCallback callback);
}
