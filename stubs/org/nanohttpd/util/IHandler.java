// NanoHTTPD 3.0's handler interface (3.0 is not served; the served 2.3.1 under fi.iki.elonen does the HTTP work).
package org.nanohttpd.util;

public interface IHandler<I, O> {
    O handle(I input);
}
