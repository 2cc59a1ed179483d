// Stand-in for the transport SDK's H5 HTTP response: status, headers and body.
package com.alipay.mobile.common.transport.h5;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class H5HttpUrlResponse {
    private final int code;
    private final Header header;
    private final byte[] body;

    public H5HttpUrlResponse(int code, Map<String, List<String>> headers, byte[] body) {
        this.code = code;
        this.header = new Header(headers);
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public Header getHeader() {
        return header;
    }

    public String getContentType() {
        return header.getHead("Content-Type");
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(body);
    }

    public static class Header {
        private final Map<String, List<String>> multimap = new LinkedHashMap<>();

        Header(Map<String, List<String>> headers) {
            for (Map.Entry<String, List<String>> h : headers.entrySet()) {
                if (h.getKey() != null) {
                    multimap.put(h.getKey(), new ArrayList<>(h.getValue()));
                }
            }
        }

        public String getHead(String name) {
            for (Map.Entry<String, List<String>> h : multimap.entrySet()) {
                if (h.getKey().equalsIgnoreCase(name) && !h.getValue().isEmpty()) {
                    return h.getValue().get(0);
                }
            }
            return null;
        }

        public Map<String, String> getHeaders() {
            Map<String, String> flat = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : multimap.entrySet()) {
                flat.put(h.getKey(), h.getValue().isEmpty() ? "" : h.getValue().get(0));
            }
            return flat;
        }

        public Map<String, List<String>> toMultimap() {
            return multimap;
        }
    }
}
