/*
 * Plays the card reveal. After a 100 ms delay it shows the root view and fades a black backdrop
 * from transparent to 0.8 alpha over 300 ms. At the same time it spins the card view a full turn
 * over 350 ms with an accelerating interpolator. A config flag read once in the constructor picks
 * a hardware or software layer for the spin. When the spin ends, a hardware layer is switched back
 * to software, then the optional listener is told the animation finished.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
public class ArFuCardAnimation {

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-wallet-arplatform")
    public interface FuCardAnimationListener {
        void onAnimationEnd();
    }

    private Context context;
    private ViewGroup rootView;
    private View rotationView;
    private View backgroundView;

    private FuCardAnimationListener listener;
    /**
     * Read once at construction, so a config change affects only instances created later.
     */
    private boolean isHwAccelerationEnabled;

    /**
     * 构造福卡翻转动画实例
     *
     * @param context context
     * @param rootView 根布局
     * @param rotationView 翻牌动画View
     * @param backgroundView 透明蒙层背景View
     */
    public ArFuCardAnimation(Context context, ViewGroup rootView, View rotationView, View backgroundView) {
        this.context = context;
        this.rootView = rootView;
        this.rotationView = rotationView;
        this.backgroundView = backgroundView;
        this.isHwAccelerationEnabled = ArConfigManager.getInstance().isLuckyCardHwAccerlationEnabled();
    }

    public void setFuCardAnimationListener(FuCardAnimationListener listener) {
        this.listener = listener;
    }

    public void show() {
        showWithoutLottie();
    }

    private void showWithoutLottie() {
        // Posted on rootView's message queue, so show returns at once and the views change about
        // 100 ms later.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.setVisibility(View.VISIBLE);

                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 0.8f);
                // Keeps the backdrop at 0.8 alpha after the fade instead of snapping back to fully
                // opaque.
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setDuration(300);
                alphaAnimation.start();
                backgroundView.setBackgroundColor(Color.parseColor("#000000"));
                backgroundView.startAnimation(alphaAnimation);

                startRotateAnimation();
            }
        }, 100);
    }

    private void startRotateAnimation() {
        rotationView.setVisibility(View.VISIBLE);
        if (isHwAccelerationEnabled) {
            rotationView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            rotationView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Pivot at the centre of a 269 by 374 dp area converted to pixels. At density 2, for
        // example, 269 dp becomes 538 px, giving centerX 269 px.
        float centerX = DensityUtil.dip2px(this.context, 269) / 2f;
        float centerY = DensityUtil.dip2px(this.context, 374) / 2f;

        // Turns from 0 to 360 degrees about that pivot, so the card ends facing the same way it
        // started.
        FuRotate3dAnimation centerXRotate = new FuRotate3dAnimation(this.context, 0, 360, centerX, centerY, 0.5f, 0f, 1f, 0f, 1f, true);
        centerXRotate.setInterpolator(new AccelerateInterpolator());
        centerXRotate.setDuration(350);
        centerXRotate.setFillAfter(true);
        centerXRotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The hardware layer is kept only for the spin's duration and released before the
                // listener runs.
                if (isHwAccelerationEnabled) {
                    rotationView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rotationView.startAnimation(centerXRotate);
    }

}
