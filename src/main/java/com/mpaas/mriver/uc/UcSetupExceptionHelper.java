/*
 * Holds a static, publicly writable map from UC setup option names to shorter keys, filled with
 * three entries when the class is loaded.
 */
package com.mpaas.mriver.uc;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product", Product = ":com-mpaas-mriver-mriveruc")
public class UcSetupExceptionHelper {

    public static Map<String, String> setupKeyMap = new HashMap<>();

    static {
        setupKeyMap.put("OPTION_VIDEO_HARDWARE_ACCELERATED", "VIDEO_AC");
        setupKeyMap.put("OPTION_WEBVIEW_POLICY", "WEBVIEW_POLICY");
        setupKeyMap.put("OPTION_SETUP_THREAD_PRIORITY", "setup_priority");
    }
}
