/*
 * A Proxiable extension point that builds the IOptionMenuView for a given Context and Page.
 */
package com.mpaas.mriver.base.view.menu;

import android.content.Context;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public interface OptionMenuViewFactoryProxy extends Proxiable {
    IOptionMenuView createOptionMenu(Context context, Page page);
}
