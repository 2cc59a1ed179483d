/*
 * A Proxiable extension point that supplies an ActivityAnimBean for a given Context.
 */
package com.mpaas.mriver.base.view.proxy;

import android.content.Context;

import com.alibaba.ariver.app.api.activity.ActivityAnimBean;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public interface ActivityAnimBeanProxy extends Proxiable {
    ActivityAnimBean getAnimBean(Context context);
}
