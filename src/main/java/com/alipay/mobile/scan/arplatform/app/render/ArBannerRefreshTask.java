/*
 * Fetches the "AR_BANNER" ad space on request and, when its first entry carries a non-empty
 * logoId, title and url, stores them as the render's fromADSArBannerConfig. Success and failure
 * both end in refreshBanner. refreshBanner fills that field from ArConfigManager when it is still
 * null. If the render says the banner is showing, it posts showArBannerView to the render's
 * handler. The render owns fromADSArBannerConfig, which this task writes and the render then
 * reads.
 */
package com.alipay.mobile.scan.arplatform.app.render;

import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.config.ArBannerConfig;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;

/**
 * refresh banner
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
final class ArBannerRefreshTask implements Runnable {
    final A3DArRender render;

    ArBannerRefreshTask(A3DArRender render) {
        this.render = render;
    }

    @Override
    public final void run() {
        AdvertisementService service = AlipayUtils.getAdvertisementService();
        // With no advertisement service nothing runs, not even refreshBanner, so the banner is
        // left as it was.
        if (service != null) {
            service.getSpaceInfoByCode("AR_BANNER", new AdvertisementService.IAdGetSingleSpaceInfoCallBack() {
                @Override
                public final void onSuccess(SpaceInfo spaceInfo) {
                    // Only the first space object is read; any later entries are ignored.
                    if (spaceInfo != null && spaceInfo.spaceObjectList != null && spaceInfo.spaceObjectList.size() > 0) {
                        SpaceObjectInfo adsInfo = spaceInfo.spaceObjectList.get(0);
                        if (adsInfo != null && adsInfo.bizExtInfo != null) {
                            String logoId = adsInfo.bizExtInfo.get("logoId");
                            String title = adsInfo.bizExtInfo.get("title");
                            String url = adsInfo.bizExtInfo.get("url");
                            // All three values must be non-empty; if any is missing, whatever
                            // fromADSArBannerConfig held before is kept.
                            if (!TextUtils.isEmpty(logoId) && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
                                render.fromADSArBannerConfig = new ArBannerConfig();
                                render.fromADSArBannerConfig.logoId = logoId;
                                render.fromADSArBannerConfig.title = title;
                                render.fromADSArBannerConfig.url = url;
                                render.fromADSArBannerConfig.objectIdAD = adsInfo.objectId;
                            }
                        }
                    }
                    refreshBanner();
                }

                @Override
                public final void onFail() {
                    Logger.d("A3DArRender", "Failed to get queryBannerInfo");
                    refreshBanner();
                }
            });
        }
    }

    /**
     * Runs on the thread that delivers the ad callback. It replaces the config only while it is
     * null, so an ad config set earlier stays in place.
     */
    final void refreshBanner() {
        if (render.fromADSArBannerConfig == null) {
            render.fromADSArBannerConfig = ArConfigManager.getInstance().getArBannerConfig();
            // A fallback config carries no ad object id, unlike the ad path, which copies
            // adsInfo.objectId.
            render.fromADSArBannerConfig.objectIdAD = null;
        }
        // View creation goes through the render's handler, which posts it to the UI thread.
        if (render.isShowingArBannerView) {
            // 转ui线程，生成view、刷新banner
            render.handler.post(new Runnable() {
                @Override
                public final void run() {
                    render.showArBannerView();
                }
            });
        }
    }
}
