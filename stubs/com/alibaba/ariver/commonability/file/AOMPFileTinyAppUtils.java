// Stand-in for the mini-program container's file ability (ariver common ability, host, not rebuilt): local ids of a mini-program's files (the file ability service's), and file types by MIME type.
package com.alibaba.ariver.commonability.file;

import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;

public class AOMPFileTinyAppUtils {
    public static String encodeToLocalId(String path) {
        RVFileAbilityProxy proxy = RVProxy.get(RVFileAbilityProxy.class);
        return proxy == null ? null : proxy.queryLocalIdByPath(path);
    }

    /** image, video or audio by the MIME type's first part, else "other". */
    public static String getTypeFromMimeType(String mimeType) {
        if (mimeType != null) {
            for (String type : new String[]{"image", "video", "audio"}) {
                if (mimeType.startsWith(type + "/")) {
                    return type;
                }
            }
        }
        return "other";
    }
}
