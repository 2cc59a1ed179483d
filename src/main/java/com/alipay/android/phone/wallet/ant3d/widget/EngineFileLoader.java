/*
 * Callback interface through which the engine asks the host to resolve a file path into an
 * Ant3DFileDescriptor for loading.
 */
package com.alipay.android.phone.wallet.ant3d.widget;

import com.alipay.android.phone.alice.Ant3DFileDescriptor;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface EngineFileLoader {
    public Ant3DFileDescriptor onEngineLoadFile(String filePath);
}
