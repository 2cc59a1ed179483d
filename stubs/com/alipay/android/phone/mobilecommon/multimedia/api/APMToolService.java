// Stand-in for the multimedia framework's tool service: local ids for local files ("apml" + MD5 of the path),
// kept while the program runs; no remote log.
package com.alipay.android.phone.mobilecommon.multimedia.api;

import com.alipay.xmedia.common.biz.utils.MD5Utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class APMToolService {
    private final Map<String, String> paths = new ConcurrentHashMap<>();

    public String encodeToLocalId(String path) {
        if (path == null) {
            return null;
        }
        String localId = "apml" + MD5Utils.getMD5String(path);
        paths.put(localId, path);
        return localId;
    }

    public String decodeToPath(String localId) {
        return localId == null ? null : paths.get(localId);
    }

    public void saveIdWithPath(String path, String localId) {
        if (path != null && localId != null) {
            paths.put(localId, path);
        }
    }

    public boolean isNeedRemoteLog() {
        return false;
    }
}
