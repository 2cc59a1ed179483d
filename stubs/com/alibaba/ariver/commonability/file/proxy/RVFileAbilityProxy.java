// Stand-in for the mini-program container kernel (host, not rebuilt): the file ability service (local ids of files).
package com.alibaba.ariver.commonability.file.proxy;

import com.alibaba.ariver.kernel.common.Proxiable;

public interface RVFileAbilityProxy extends Proxiable {
    boolean saveIdWithPath(String localId, String path);

    String queryPathByLocalId(String localId);

    String queryLocalIdByPath(String path);

    boolean hasFolderPermission(String path);

    String getUserId();
}
