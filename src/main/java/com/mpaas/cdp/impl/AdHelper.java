/*
 * Shared helpers for showing one ad object. They check whether a page can host the overlay, pick
 * and prepare a renderer by content type, and feed it either a local file or the remote URL.
 * Clicks are recorded and then sent to the action URL. GIFs are downloaded on the worker thread
 * before loading, while other pictures use a local file only if one already exists.
 */
package com.mpaas.cdp.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.ActionExecutor;
import com.mpaas.cdp.CdpAdvertisementService;
import com.mpaas.cdp.CdpContentEum;
import com.mpaas.cdp.api.IMCdpDownFileApi;
import com.mpaas.cdp.api.MCdpApi;
import com.mpaas.cdp.biz.misc.ActionExecutorUtils;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.cdp.ui.layer.substance.ILayoutContent;
import com.mpaas.cdp.ui.layer.substance.ILayoutContentLoadCallback;
import com.mpaas.cdp.ui.layer.substance.SubstanceCreator;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 广告展示的公共逻辑：页面检查、内容加载与点击跳转
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class AdHelper {
    /**
     * Weak, so a remembered layer does not keep a closed page's views alive. Only the most recent
     * layer is kept.
     */
    private static WeakReference<View> lastPopupAd = new WeakReference<>(null);

    /** 浮层只加在仍在前台、未结束的页面上 */
    public static boolean checkMainActivity(Activity activity, SpaceInfo spaceInfo) {
        // The content root is required because removeAdvertisement later finds layers under
        // android.R.id.content by tag.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed() && spaceInfo != null
                && activity.findViewById(android.R.id.content) != null;
    }

    public static void recordLastPopupAdInMainActivity(Activity activity, View layer) {
        lastPopupAd = new WeakReference<>(layer);
    }

    public static AbstractLayer.ResType resType(SpaceObjectInfo object) {
        // Lottie types get the Lottie renderer. Every other type, GIF included, is treated as an
        // image.
        return CdpContentEum.isLottie(object.contentType) ? AbstractLayer.ResType.LOTTIE : AbstractLayer.ResType.IMAGE;
    }

    public static ILayoutContent createContent(SpaceObjectInfo object) {
        // The GIF flag goes to the creator. It is also marked in a fresh per-content cache, under
        // the key isGif_ plus the URL, with a null bitmap as the value.
        ILayoutContent content = SubstanceCreator.create(resType(object), CdpContentEum.GIF.name().equalsIgnoreCase(object.contentType));
        Map<String, Bitmap> bitmapCache = new HashMap<>();
        if (CdpContentEum.GIF.name().equalsIgnoreCase(object.contentType)) {
            bitmapCache.put("isGif_" + object.hrefUrl, null);
        }
        content.setBitmapCache(bitmapCache);
        return content;
    }

    /** GIF 先下载到本地；图片有本地缓存时用本地文件 */
    public static void loadContent(final ILayoutContent content, final View contentView, final SpaceObjectInfo object,
                                   final int maxWidth, final int maxHeight, final ILayoutContentLoadCallback callback) {
        final IMCdpDownFileApi downFileApi = MCdpApi.API.api().getDownloadFileApi();
        // GIF path: the download runs first on the worker thread, then loading moves back to the
        // main thread. The renderer still receives the remote URL, not the local path.
        if (CdpContentEum.GIF.name().equalsIgnoreCase(object.contentType)) {
            AdExecutorService.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Downloads only when neither a remembered copy nor an on-disk copy exists. A
                    // failed download still goes on to loadImage.
                    if (TextUtils.isEmpty(AdMisc.getImageLocalPathCache(object.hrefUrl))) {
                        downFileApi.loadUrlBySync(object.hrefUrl, object.objectId, null);
                    }
                    AdExecutorService.getInstance().excuteOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            content.loadImage(maxWidth, maxHeight, contentView, object.hrefUrl, callback);
                        }
                    });
                }
            });
            // Returns at once. The load happens later, on the main thread.
            return;
        }
        // Non-GIF pictures use a local file when one exists. Other types, and pictures not yet
        // downloaded, load from the remote URL on the caller's thread without a download.
        String local = CdpContentEum.isPicture(object.contentType) ? AdMisc.getImageLocalPathCache(object.hrefUrl) : null;
        content.loadImage(maxWidth, maxHeight, contentView, TextUtils.isEmpty(local) ? object.hrefUrl : local, callback);
    }

    /** 点击：记录行为；调用方的 ActionExecutor 接管时不走默认跳转 */
    public static void jump(SpaceInfo spaceInfo, SpaceObjectInfo object) {
        // The click is counted first, so it is recorded even when there is no action URL or the
        // action is intercepted. It feeds the click-based behaviour limits.
        AdSpaceBehaviorManager.getInstance().onUserBehaviorFeedback(AdSpaceBehaviorManager.CLICK, spaceInfo.spaceCode, object.objectId);
        if (TextUtils.isEmpty(object.actionUrl)) {
            return;
        }
        CdpAdvertisementService service = MCdpApi.API.api().getCdpAdvertisementService();
        ActionExecutor executor = service == null ? null : service.getActionExecutor();
        // An executor that returns true handles the action itself. False, or no executor, falls
        // through to the default handling.
        if (executor != null && executor.interceptAction(spaceInfo, object, object.actionUrl)) {
            return;
        }
        ActionExecutorUtils.executeAction(object, object.actionUrl);
    }
}
