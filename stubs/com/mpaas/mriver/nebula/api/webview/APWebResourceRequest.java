// Stand-in for the container's web view API (host, not rebuilt): a resource request of the page.
package com.mpaas.mriver.nebula.api.webview;

import android.net.Uri;

import java.util.Map;

public interface APWebResourceRequest {
    Uri getUrl();

    boolean isForMainFrame();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
