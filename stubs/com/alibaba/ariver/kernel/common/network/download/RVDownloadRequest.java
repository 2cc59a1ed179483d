// Stand-in for the mini-program container kernel (host, not rebuilt): a download of the transport service.
package com.alibaba.ariver.kernel.common.network.download;

public class RVDownloadRequest {
    private String mDownloadUrl;
    private String mDownloadDir;
    private String mDownloadFileName;

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
    }

    public String getDownloadDir() {
        return mDownloadDir;
    }

    public void setDownloadDir(String downloadDir) {
        mDownloadDir = downloadDir;
    }

    public String getDownloadFileName() {
        return mDownloadFileName;
    }

    public void setDownloadFileName(String downloadFileName) {
        mDownloadFileName = downloadFileName;
    }
}
