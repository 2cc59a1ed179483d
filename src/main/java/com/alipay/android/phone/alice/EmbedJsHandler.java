package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Handles the JS bridge calls of a scene embedded in a mini-program: answered later, or at once as a number.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public interface EmbedJsHandler extends IJSSupport {
    int callFromJS(String method, String params);
}
