/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.mpaas.cdp.biz.logic.ui;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Product = ":com-mpaas-cdp-cdp", Level = "product")
public interface IView {

}
