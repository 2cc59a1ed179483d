// NanoHTTPD 3.0's request method (3.0 is not served; the served 2.3.1 under fi.iki.elonen does the HTTP work).
package org.nanohttpd.protocols.http.request;

public enum Method {
    GET, PUT, POST, DELETE, HEAD, OPTIONS, TRACE, CONNECT, PATCH;

    public static Method lookup(String method) {
        for (Method m : values()) {
            if (m.name().equalsIgnoreCase(method)) {
                return m;
            }
        }
        return null;
    }
}
