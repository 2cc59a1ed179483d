/*
 * Network proxy for the resource layer. Package-info requests go through AppInfoRequester and come
 * back as JSON strings. Package downloads are wrapped as H5DownloadRequest and H5DownloadListener
 * adapters and handed to DownloadTaskManager. The gateway URL, plugin info and download Future are
 * all returned as null, and filterAppRes returns its input unchanged.
 */
package com.mpaas.mriver.resource.biz.appinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alibaba.fastjson.JSON;
import com.mpaas.mriver.resource.api.MRResourceNetworkProxy;
import com.mpaas.mriver.resource.api.appinfo.AppReq;
import com.mpaas.mriver.resource.api.appinfo.AppRes;
import com.mpaas.mriver.resource.biz.download.DownloadTaskManager;
import com.mpaas.mriver.resource.biz.download.H5DownloadListener;
import com.mpaas.mriver.resource.biz.download.H5DownloadRequest;
import com.mpaas.mriver.resource.biz.request.AppInfoRequester;

import java.util.concurrent.Future;

public class ResourceNetworkProxyImpl implements MRResourceNetworkProxy {

    private AppInfoRequester appInfoRequester = new AppInfoRequester();

    @Override
    public String getGatewayUrl() {
        return null;
    }

    @Override
    public AppRes filterAppRes(AppRes response) {
        return response;
    }

    @Override
    public PackageReqContext getPackageReqContext(String fromAppId) {
        return new PackageReqContext();
    }

    @Nullable
    @Override
    public String requestPluginInfo(String hostAppId, String pluginId, String requiredVersion,
        AppInfoScene scene, Bundle requestParam) {
        // Returns null, which the plugin update in NebulaAppUpdater reports as the error "rpc
        // result pluginInfo = null".
        return null;
    }

    @Override
    public String requestPackageInfo(@Nullable String phase, AppReq reqData) {
        try {
            // Any exception from the requester is wrapped in UpdateAppException, which is thrown
            // without a throws clause and is therefore unchecked.
            return JSON.toJSONString(appInfoRequester.request(reqData));
        } catch (Exception e) {
            throw new UpdateAppException(e);
        }
    }

    private DownloadTaskManager downloadTaskManager = new DownloadTaskManager();

    @Nullable
    @Override
    public Future<?> addDownload(PackageDownloadRequest request, PackageDownloadCallback downloadCallback) {
        // The download is driven entirely by the task manager; callers learn its outcome only
        // through the callback, since the returned Future is always null.
        downloadTaskManager.download(new DownloadRequestAdapter(request), new DownloadCallbackAdapter(downloadCallback));
        return null;
    }

    /**
     * Overrides only the file name, URL, app id and version getters, each reading straight from
     * the wrapped framework request.
     */
    private final class DownloadRequestAdapter extends H5DownloadRequest {

        private PackageDownloadRequest request;

        private DownloadRequestAdapter(PackageDownloadRequest request) {
            this.request = request;
        }

        @Override
        public final String getFileName() {
            return request.getFileName();
        }

        @Override
        public final String getDownloadUrl() {
            return request.getDownloadUrl();
        }

        @Override
        public final String getAppId() {
            return request.getAppId();
        }

        @Override
        public final String getVersion() {
            return request.getVersion();
        }
    }
    private final class DownloadCallbackAdapter extends H5DownloadListener {

        private PackageDownloadCallback callback;

        private DownloadCallbackAdapter(PackageDownloadCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onDownloadFinished(@Nullable H5DownloadRequest request, String savePath) {
            // Success is reported with the request's download URL, and the save path is not passed
            // on; with a null request the callback is not invoked.
            if (request != null) {
                callback.onFinish(request.getDownloadUrl());
            }
        }

        @Override
        public final void onDownloadFailed(@Nullable H5DownloadRequest request, int errorCode, String errorMessage) {
            // A null request is reported to onFailed with an empty URL.
            String url = request != null ? request.getDownloadUrl() : "";
            callback.onFailed(url, errorCode, errorMessage);
        }
    }

}
