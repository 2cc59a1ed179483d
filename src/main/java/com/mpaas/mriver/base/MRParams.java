/*
 * Holds the parameter name under which the worker type for a mini-program launch is passed.
 */
package com.mpaas.mriver.base;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public interface MRParams {
    /**
     * 指定启动小程序worker类型
     */
    String WORKER_TYPE = "mrWorkerType";
}
