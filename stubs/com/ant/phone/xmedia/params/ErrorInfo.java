// Stand-in for the xNN engines' error (0: none).
package com.ant.phone.xmedia.params;

public class ErrorInfo {
    public int mCode;
    public String mMsg;

    public ErrorInfo(int code, String msg) {
        mCode = code;
        mMsg = msg;
    }

    @Override
    public String toString() {
        return mCode + ":" + mMsg;
    }
}
