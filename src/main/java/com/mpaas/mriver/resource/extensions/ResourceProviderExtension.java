package com.mpaas.mriver.resource.extensions;

import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVMultimediaProxy;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.content.OfflineResource;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.extension.ResourceProviderPoint;

import java.io.FileInputStream;

@Keep
public class ResourceProviderExtension implements ResourceProviderPoint {
    private static final String TAG = "ResourceProviderExtensi";
    /**
     * Required start of a served URL; any other URL gets no resource from this provider.
     */
    private static final String LOCAL_RES_PREFIX = "https://resource/";
    /**
     * Required end of a served URL, checked with endsWith on the whole URL.
     */
    private static final String LOCAL_RES_TYPE = "image";

    @Override
    public void onInitialized() {
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public Resource getResource(ResourceQuery resourceQuery) {
        return getLocalResponse(resourceQuery.pureUrl);
    }

    private Resource getLocalResponse(String actualUrl) {
        Resource response = null;
        String localId = matchLocalId(actualUrl, LOCAL_RES_TYPE);
        if (!TextUtils.isEmpty(localId)) {
            byte[] bytes = localIdToBytes(localId);
            if (bytes != null) {
                // The MIME type is fixed at "image/jpeg" whatever the file holds.
                response = new OfflineResource(actualUrl, bytes, "image/jpeg");
            }
        }
        return response;
    }

    private static String matchLocalId(String originUrl, String matchType) {
        String matchResult = null;
        if (null != originUrl && originUrl.startsWith(LOCAL_RES_PREFIX) && originUrl.endsWith(matchType)) {
            Uri uri = UrlUtils.parseUrl(originUrl);
            if (null != uri && !TextUtils.isEmpty(uri.getPath())) {
                String[] details = uri.getPath().replace("/", "").split("\\.");
                if (details != null && details.length > 1) {
                    try {
                        String localId = details[0];
                        if (!TextUtils.isEmpty(localId)) {
                            matchResult = localId;
                        }
                    } catch (Exception e) {
                        RVLogger.e(TAG, e);
                    }
                }
            }
        }
        return matchResult;
    }

    private static byte[] localIdToBytes(String resLocalId) {
        byte[] bytes = null;
        try {
            String localPath = RVProxy.get(RVMultimediaProxy.class).decodeLocalIdToPath(resLocalId);
            RVLogger.d(TAG, "localId " + resLocalId + " filePath:" + localPath);
            if (!TextUtils.isEmpty(localPath)) {
                // Strips the scheme so FileInputStream gets a plain path; replaceAll removes every
                // occurrence, not just the leading one.
                if (localPath.startsWith("file://")) {
                    localPath = localPath.replaceAll("file://", "");
                }
                bytes = IOUtils.readToByte(new FileInputStream(localPath));
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        return bytes;
    }
}
