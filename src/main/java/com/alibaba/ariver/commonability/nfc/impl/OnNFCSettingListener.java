/*
 * A single-method callback that receives a boolean enabled flag when its caller reports
 * completion.
 */
package com.alibaba.ariver.commonability.nfc.impl;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface OnNFCSettingListener {

    void onCompleted(boolean enabled);
}
