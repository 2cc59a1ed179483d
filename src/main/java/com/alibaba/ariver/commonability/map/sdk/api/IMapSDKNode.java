package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * An object of one map SDK, tagged with that SDK, that wraps the SDK's own object.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface IMapSDKNode<T> extends MapSDKContext {
    T getSDKNode();
}
