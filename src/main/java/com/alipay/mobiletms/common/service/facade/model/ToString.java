/*
 * Empty base class that the template models and results extend, adding no members.
 */
package com.alipay.mobiletms.common.service.facade.model;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-templatemanager")
public class ToString {
}
