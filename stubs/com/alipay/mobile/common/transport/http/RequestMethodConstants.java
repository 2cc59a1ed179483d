// Stand-in for the transport SDK's HTTP methods.
package com.alipay.mobile.common.transport.http;

public class RequestMethodConstants {
    public static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "PATCH"};
}
