// Stand-in for the transport SDK's H5 network manager: sends the request over HttpURLConnection on a worker thread.
package com.alipay.mobile.common.transport.h5;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class H5NetworkManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public H5NetworkManager(Context context) {
    }

    public Future<H5HttpUrlResponse> enqueue(final H5HttpUrlRequest request) {
        return EXECUTOR.submit(new Callable<H5HttpUrlResponse>() {
            @Override
            public H5HttpUrlResponse call() throws Exception {
                HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setRequestMethod(request.getRequestMethod());
                for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
                if (request.getReqData() != null) {
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(request.getReqData());
                    }
                }
                int code = conn.getResponseCode();
                InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream is = in) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = is.read(buf)) > 0; ) {
                            body.write(buf, 0, n);
                        }
                    }
                }
                return new H5HttpUrlResponse(code, conn.getHeaderFields(), body.toByteArray());
            }
        });
    }
}
