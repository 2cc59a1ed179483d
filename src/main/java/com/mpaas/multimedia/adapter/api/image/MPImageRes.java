/*
 * Turns the image service's upload or download reply into one result: a code where 0 means success
 * and, for uploads, the cloud id.
 */
package com.mpaas.multimedia.adapter.api.image;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;

/**
 * The result of an image transfer: 0 for success, and the cloud id of an upload.
 */
public class MPImageRes {
    private int code;
    private String cloudId;

    static MPImageRes from(APImageUploadRsp rsp) {
        MPImageRes res = new MPImageRes();
        res.cloudId = rsp.getTaskStatus().getCloudId();
        // This upload reply is not given a return code here; a cloud id counts as success (0), and
        // no cloud id gives 1.
        res.code = res.cloudId == null ? 1 : 0;
        return res;
    }

    static MPImageRes from(APImageDownloadRsp rsp) {
        MPImageRes res = new MPImageRes();
        // A download keeps the service's own code, so any non-zero code is a failure.
        res.code = rsp.retCode;
        return res;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public String getCloudId() {
        return cloudId;
    }
}
