/*
 * A Proxiable extension point that returns the list of MriverMenuItem entries for an app id.
 */
package com.mpaas.mriver.base.view.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.base.view.menu.MriverMenuItem;

import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public interface MenuItemDataSource extends Proxiable{
    List<MriverMenuItem> getDataSource(String appId);
}
