// NanoHTTPD 3.0's response status (3.0 is not served; the served 2.3.1 under fi.iki.elonen does the HTTP work).
package org.nanohttpd.protocols.http.response;

import fi.iki.elonen.NanoHTTPD;

public enum Status {
    OK(NanoHTTPD.Response.Status.OK),
    PARTIAL_CONTENT(NanoHTTPD.Response.Status.PARTIAL_CONTENT),
    BAD_REQUEST(NanoHTTPD.Response.Status.BAD_REQUEST),
    UNAUTHORIZED(NanoHTTPD.Response.Status.UNAUTHORIZED),
    FORBIDDEN(NanoHTTPD.Response.Status.FORBIDDEN),
    NOT_FOUND(NanoHTTPD.Response.Status.NOT_FOUND),
    INTERNAL_ERROR(NanoHTTPD.Response.Status.INTERNAL_ERROR);

    final NanoHTTPD.Response.Status status;

    Status(NanoHTTPD.Response.Status status) {
        this.status = status;
    }
}
