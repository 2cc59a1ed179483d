package com.mpaas.multimedia.adapter.api.image;

import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageUploadRsp;

/**
 * The result of an image transfer: 0 for success, the cloud id and size of an upload, the local path of a load.
 */
public class MPImageRes {
    private int code;
    private String msg;
    private String cloudId;
    private long size;
    private String path;

    static MPImageRes from(APImageUploadRsp rsp) {
        MPImageRes res = new MPImageRes();
        res.cloudId = rsp.getTaskStatus().getCloudId();
        res.size = rsp.getTaskStatus().getTotalSize();
        res.code = res.cloudId == null ? 1 : 0;
        return res;
    }

    static MPImageRes from(APImageDownloadRsp rsp) {
        MPImageRes res = new MPImageRes();
        res.code = rsp.retCode;
        res.msg = rsp.msg;
        res.path = rsp.taskModel == null ? null : rsp.taskModel.getDestPath();
        return res;
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public String getMsg() {
        return msg;
    }

    public String getCloudId() {
        return cloudId;
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }
}
