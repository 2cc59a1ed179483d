/*
 * Base for JSON-typed workflow units that leaves onProcess to subclasses, lets processing
 * continue, and ignores errors.
 */
package com.alibaba.ariver.commonability.bluetooth.workflow;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product", Product = ":com-alibaba-ariver-commonability")
public abstract class SimpleWorkflowUnit implements WorkflowUnit<JSONObject> {

    @Override
    public boolean onNext() {
        // Always true, so this unit never stops the chain on its own.
        return true;
    }

    @Override
    public void onError(BridgeCallback callback) {

    }
}
