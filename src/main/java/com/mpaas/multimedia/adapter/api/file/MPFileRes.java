package com.mpaas.multimedia.adapter.api.file;

import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileUploadRsp;

/**
 * The result of a file transfer: 0 for success, the cloud id of an upload, the local path of a download.
 */
public class MPFileRes {
    private int code;
    private String cloudId;
    private String savePath;

    static MPFileRes from(APFileUploadRsp rsp) {
        MPFileRes res = new MPFileRes();
        res.code = rsp.getRetCode();
        res.cloudId = rsp.getCloudId();
        return res;
    }

    static MPFileRes from(APFileDownloadRsp rsp) {
        MPFileRes res = new MPFileRes();
        res.code = rsp.getRetCode();
        res.savePath = rsp.getSavePath();
        return res;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getSavePath() {
        return savePath;
    }
}
