/*
 * Callbacks an option menu view raises for its pop-up menu event and for an exit-app event.
 */
package com.mpaas.mriver.base.view.menu;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public interface IOptionMenuEventHandler {

    public abstract void onPopMenuEvent();

    public abstract void onExitAppEvent();
}
