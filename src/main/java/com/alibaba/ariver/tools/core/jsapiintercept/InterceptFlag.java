package com.alibaba.ariver.tools.core.jsapiintercept;

/**
 * What an interceptor did with a JS API answer.
 */
public enum InterceptFlag {
    NONE,
    HANDLE_BY_JSAPI_MOCK
}
