// Stand-in for the Aliyun OSS Android SDK's client. The storage is the backend replacement on this machine:
// an object is PUT to <endpoint>/<bucket>/<key> and served back from that URL. The endpoint is the system
// property "oss.endpoint" (e.g. http://127.0.0.1:8686/oss), else the one the app gives.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class OSSClient implements OSS {
    public static final String ENDPOINT_PROPERTY = "oss.endpoint";

    private final String endpoint;

    /**
     * Context and credentials are ignored, so no request is signed, unlike the SDK, which signs
     * each one with the provider's credentials.
     */
    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        String base = System.getProperty(ENDPOINT_PROPERTY, endpoint);
        this.endpoint = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    @Override
    public void asyncPutObject(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        // Returns nothing, unlike the SDK's asyncPutObject, which returns a task to cancel or wait
        // on.
        new Thread(() -> put(request, callback), "oss-put").start();
    }

    private void put(PutObjectRequest request, OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        byte[] body;
        try {
            body = Files.readAllBytes(new File(request.getUploadFilePath()).toPath());
        } catch (IOException e) {
            callback.onFailure(request, new ClientException("cannot read " + request.getUploadFilePath(), e), null);
            return;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(presignPublicObjectURL(request.getBucketName(), request.getObjectKey())).openConnection();
            c.setRequestMethod("PUT");
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            // One progress report after the whole body, unlike the SDK's reports during upload.
            if (request.getProgressCallback() != null) {
                request.getProgressCallback().onProgress(request, body.length, body.length);
            }
            int status = c.getResponseCode();
            if (status / 100 != 2) {
                callback.onFailure(request, null, new ServiceException(status, read(c.getErrorStream())));
                return;
            }
            c.getInputStream().close();
            callback.onSuccess(request, new PutObjectResult());
        } catch (IOException e) {
            callback.onFailure(request, new ClientException(e.getMessage(), e), null);
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream i = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            i.transferTo(out);
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }

    @Override
    public String presignPublicObjectURL(String bucketName, String objectKey) {
        return endpoint + "/" + bucketName + "/" + objectKey;
    }
}
