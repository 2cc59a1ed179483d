/*
 * Declares a Proxiable factory contract whose single method builds an ITitleView from an Android
 * Context and the App the title bar belongs to.
 */
package com.mpaas.mriver.base.view.title;

import android.content.Context;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Create an instance for the {@link ITitleView}.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public interface TitleViewFactoryProxy extends Proxiable {

    ITitleView createTitle(final Context context, App app);
}
