/*
 * Callback for reporting a named error event together with any number of extra arguments.
 */
package com.alipay.mobile.scan.arplatform.monitor;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
public interface ErrorCallback {

    /**
     * on error
     */
    void onError(String event, Object... objects);

}
