package com.alibaba.ariver.commonability.bluetooth.workflow;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface WorkflowUnit<T> {

    /**
     * called when any workflow unit fails
     *
     * @param bridgeCallback: callback
     */
    void onError(BridgeCallback bridgeCallback);

    /**
     * called when this unit has finished processing
     *
     * @return whether processing goes on
     */
    boolean onNext();

    /**
     * process the given param
     *
     * @param param:            param
     * @param bridgeCallback:   callback
     */
    void onProcess(T param, BridgeCallback bridgeCallback);
}
