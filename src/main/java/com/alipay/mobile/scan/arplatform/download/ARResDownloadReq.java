/*
 * Holds the parameters of one resource download: cloud id, expected md5, result callback, timeout,
 * whether to unzip, and the extract directory. The nested Builder fills one instance field by
 * field, and build() returns that instance.
 */
package com.alipay.mobile.scan.arplatform.download;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ARResDownloadReq {
    public String cloudId;
    public String md5;
    public ARResourceCenter.ARResourceCallback callback;
    /**
     * Stays -1 unless the builder's timeout() is called; unzipOnDownload starts true and
     * extractDir starts null in the same way.
     */
    public int timeout = -1;
    public boolean unzipOnDownload = true;
    public String extractDir = null;

    @Override
    public String toString() {
        return "ARResDownloadReq{" + "cloudId='" + cloudId + '\'' + ", md5='" + md5 + '\'' + ", callback=" + callback + ", timeout=" + timeout + ", unzipOnDownload=" + unzipOnDownload + ", extractDir='" + extractDir + '\'' + '}';
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    public static class Builder {

        /**
         * A Builder makes this one request when it is created, and every setter writes into it.
         */
        private ARResDownloadReq req = new ARResDownloadReq();

        public Builder cloudId(String cloudId) {
            req.cloudId = cloudId;
            return this;
        }

        public Builder md5(String md5) {
            req.md5 = md5;
            return this;
        }

        public Builder callback(ARResourceCenter.ARResourceCallback callback) {
            req.callback = callback;
            return this;
        }

        public Builder timeout(int timeout) {
            req.timeout = timeout;
            return this;
        }

        public Builder unzipOnDownload(boolean unzipOnDownload) {
            req.unzipOnDownload = unzipOnDownload;
            return this;
        }

        /**
         * The parameter is named baseDir but is stored as extractDir.
         */
        public Builder extractDir(String baseDir) {
            req.extractDir = baseDir;
            return this;
        }

        /**
         * Returns the same object on every call, so setter calls made after build() change
         * requests already handed out.
         */
        public ARResDownloadReq build() {
            return req;
        }
    }
}
