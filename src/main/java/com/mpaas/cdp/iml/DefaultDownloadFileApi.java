/*
 * Forwards every download and image-cache call to an implementation loaded by reflection on first
 * use. When that class cannot be loaded, it answers with null or false and writes nothing, so
 * callers keep working without that module.
 */
package com.mpaas.cdp.iml;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.api.IMCdpDownFileApi;
import com.mpaas.cdp.api.MCdpApi;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class DefaultDownloadFileApi implements IMCdpDownFileApi {
    public static final String TAG = DefaultDownloadFileApi.class.getSimpleName();

    private IMCdpDownFileApi delegate;

    /**
     * Loads the delegate by class name through its no-argument constructor and caches it in the
     * field. If the load fails, the error is logged and null is returned; the field stays null, so
     * the load is tried again on the next call.
     */
    private IMCdpDownFileApi loadDelegate() {
        if (delegate == null) {
            if (delegate == null) {
                try {
                    delegate = (IMCdpDownFileApi) Class.forName("com.mpaas.cdp.biz.inter.MultimediaDownloadService").newInstance();
                } catch (Throwable e) {
                    MCdpApi.API.api().getCdpLogApi().e(TAG, "", e);
                }
            }
        }
        return delegate;
    }

    @Override
    public boolean isEnableAlipayMultimedia() {
        // Calls loadDelegate twice; after a successful load, the second call only returns the
        // cached instance.
        return loadDelegate() != null && loadDelegate().isEnableAlipayMultimedia();
    }

    @Override
    public String getImageLocalPathCache(String url) {
        return loadDelegate() != null ? loadDelegate().getImageLocalPathCache(url) : null;
    }

    @Override
    public void putImageLocalPathCache(String url, String localPath) {
        if (loadDelegate() != null) loadDelegate().putImageLocalPathCache(url, localPath);
    }

    @Override
    public String queryCacheFile(String url) {
        return loadDelegate() != null ? loadDelegate().queryCacheFile(url) : null;
    }

    @Override
    public String loadUrlBySync(String url, String businessId, String setId) {
        return loadDelegate() != null ? loadDelegate().loadUrlBySync(url, businessId, setId) : null;
    }

}
