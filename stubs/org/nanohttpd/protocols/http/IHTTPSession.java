// NanoHTTPD 3.0's request session (3.0 is not served; the served 2.3.1 under fi.iki.elonen reads the request).
package org.nanohttpd.protocols.http;

import org.nanohttpd.protocols.http.request.Method;

import java.util.Map;

public interface IHTTPSession {
    String getUri();

    String getQueryParameterString();

    Map<String, String> getHeaders();

    Method getMethod();
}
