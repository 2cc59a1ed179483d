/*
 * Declares one method taking an action string, a parameter string and a long id, which
 * implementations receive as forwarded calls.
 */
package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 游戏JS引擎与Native之间的转发层
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface IJNIToJavaStub {
    void jsBridgeToJavaStub(String action, String param, long id);
}
