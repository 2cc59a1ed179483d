// Stand-in for the multimedia framework's upload answer: a return code (0 = done), the cloud id and the server's extras.
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

import java.util.HashMap;
import java.util.Map;

public class APFileUploadRsp {
    private final int retCode;
    private final String cloudId;
    private final Map<String, String> extras = new HashMap<>();

    public APFileUploadRsp(int retCode, String cloudId) {
        this.retCode = retCode;
        this.cloudId = cloudId;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getExtra(String key) {
        return extras.get(key);
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    private APFileReq fileReq;

    /** The request that was uploaded, its cloud id set. */
    public APFileReq getFileReq() {
        return fileReq;
    }

    public void setFileReq(APFileReq fileReq) {
        this.fileReq = fileReq;
    }
}
