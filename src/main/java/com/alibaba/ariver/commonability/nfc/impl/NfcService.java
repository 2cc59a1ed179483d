/*
 * NFC access bound to an activity. onCreate binds it, and the availability checks, the settings
 * round trip, and starting and stopping tag discovery then work on that activity.
 */
package com.alibaba.ariver.commonability.nfc.impl;

import android.app.Activity;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface NfcService {

    void onCreate(Activity activity);

    boolean isAvailable();

    boolean isEnabled();

    void enableNFC(OnNFCSettingListener listener);

    void startDiscovery(String[][] techLists);

    void stopDiscovery();
}
