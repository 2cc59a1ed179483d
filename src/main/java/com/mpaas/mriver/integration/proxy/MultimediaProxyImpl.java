/*
 * Turns a mini-program's local file id into a file path by looking up the media tool service in
 * the framework's service registry on each call and asking it to decode the id.
 */
package com.mpaas.mriver.integration.proxy;

import com.alibaba.ariver.kernel.common.service.RVMultimediaProxy;
import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.framework.LauncherApplicationAgent;

/**
 * The container's multimedia binding: local ids of files are the media tool service's.
 */
public class MultimediaProxyImpl implements RVMultimediaProxy {
    @Override
    public String decodeLocalIdToPath(String localId) {
        APMToolService toolService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(APMToolService.class.getName());
        // Null when no such service is registered.
        return toolService == null ? null : toolService.decodeToPath(localId);
    }
}
