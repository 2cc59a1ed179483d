/*
 * Contract for an option menu view. It is bound to a Page and an IOptionMenuEventHandler, supplies
 * its Android View, applies a TitleBarTheme, and returns a boolean from showOptionMenu for a given
 * page.
 */
package com.mpaas.mriver.base.view.menu;

import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.base.view.TitleBarTheme;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public interface IOptionMenuView {
    boolean showOptionMenu(Page page);

    View getView();

    void setPage(Page page);

    void setEventHandler(IOptionMenuEventHandler eventHandler);

    void applyTheme(TitleBarTheme theme);
}
