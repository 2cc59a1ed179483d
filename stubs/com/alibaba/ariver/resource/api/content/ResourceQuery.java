// Stand-in for the mini-program container kernel (host, not rebuilt): a resource asked for: its url without query and hash.
package com.alibaba.ariver.resource.api.content;

public class ResourceQuery {
    public final String originUrl;
    public final String pureUrl;

    public ResourceQuery(String url) {
        originUrl = url;
        String pure = url;
        for (char c : new char[]{'#', '?'}) {
            int i = pure == null ? -1 : pure.indexOf(c);
            if (i >= 0) {
                pure = pure.substring(0, i);
            }
        }
        pureUrl = pure;
    }
}
