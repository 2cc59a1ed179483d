/*
 * Decides per launch, from the start-params Bundle, whether rvtools runs. It is obtained as a
 * Proxiable, with DefaultRVToolsConfigImpl named as the default implementation.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;

import com.alibaba.ariver.kernel.api.annotation.DefaultImpl;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * rvtools配置接口
 */
@DefaultImpl(value = "com.alibaba.ariver.tools.core.DefaultRVToolsConfigImpl")
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public interface RVToolsConfig extends Proxiable {

    boolean isEnable(Bundle startParams);

}
