/*
 * Backs the engine's file ability with the `APMToolService` found in the micro-application
 * context, which translates between local ids and file paths. It also decides whether a path may
 * be written, using a configured whitelist. Each id method looks the service up again on every
 * call and swallows any failure. On failure, `saveIdWithPath` reports false and the two queries
 * return an empty string. A missing service surfaces as a caught `NullPointerException`.
 */
package com.mpaas.mriver.integration.proxy;

import com.alibaba.ariver.commonability.file.proxy.RVFileAbilityProxy;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.resource.api.util.MRAccountUtil;
import com.mpaas.mriver.resource.api.util.MRAppUtil;

import java.io.IOException;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public class NebulaFileProxy implements RVFileAbilityProxy {

    private static final String TAG = NebulaFileProxy.class.getSimpleName();

    @Override
    public boolean saveIdWithPath(String localId, String path) {
        try {
            APMToolService toolService = (APMToolService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(APMToolService.class.getName());
            // The service takes the path first and the local id second, the reverse of this
            // method's parameters.
            toolService.saveIdWithPath(path, localId);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String queryPathByLocalId(String localId) {
        // The empty default is what callers receive when the lookup or the decode throws.
        String path = "";
        try {
            APMToolService toolService = (APMToolService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(APMToolService.class.getName());
            path = toolService.decodeToPath(localId);
        } catch (Exception e) {
        }
        return path;
    }

    @Override
    public String queryLocalIdByPath(String path) {
        String localId = "";
        try {
            APMToolService toolService = (APMToolService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(APMToolService.class.getName());
            localId = toolService.encodeToLocalId(path);
        } catch (Exception e) {
        }
        return localId;
    }

    @Override
    public boolean hasFolderPermission(String path) {
        // Starts granted, so paths outside the data directory are allowed. An `IOException` while
        // resolving that directory also leaves the result true.
        boolean hasPermission = true;
        try {
            // The parent of the files directory is the app's data directory, for example
            // `<data>/files` becomes `<data>`. The canonical form is used so that a linked
            // spelling of the same directory still matches the substring test below.
            String dataPath = MRAppUtil.getAppContext().getFilesDir().getParentFile().getCanonicalPath();
            if (path.contains(dataPath)) {
                // paths inside the app's data directory must match an entry of the configured whitelist
                String whiteList = RVProxy.get(RVConfigService.class).getConfig("ta_saveFile_whiteList", "");
                JSONArray jsonArray =  JSONUtils.parseArray(whiteList);
                // An empty or unparsable whitelist leaves permission granted. A non-empty list
                // denies the path unless some String entry occurs anywhere inside it; entries of
                // other types are skipped.
                if (jsonArray != null && !jsonArray.isEmpty()){
                    hasPermission = false;
                    for (Object whiteListEntry : jsonArray) {
                        if(whiteListEntry instanceof String && path.contains((String)whiteListEntry)){
                            RVLogger.d(TAG, "file.getCanonicalPath() = " + path  + " contains  whiteList: " + whiteListEntry);
                            hasPermission = true;
                            break;
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hasPermission;
    }

    @Override
    public String getUserId() {
        return MRAccountUtil.getUserId();
    }
}
