/*
 * Callback for reporting a named behaviour event with any number of extra arguments, such as the K
 * keys the share dialog sends.
 */
package com.alipay.mobile.scan.arplatform.monitor;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
public interface BehaviourCallback {

    /**
     * on behaviour
     */
    void onBehaviour(String event, Object... objects);

}
