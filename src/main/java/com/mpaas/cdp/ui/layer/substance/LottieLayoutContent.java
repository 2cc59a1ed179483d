/*
 * Supplies a Lottie animation player as layer content. createView builds the player from the space
 * object's link URL and its default-resource extra. It turns on a low-end-device option when the
 * space's LOWERDEVICE_SENSITIVE value is exactly "true". loadImage then initialises the animation
 * on a background executor and, on success, shows and plays it on the UI thread before signalling
 * the callback. It does not use maxWidth, maxHeight or path.
 */
package com.mpaas.cdp.ui.layer.substance;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.lottie.LottieComposition;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.biz.misc.AdMisc;
import com.mpaas.cdp.biz.transport.AdExecutorService;
import com.mpaas.cdp.structure.SpaceInfo;
import com.mpaas.cdp.structure.SpaceObjectInfo;
import com.mpaas.cdp.ui.layer.AbstractLayer;
import com.mpaas.cdp.util.AdLog;
import com.mpaas.mobile.beehive.lottie.CDPLottiePlayer;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class LottieLayoutContent implements ILayoutContent {
    @Override
    public void setBitmapCache(Map<String, Bitmap> bitmapCache) {
    }

    @Override
    public View createView(Context context, SpaceInfo spaceInfo, SpaceObjectInfo spaceObjectInfo) {
        String sensitive = AdMisc.getValueInSpaceExtInfo(spaceInfo, "LOWERDEVICE_SENSITIVE");
        // TextUtils.equals treats a missing value as unequal, so null or any value other than
        // "true" leaves the option off.
        boolean isOptim = TextUtils.equals(sensitive, "true");

        CDPLottiePlayer lottiePlayer = new CDPLottiePlayer(context, spaceObjectInfo.getHrefUrl(),
                null, SpaceInfo.spaceObjectInfoExtInfo(spaceObjectInfo, "LOTTIE_DEFAULT_RES"), isOptim);
        return lottiePlayer;
    }

    @Override
    public void loadImage(int maxWidth, int maxHeight, View contentView, String path, ILayoutContentLoadCallback callback) {
        // A null view skips loading entirely, and no callback fires.
        if (contentView != null) {
            CDPLottiePlayer lottiePlayer = (CDPLottiePlayer) contentView;

            AdLog.d("AbstractLayer.getLottileView ");

            // Initialisation starts off the UI thread, and only the success result is posted back,
            // because the player view must be changed on the UI thread.
            AdExecutorService.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        CDPLottiePlayer.LottieInitCallback lottieInitCallback = new CDPLottiePlayer.LottieInitCallback() {

                            @Override
                            public void onSuccess(boolean bLoadSuc, LottieComposition lottieComposition) {
                                AdExecutorService.getInstance().excuteOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AdLog.d("initLottieAnimationAsync onSuccess() will show and play");
                                        lottiePlayer.setVisibility(View.VISIBLE);
                                        lottiePlayer.play();
                                        lottiePlayer.getComposition().getBounds();
                                        if (callback != null) {
                                            // The size is passed without its width or height set
                                            // here, so callers get only ContentSize's defaults for
                                            // Lottie content.
                                            AbstractLayer.ContentSize contentRealSize = new AbstractLayer.ContentSize();
                                            callback.onSuccess(contentRealSize);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFail(int iErrorCode, String msg) {
                                AdLog.e("initLottieAnimationAsync onFail() errorCode: " + iErrorCode + ", msg: " + msg);
                            }
                        };
                        lottiePlayer.initLottieAnimationAsync(lottieInitCallback);

                    } catch (Exception e) {
                        AdLog.e("AbstractLayer.getLottileView", e);
                    }
                }
            });
        }
    }
}
