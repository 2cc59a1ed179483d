/*
 * Holds an error code and its message for JSON output. The constructor looks the message up in
 * XErrorCode from the code, so the two fields start out matching.
 */
package com.alipay.android.phone.multimedia.xmediacorebiz.api.result;

import com.alibaba.fastjson.annotation.JSONField;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 算法库返回异常信息。
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XErrorInfo {
    /**
     * 错误码。
     * @see XErrorCode
     */
    @JSONField(name = "error")
    public int   errorCode;

    /**
     * 错误消息。
     */
    @JSONField(name = "errorMessage")
    public String errorMessage;

    /**
     * 使用错误码构造错误信息。
     * @param errorCode 错误码
     */
    public XErrorInfo(int errorCode) {
        this.errorCode = errorCode;
        // The message is never passed in by the caller; it comes from the code table.
        this.errorMessage = XErrorCode.getErrorMsg(errorCode);
    }
}
