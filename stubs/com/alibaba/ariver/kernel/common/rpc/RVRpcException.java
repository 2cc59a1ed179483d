// Stand-in for the mini-program container kernel (host, not rebuilt): a failed gateway RPC with its code.
package com.alibaba.ariver.kernel.common.rpc;

public class RVRpcException extends RuntimeException {
    private final int mCode;

    public RVRpcException(Throwable cause, int code) {
        super(cause == null ? null : cause.getMessage(), cause);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
