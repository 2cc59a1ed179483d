// NanoHTTPD 3.0's server with a pluggable handler (3.0 is not served): the served 2.3.1 server under
// fi.iki.elonen listens and parses, and each request goes to the handler set with setHTTPHandler.
package org.nanohttpd.protocols.http;

import org.nanohttpd.protocols.http.request.Method;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.util.IHandler;

import java.io.IOException;
import java.util.Map;

public class NanoHTTPD {
    public static final int SOCKET_READ_TIMEOUT = 5000;

    private final Server server;
    private IHandler<IHTTPSession, Response> httpHandler;

    public NanoHTTPD(String hostname, int port) {
        server = new Server(hostname, port);
    }

    public void setHTTPHandler(IHandler<IHTTPSession, Response> handler) {
        this.httpHandler = handler;
    }

    public void start() throws IOException {
        server.start(SOCKET_READ_TIMEOUT, true);
    }

    public void start(int timeout, boolean daemon) throws IOException {
        server.start(timeout, daemon);
    }

    public void stop() {
        server.stop();
    }

    public int getListeningPort() {
        return server.getListeningPort();
    }

    public boolean isAlive() {
        return server.isAlive();
    }

    private class Server extends fi.iki.elonen.NanoHTTPD {
        Server(String hostname, int port) {
            super(hostname, port);
        }

        @Override
        public fi.iki.elonen.NanoHTTPD.Response serve(final fi.iki.elonen.NanoHTTPD.IHTTPSession session) {
            // The handler's session offers only the URI, query string, headers and method, unlike
            // NanoHTTPD 3.0's session, which also gives the request body, parameters and cookies.
            org.nanohttpd.protocols.http.IHTTPSession wrapped = new org.nanohttpd.protocols.http.IHTTPSession() {
                public String getUri() {
                    return session.getUri();
                }

                public String getQueryParameterString() {
                    return session.getQueryParameterString();
                }

                public Map<String, String> getHeaders() {
                    return session.getHeaders();
                }

                public org.nanohttpd.protocols.http.request.Method getMethod() {
                    return org.nanohttpd.protocols.http.request.Method.lookup(session.getMethod().name());
                }
            };
            if (httpHandler == null) {
                return newFixedLengthResponse(fi.iki.elonen.NanoHTTPD.Response.Status.NOT_FOUND, MIME_PLAINTEXT, "no handler");
            }
            return httpHandler.handle(wrapped).unwrap();
        }
    }
}
