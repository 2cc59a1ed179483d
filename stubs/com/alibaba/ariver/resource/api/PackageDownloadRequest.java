// Stand-in for the mini-program container kernel (host, not rebuilt): a package download: app, version, url and the file it goes to.
package com.alibaba.ariver.resource.api;

import android.os.Bundle;

public class PackageDownloadRequest {
    private String mAppId;
    private String mVersion;
    private String mDownloadUrl;
    private boolean mIsUrgentResource;
    private String mFileName;
    private String mFilePath;
    private final Bundle mRequestParam = new Bundle();

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        mAppId = appId;
    }

    public String getVersion() {
        return mVersion;
    }

    public void setVersion(String version) {
        mVersion = version;
    }

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public boolean isUrgentResource() {
        return mIsUrgentResource;
    }

    public void setIsUrgentResource(boolean isUrgentResource) {
        mIsUrgentResource = isUrgentResource;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public Bundle getRequestParam() {
        return mRequestParam;
    }
}
