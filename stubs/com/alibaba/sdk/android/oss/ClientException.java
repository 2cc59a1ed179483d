// Stand-in for the Aliyun OSS Android SDK's client-side failure (network, local file).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
