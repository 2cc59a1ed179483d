/*
 * Declares a Proxiable factory contract with one method that builds an ISplashView from an Android
 * Context.
 */
package com.mpaas.mriver.base.view.splash;

import android.content.Context;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Create an instance for the {@link ISplashView}.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public interface SplashViewFactoryProxy extends Proxiable {

    ISplashView createSplashView(final Context context);
}
