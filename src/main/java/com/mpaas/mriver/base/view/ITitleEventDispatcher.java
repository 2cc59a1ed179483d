/*
 * Receives title bar events: an option menu click identified by an integer id, a title click, a
 * back press and a home click.
 */
package com.mpaas.mriver.base.view;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public interface ITitleEventDispatcher {
    
    void onOptionMenuClick(int menuId);

    void onTitleClick();

    void onBackPressed();

    void onHomeClick();
}
