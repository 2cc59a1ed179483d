/*
 * Holds only a private constructor, so other classes cannot create it, and declares nothing else.
 */
package com.mpaas.mriver.api.permission;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 小程序权限所涉及的口
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public final class MriverPermission {
    private MriverPermission(){
    }
}
