// Stand-in for the mini-program container kernel (host, not rebuilt): a failed app info update.
package com.alibaba.ariver.resource.api.appinfo;

public class UpdateAppException extends RuntimeException {
    private final String mCode;

    public UpdateAppException(String code, String message) {
        super(message);
        mCode = code;
    }

    public UpdateAppException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
        mCode = "1";
    }

    public String getCode() {
        return mCode;
    }
}
