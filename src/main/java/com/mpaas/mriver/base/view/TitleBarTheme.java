/*
 * The two title bar themes, LIGHT and DARK, that IOptionMenuView.applyTheme receives.
 */
package com.mpaas.mriver.base.view;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public enum  TitleBarTheme {
    LIGHT, DARK
}
