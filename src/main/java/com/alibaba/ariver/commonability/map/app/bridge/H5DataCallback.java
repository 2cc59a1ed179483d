/*
 * A one-method callback that hands a single value of type T back to whoever asked for it.
 */
package com.alibaba.ariver.commonability.map.app.bridge;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * h5DataCallback
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface H5DataCallback<T> {
    void callback(T data);
}
