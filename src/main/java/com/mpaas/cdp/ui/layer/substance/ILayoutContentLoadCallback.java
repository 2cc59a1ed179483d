/*
 * Receives the measured size of layer content after an ILayoutContent implementation has finished
 * loading it.
 */
package com.mpaas.cdp.ui.layer.substance;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.ui.layer.AbstractLayer;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public interface ILayoutContentLoadCallback {
    void onSuccess(AbstractLayer.ContentSize contentRealSize);
}
