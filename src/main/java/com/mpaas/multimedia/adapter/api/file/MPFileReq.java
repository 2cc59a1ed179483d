package com.mpaas.multimedia.adapter.api.file;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;

/**
 * A file to upload (a local path or bytes) or to download (a cloud id, with an optional save path).
 */
public class MPFileReq {
    private String cloudId;
    private String savePath;
    private String uploadPath;
    private byte[] uploadData;

    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public void setUploadData(byte[] uploadData) {
        this.uploadData = uploadData;
    }

    APFileReq toAPFileUploadReq() {
        APFileReq req = new APFileReq();
        req.setUploadIdentifier(uploadPath);
        req.setUploadData(uploadData);
        return req;
    }

    APFileReq toAPFileDownloadReq() {
        APFileReq req = new APFileReq();
        req.setCloudId(cloudId);
        req.setSavePath(savePath);
        return req;
    }
}
