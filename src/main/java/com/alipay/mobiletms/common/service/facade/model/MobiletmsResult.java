/*
 * Base outcome for the template RPC responses, extended by both result types.
 */
package com.alipay.mobiletms.common.service.facade.model;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.Serializable;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-templatemanager")
public class MobiletmsResult extends ToString implements Serializable {
    /**
     * Starts false with empty code and message, so a result whose fields are never set reports
     * failure with blank text.
     */
    public boolean success = false;
    public String resultCode = "";
    public String message = "";
}
