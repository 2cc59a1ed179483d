// Stand-in for the multimedia framework's download answer: a return code (0 = done), a message and the file.
package com.alipay.android.phone.mobilecommon.multimedia.file.data;

public class APFileDownloadRsp {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_ERR_EXCEPTION = 1;
    public static final int CODE_ERR_HTTP = 6;

    private int retCode;
    private String msg;
    private String savePath;

    public APFileDownloadRsp(int retCode, String msg, String savePath) {
        this.retCode = retCode;
        this.msg = msg;
        this.savePath = savePath;
    }

    public int getRetCode() {
        return retCode;
    }

    public String getMsg() {
        return msg;
    }

    public String getSavePath() {
        return savePath;
    }
}
