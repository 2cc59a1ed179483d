/*
 * Lifecycle callbacks (start, fail, exit, stop) and loading-info updates for a splash screen, plus
 * access to the Android View that shows it.
 */
package com.mpaas.mriver.base.view.splash;

import android.view.View;

import com.alibaba.ariver.app.api.EntryInfo;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 启动页视图
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public interface ISplashView {

    void onStart();

    void onFail();

    void onExit();

    void onStop();

    void updateLoadingInfo(EntryInfo entryInfo);

    View getView();
}
