package com.alibaba.ariver.tools.connect;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.BundleUtils;

/**
 * Online, the server address comes from the start param {@code RVTools_serverUrl} when the app
 * was started with one, else from the address service ({@link ConnectHelper}). The link group the
 * online initializer put in the start params goes along as a query parameter.
 */
public class WebSocketInfoFetcherFactory {
    static final String KEY_SERVER_URL = "RVTools_serverUrl";

    private WebSocketInfoFetcherFactory() {
    }

    public static WebSocketInfoFetcher create(final Bundle startParams) {
        return new WebSocketInfoFetcher() {
            @Override
            public WebSocketInfo fetchWebSocketInfo() {
                String url = BundleUtils.getString(startParams, KEY_SERVER_URL, "");
                if (TextUtils.isEmpty(url) && startParams.getBoolean("useOnlineServer", false)) {
                    url = ConnectHelper.requestWebSocketServerUrlSync();
                }
                String linkGroup = BundleUtils.getString(startParams, "RVTools_linkGroup", "");
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(linkGroup)) {
                    url = Uri.parse(url).buildUpon().appendQueryParameter("linkGroup", linkGroup).build().toString();
                }
                return new WebSocketInfo(url);
            }
        };
    }
}
