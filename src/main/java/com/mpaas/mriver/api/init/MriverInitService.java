/*
 * Abstract ExternalService type for Mriver startup with no members of its own;
 * MriverInitServiceImpl supplies the behaviour.
 */
package com.mpaas.mriver.api.init;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.framework.service.ext.ExternalService;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public abstract class MriverInitService extends ExternalService {
}
