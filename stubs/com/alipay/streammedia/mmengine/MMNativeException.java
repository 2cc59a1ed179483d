// Stand-in for the stream media engine's native error.
package com.alipay.streammedia.mmengine;

public class MMNativeException extends RuntimeException {
    public enum NativeExceptionCode {
        RUNTIME_ERROR, NATIVE_ERROR
    }

    private final NativeExceptionCode code;
    private final int nativeCode;

    public MMNativeException(NativeExceptionCode code, Throwable cause) {
        super(String.valueOf(code), cause);
        this.code = code;
        this.nativeCode = 0;
    }

    public MMNativeException(int nativeCode) {
        super("native error " + nativeCode);
        this.code = NativeExceptionCode.NATIVE_ERROR;
        this.nativeCode = nativeCode;
    }

    public NativeExceptionCode getCode() {
        return code;
    }

    public int getNativeCode() {
        return nativeCode;
    }
}
