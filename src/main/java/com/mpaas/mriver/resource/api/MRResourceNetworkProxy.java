/*
 * The network calls the resource layer makes through the container's proxy. AppUpdateWorker sends
 * the package query through requestPackageInfo and runs the parsed AppRes through filterAppRes
 * before checking it. PackageDownloader starts package downloads through addDownload.
 */
package com.mpaas.mriver.resource.api;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.mpaas.mriver.resource.api.appinfo.AppReq;
import com.mpaas.mriver.resource.api.appinfo.AppRes;
import com.mpaas.mriver.resource.biz.appinfo.PackageReqContext;

import java.util.concurrent.Future;

/**
 * The container's network for resources: the package query (app infos) and package downloads.
 */
public interface MRResourceNetworkProxy extends Proxiable {
    String getGatewayUrl();

    /**
     * Gets the parsed answer before its success check, so the result code it returns decides
     * whether the update succeeds.
     */
    AppRes filterAppRes(AppRes response);

    PackageReqContext getPackageReqContext(String fromAppId);

    String requestPluginInfo(String hostAppId, String pluginId, String requiredVersion, AppInfoScene scene, Bundle requestParam);

    /**
     * AppUpdateWorker passes a null phase. It expects back the raw JSON text of an AppRes, or
     * null.
     */
    String requestPackageInfo(String phase, AppReq reqData);

    Future<?> addDownload(PackageDownloadRequest request, PackageDownloadCallback downloadCallback);
}
