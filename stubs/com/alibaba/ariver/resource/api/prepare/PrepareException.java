// Stand-in for the mini-program container kernel (host, not rebuilt): why an app's preparation failed.
package com.alibaba.ariver.resource.api.prepare;

public class PrepareException extends Exception {
    private final String mCode;
    private boolean mNeedShowFail;

    public PrepareException(String code, String message) {
        super(message);
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }

    public boolean isNeedShowFail() {
        return mNeedShowFail;
    }

    public void setNeedShowFail(boolean needShowFail) {
        mNeedShowFail = needShowFail;
    }
}
