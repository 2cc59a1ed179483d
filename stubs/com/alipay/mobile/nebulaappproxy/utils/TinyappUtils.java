// Stand-in for the tiny-app helpers: an "apfilepath" of the tool service back to its local path.
package com.alipay.mobile.nebulaappproxy.utils;

import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

public class TinyappUtils {
    public static final String AP_FILE_SCHEME = "https://resource/";

    public static String transferApPathToLocalPath(String apFilePath) {
        if (apFilePath == null) {
            return null;
        }
        String localId = apFilePath.startsWith(AP_FILE_SCHEME) ? apFilePath.substring(AP_FILE_SCHEME.length()) : apFilePath;
        int dot = localId.indexOf('.');
        localId = dot > 0 ? localId.substring(0, dot) : localId;
        APMToolService tool = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(APMToolService.class.getName());
        return tool == null ? null : tool.decodeToPath(localId);
    }
}
