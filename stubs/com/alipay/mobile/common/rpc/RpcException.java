// Stand-in for the mPaaS RPC failure: a transport or gateway error of an RPC call.
package com.alipay.mobile.common.rpc;

public class RpcException extends RuntimeException {
    private final int code;
    private final String msg;

    public RpcException(Integer code, String msg) {
        super(code + ": " + msg);
        this.code = code;
        this.msg = msg;
    }

    public RpcException(Integer code, String msg, Throwable cause) {
        this(code, msg);
        initCause(cause);
    }

    public int getCode() {
        return code;
    }

    /** Where the error comes from: 0 the client (transport), 1 the server (gateway answer). */
    public int getErrorSource() {
        return code >= 400 && code < 600 ? 1 : 0;
    }

    public String getMsg() {
        return msg;
    }
}
