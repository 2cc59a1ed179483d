// Stand-in for the multimedia framework's file request (download or upload).
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

import android.os.Bundle;

public class APFileReq {
    private String cloudId;
    private String businessId;
    private String md5;
    private String bizType;
    private String savePath;
    private Bundle bundle;
    private boolean sendExtras;
    private int timeout;
    private byte[] uploadData;
    private String uploadIdentifier;
    private boolean isPublic;

    public String getCloudId() {
        return cloudId;
    }

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public boolean isSendExtras() {
        return sendExtras;
    }

    public void setSendExtras(boolean sendExtras) {
        this.sendExtras = sendExtras;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public byte[] getUploadData() {
        return uploadData;
    }

    public void setUploadData(byte[] uploadData) {
        this.uploadData = uploadData;
    }

    /** The local file to upload. */
    public String getUploadIdentifier() {
        return uploadIdentifier;
    }

    public void setUploadIdentifier(String uploadIdentifier) {
        this.uploadIdentifier = uploadIdentifier;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    private boolean isNeedCache = true;
    private String aliasFileName;

    public boolean isNeedCache() {
        return isNeedCache;
    }

    public void setIsNeedCache(boolean isNeedCache) {
        this.isNeedCache = isNeedCache;
    }

    public String getAliasFileName() {
        return aliasFileName;
    }

    public void setAliasFileName(String aliasFileName) {
        this.aliasFileName = aliasFileName;
    }
}
