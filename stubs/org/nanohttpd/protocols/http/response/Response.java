// NanoHTTPD 3.0's response (3.0 is not served): wraps the served 2.3.1 response, which writes it.
package org.nanohttpd.protocols.http.response;

import fi.iki.elonen.NanoHTTPD;

import java.io.InputStream;

public class Response {
    private final NanoHTTPD.Response response;

    private Response(NanoHTTPD.Response response) {
        this.response = response;
    }

    public static Response newFixedLengthResponse(Status status, String mimeType, String text) {
        return new Response(NanoHTTPD.newFixedLengthResponse(status.status, mimeType, text));
    }

    public static Response newChunkedResponse(Status status, String mimeType, InputStream data) {
        return new Response(NanoHTTPD.newChunkedResponse(status.status, mimeType, data));
    }

    public void addHeader(String name, String value) {
        response.addHeader(name, value);
    }

    /** The served library's response, as its server sends it. */
    public NanoHTTPD.Response unwrap() {
        return response;
    }
}
