package com.mpaas.mriver.engine;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * mriver engine type
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverengine")
public enum EngineType {
    /**
     * Web容器
     */
    WEB;

}
