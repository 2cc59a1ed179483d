/*
 * Downloads ad resources over HTTP into a directory under the app's files dir. Each file is named
 * by the MD5 of its URL, so the same URL maps to the same file across runs. The body is written to
 * a .part file and renamed into place only after it is fully copied, so queryCacheFile sees only
 * completed downloads. An in-memory map remembers URL-to-path results, and the on-disk lookup
 * serves as the fallback.
 */
package com.mpaas.cdp.biz.inter;

import android.text.TextUtils;

import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.api.IMCdpDownFileApi;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.util.AdLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告资源下载：按地址下载到应用目录 mcdp/ 下，文件名为地址的 md5
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class MultimediaDownloadService implements IMCdpDownFileApi {
    /**
     * Maps the URL key to an absolute local path. The map is concurrent because downloads run on
     * the worker thread while lookups can come from other threads.
     */
    private final Map<String, String> localPaths = new ConcurrentHashMap<>();

    private File cacheFile(String url) {
        File dir = new File(MCdpApi.API.api().getApplicationContext().getFilesDir(), "mcdp");
        // The result is ignored. If the directory cannot be created, the later write throws and
        // the download returns null.
        dir.mkdirs();
        return new File(dir, MD5Util.getMD5String(url.getBytes()));
    }

    @Override
    public String loadUrlBySync(String url, String fileName, String spaceCode) {
        File file = cacheFile(url);
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any final status other than 200 yields null, and nothing is written.
            if (connection.getResponseCode() != 200) {
                AdLog.w("download " + url + ": http " + connection.getResponseCode());
                connection.disconnect();
                return null;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                in.transferTo(out);
            }
            // If the rename fails, the result is null and the .part file stays in place.
            if (!part.renameTo(file)) {
                return null;
            }
            putImageLocalPathCache(url, file.getAbsolutePath());
            return file.getAbsolutePath();
        } catch (Exception e) {
            AdLog.e("download " + url, e);
            // Removes a partial .part file so that a later attempt starts clean. The target file
            // is not touched.
            part.delete();
            return null;
        }
    }

    @Override
    public String queryCacheFile(String url) {
        File file = cacheFile(url);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    @Override
    public boolean isEnableAlipayMultimedia() {
        return true;
    }

    @Override
    public String getImageLocalPathCache(String imageKey) {
        String path = localPaths.get(imageKey);
        // A remembered path is used only while its file still exists. Otherwise the lookup falls
        // back to disk and treats the key as a URL.
        return !TextUtils.isEmpty(path) && new File(path).isFile() ? path : queryCacheFile(imageKey);
    }

    @Override
    public void putImageLocalPathCache(String key, String path) {
        localPaths.put(key, path);
    }
}
