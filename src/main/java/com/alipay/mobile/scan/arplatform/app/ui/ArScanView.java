/*
 * Builds and drives the overlay UI of an AR scan page: a RelativeLayout inflated from ar_scan_view
 * holds a scan animation, a tip text and a title bar, and it inflates further overlays from
 * ViewStubs on first use (flower tip, recommend tip, watermark, share, blur, banners, lucky card,
 * key-point view). The caller attaches it with addArScanView, which sets parentView; the
 * scanning-view methods and showWaterMark return early until that has happened. Calls such as
 * showScanningView, initRenderMode and the start*Animation methods then switch it between states,
 * and isRenderMode changes what the start*Animation methods do. Recognition results enter through
 * displayResult, which by resType opens a dialog, opens a URL or shows the flower tip, and reports
 * pause and resume through LifecycleListener. The showFlowerTip and showRecommendTip flags are
 * shared by these paths and decide whether the plain scan tip is visible.
 */
package com.alipay.mobile.scan.arplatform.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.arenvelope.widget.ImageTools;
import com.alipay.android.phone.arenvelope.widget.UserPanelView;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.distinguishprod.common.service.gw.model.route.CateRecResModelPB;
import com.alipay.distinguishprod.common.service.gw.model.route.LuckyCardModelPB;
import com.alipay.mobile.antui.iconfont.util.UIPropUtil;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.R;
import com.alipay.mobile.scan.arplatform.app.bury.BuryPoint;
import com.alipay.mobile.scan.arplatform.app.util.ARMode;
import com.alipay.mobile.scan.arplatform.app.util.UIStyle;
import com.alipay.mobile.scan.arplatform.config.ArConfigManager;
import com.alipay.mobile.scan.arplatform.config.PageListener;
import com.alipay.mobile.scan.arplatform.util.AlipayUtils;
import com.alipay.mobile.scan.arplatform.util.ResourceUtils;
import com.alipay.mobile.scan.arplatform.util.UiUtils;

/**
 * 扫描view
 */
@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
public class ArScanView extends RelativeLayout {
    private static final String TAG = "ArScanView";
    /**
     * Fractions of screen height used as top margins, cast to int. For example, with screenH 2000
     * the scan tip gets 2000 * 0.77 = 1540 px and the flower and recommend tips get 1520 px.
     */
    public static final float SCAN_TIP_TOP_MARGIN = 0.77f;  // 占屏幕高度0.77
    public static final float FLOWER_TIP_TOP_MARGIN = 0.76f;  // 占屏幕高度0.76
    public static final float RECOMMEND_TIP_TOP_MARGIN = 0.76f;

    /**
     * The resType values that displayResult matches; each one selects its own processDisplay_
     * method.
     */
    private static final String HD = "HD";
    private static final String JU = "JU";
    private static final String CHD = "CHD";
    private static final String CJU = "CJU";

    /**
     * Only initRenderMode sets this to true, and no method in this class sets it back to false.
     * While it is true, startTargetedAnimation and startLoadingAnimation only change the animation
     * phase, and startScanAnimation does nothing.
     */
    public boolean isRenderMode = false;
    /**
     * Replaced by setContext and cleared by removeContext. Most show and hide methods return early
     * while it is null, so after removeContext the view stops reacting.
     */
    private Context context;
    /**
     * Set only by addArScanView. removeArScanView uses it without a null check, so it must be
     * called after addArScanView.
     */
    private FrameLayout parentView;
    private ScanAnimationView scanAnimationView;
    private TextView scanTip;
    private ScanTitleBar scanTitleBar;
    private LinearLayout flowerTip;
    private RelativeLayout recommendTip;
    private FlowerTipListener flowerTipListener;
    /**
     * True while the flower tip holds the tip area. showScanningView hides scanTip whenever this
     * flag or showRecommendTip is true.
     */
    private boolean showFlowerTip;
    private boolean showRecommendTip;
    private LifecycleListener lifecycleListener;
    private LittleLuckyView littleLuckyView;
    private Drawable titleBarBackBtnDrawable;
    private Drawable titleBarCloseBtnDrawable;
    private ShotAndRecordListener shotAndRecordListener;
    private ShareView.OnShareListener shareListener;
    private UserPanelView bannerView;
    private YearBannerView yearBannerView;
    /**
     * Screen height in pixels, read once in init and reused for every tip margin. It is not
     * updated if the screen size changes later.
     */
    private int screenH;

    /**
     * Guards the progress animation. setProgressWithAnimation ignores calls while it is true, and
     * setProgress clears it so the runnable stops at its next check.
     */
    private boolean isAnimatingProgress;
    /**
     * Target of the running progress animation. Only the latest setProgressWithAnimation call that
     * was not ignored sets it.
     */
    private float toProgress;
    /**
     * Set by handleImmersiveModeIfNeeded. When it is true, showScanningView skips the opaque title
     * bar colour, so the bar stays transparent under the status bar.
     */
    private boolean immersiveStatusBar;

    private ImageView blurView;
    private ShareView shareView;
    private ImageView waterMark;
    private ShotAndRecordView shotAndRecordView;
    private ScanCharacterView scanCharacterView;
    /**
     * Moves progress up by 0.04 every 10 ms, capped at 0.99, until it reaches toProgress. For
     * example, from 0.5 to 0.6 the steps are 0.54, 0.58 and 0.62, and then the animation stops, so
     * the last step can pass the target.
     */
    private Runnable animateProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns without reposting when setProgress has cleared the flag, which ends the
            // loop.
            if (scanAnimationView == null || !isAnimatingProgress) {
                return;
            }
            float progress = scanAnimationView.getProgress();
            if (progress < toProgress) {
                scanAnimationView.setProgress(Math.min(progress + 0.04f, 0.99f));
                scanAnimationView.postDelayed(this, 10);
            } else {
                // Clearing the flag lets the next setProgressWithAnimation call start a new
                // animation.
                isAnimatingProgress = false;
            }
        }
    };

    public ArScanView(Context context) {
        super(context);
        init(context);
    }

    public ArScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The three constructors all end here. The layout is inflated into this view itself, so the
     * findViewById calls below search only this view's children.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ar_scan_view, this, true);
        screenH = UiUtils.getScreenSize(getContext())[1];
        scanAnimationView = findViewById(R.id.scan_animation_view);
        scanTip = findViewById(R.id.scan_tip);
        scanTitleBar = findViewById(R.id.scan_title_bar);
        // Must run after scanTitleBar is looked up, because it changes the title bar's background
        // and margin.
        handleImmersiveModeIfNeeded();

        // scanTip's margin is set only here, from the screen height taken at construction.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) scanTip.getLayoutParams();
        // 设置topMargin
        int topMargin = (int) (screenH * SCAN_TIP_TOP_MARGIN);
        layoutParams.topMargin = topMargin;
        scanTip.setLayoutParams(layoutParams);
        // Both icons are cached here. showScanningView puts back the back arrow, and
        // hideScanningView swaps it for the close icon.
        titleBarBackBtnDrawable = getResources().getDrawable(com.alipay.mobile.ui.R.drawable.title_bar_back_btn_white_selector);
        titleBarCloseBtnDrawable = getResources().getDrawable(R.drawable.title_bar_close_btn_white);
    }

    /**
     * parentContainer is cast to FrameLayout, so any other container type throws
     * ClassCastException. This view is added to fill the container.
     */
    public void addArScanView(PageListener.InitParams initParams) {
        Logger.d(TAG, "addArScanView");
        parentView = (FrameLayout) initParams.parentContainer;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parentView.addView(this, params);
    }

    public void removeArScanView() {
        Logger.d(TAG, "removeArScanView");
        parentView.removeView(this);
    }

    /**
     * 刷新选景模式和预览模式下的titleBar
     */
    public void updateTitleBar(int playState) {
        // The more button is shown only when ARMode reports preview mode for playState.
        if (scanTitleBar != null){
            scanTitleBar.showMoreBtn(ARMode.isPreviewMode(playState));
        }
    }

    public void setScanTitleBarListener(ScanTitleBar.ScanTitleBarListener scanTitleBarListener) {
        if (scanTitleBar != null) {
            scanTitleBar.setScanTitleBarListener(scanTitleBarListener);
        }
    }

    public void setShareListener(ShareView.OnShareListener listener) {
        shareListener = listener;
    }

    public void setFlowerTipListener(FlowerTipListener flowerTipListener) {
        this.flowerTipListener = flowerTipListener;
    }

    /**
     * 设置生命周期监听者
     * @param lifecycleListener
     */
    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    /**
     * 设置闪光灯状态
     * @param torchEnabled
     */
    public void setTorchState(boolean torchEnabled) {
        if (scanTitleBar != null) {
            scanTitleBar.setTorchState(torchEnabled);
        }
    }

    /**
     * 提到最前
     */
    public void bringTitleBarToFront() {
        if (scanTitleBar != null) {
            scanTitleBar.bringToFront();
        }
    }

    /**
     * 设置摄像头翻转按钮是否可见|隐藏
     * @param visible 相机翻转按钮是否可见
     */
    public void showCameraSwitchBtn(boolean visible) {
        if (scanTitleBar != null) {
            scanTitleBar.showCameraSwitchBtn(visible);
        }
    }

    /**
     * 设置闪光灯是否可见
     * @param visible 闪光灯按钮是否可见
     */
    public void showTorchBtn(boolean visible) {
        // Also turns the torch state off whenever the button's visibility is set, so a torch that
        // was shown as on resets to off.
        if (scanTitleBar != null) {
            scanTitleBar.showTorchBtn(visible);
            scanTitleBar.setTorchState(false);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * After this, showScanningView, the show*Tip methods, showWaterMark, the banners and the other
     * methods that check context do nothing until setContext is called again.
     */
    public void removeContext() {
        this.context = null;
    }

    /**
     * 获取检测框数据
     * @return
     */
    public int[] getDetectRect() {
        // Returns null when the animation view is missing. Otherwise it returns whatever array
        // ScanAnimationView supplies.
        return scanAnimationView != null ? scanAnimationView.getDetectRect() : null;
    }

    /**
     * 设置关键区域动画监听
     * @param animationCallback
     */
    public void setAnimationCallback(ScanAnimationView.AnimationCallback animationCallback) {
        if (scanAnimationView != null) {
            scanAnimationView.setAnimationCallback(animationCallback);
        }
    }

    @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
    public interface FlowerTipListener {
        /**
         * 显示提示
         */
        public void onFlowerTipShown(boolean flowerTipShown);
    }

    @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
    public interface LifecycleListener {
        public void onResume();

        public void onPause();
    }

    /**
     * 用于向业务方反馈 是否有保存图片、录屏、取消完成事件回调
     */
    @MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
    public interface ShotAndRecordListener {
        /**
         * ar_scan_view 用于通知开发者点击了"保存图片"小按钮
         */
        void onTakeScreenShot();

        /**
         * ar_scan_view 用于点击"录屏"按钮开始录屏时的监听
         */
        void onRecordStart();

        /**
         * ar_scan_view 用于点击"录屏"按钮完成录屏后的监听
         */
        void onRecordEnd();

        /**
         * ar_scan_view 用于点击"取消录屏"按钮后的监听
         */
        void onRecordCancel();
    }

    public void setShotAndRecordListener(ShotAndRecordListener listener) {
        this.shotAndRecordListener = listener;
    }

    /**
     * 初始化 显示 各个按钮
     */
    public void showScanningView(PageListener.InitParams initParams) {
        // The one-argument form always starts the scanning phase of the animation.
        showScanningView(initParams, true);
    }

    public void showScanningView(PageListener.InitParams initParams, boolean showAnimation) {
        Logger.d(TAG, "showScanningView");
        // Needs the container passed in initParams and one set earlier through addArScanView.
        // Without them nothing changes, not even the animation style.
        if (initParams == null || context == null || initParams.parentContainer == null || parentView == null) {
            return;
        }
        //选景和预览展示关键区域动画和提示信息
        if (ArConfigManager.getInstance().isYearSkinEnabled()) {
            scanAnimationView.setStyle(UIStyle.YEAR);
        } else {
            scanAnimationView.setStyle(UIStyle.NORMAL);
        }
        scanAnimationView.setVisibility(View.VISIBLE);
        // startScanAnimation passes false so that it can set PHASE_IN itself, and PHASE_SCANNING
        // is then never applied first.
        if (showAnimation) {
            scanAnimationView.setPhase(ScanAnimationView.PHASE_SCANNING);
        }
        // The plain tip shows only when neither overlay tip is active. For example, with
        // showFlowerTip true and showRecommendTip false, scanTip is GONE and flowerTip is VISIBLE.
        scanTip.setVisibility((showFlowerTip || showRecommendTip) ? View.GONE : View.VISIBLE);
        if (flowerTip != null) {
            flowerTip.setVisibility(showFlowerTip ? View.VISIBLE : View.GONE);
        }
        if (recommendTip != null) {
            recommendTip.setVisibility(showRecommendTip ? View.VISIBLE : View.GONE);
        }

        if (!immersiveStatusBar) {
            scanTitleBar.setBackgroundColor(getResources().getColor(R.color.scan_titlebar_bg_color));
        }
        // Puts the back arrow back, undoing the close icon that hideScanningView set.
        scanTitleBar.getBackPressView().setImageDrawable(titleBarBackBtnDrawable);
        refreshTitleBarButtons();
    }

    public void refreshTitleBarButtons() {
        Boolean cameraConfiguration = ArConfigManager.getInstance().getCameraSwitchConfig();
        // Boolean.TRUE.equals treats a null configuration the same as false, so the switch button
        // is hidden unless the value is explicitly true.
        scanTitleBar.showCameraSwitchBtn(Boolean.TRUE.equals(cameraConfiguration));
        scanTitleBar.showTorchBtn(true);
    }

    public void resetCharacterPoints(){
        if (scanCharacterView != null) {
            scanCharacterView.setKeyPoints(null);
        }
    }

    /**
     * Inflates the key-point view on first use. ViewStub.inflate replaces the stub in the
     * hierarchy, so a later findViewById for the stub would return null, and the inflated view
     * must be kept in scanCharacterView.
     */
    public void setCharacterPoints(int[] characterPoints, Camera.Size previewSize,int cameraOrientation,int currCamFacing) {
        if (scanCharacterView == null) {
            ViewStub viewStub = findViewById(R.id.scan_character_view_stub);
            scanCharacterView = (ScanCharacterView) viewStub.inflate();
        }
        if (scanCharacterView == null) {
            return;
        }
        // Drawing is switched back on here, even if setDrawKeyPoints(false) turned it off earlier.
        scanCharacterView.setDrawKeyPoints(true);
        scanCharacterView.setPreviewSize(previewSize);
        scanCharacterView.setCameraOrientation(cameraOrientation,currCamFacing);
        scanCharacterView.setKeyPoints(characterPoints);
        scanCharacterView.setVisibility(VISIBLE);
        scanCharacterView.invalidate();
    }

    /**
     * Inflates the view on demand as well, so the flag can be set before any key points arrive.
     */
    public void setDrawKeyPoints(boolean drawKpt) {
        if (scanCharacterView == null) {
            ViewStub viewStub = findViewById(R.id.scan_character_view_stub);
            scanCharacterView = (ScanCharacterView) viewStub.inflate();
        }
        if (scanCharacterView == null) {
            return;
        }
        scanCharacterView.setDrawKeyPoints(drawKpt);
        scanCharacterView.invalidate();
    }

    private void loadImage(String url, ImageView imageView) {
        // Loads through the framework's multimedia service, with no scaling and no loading
        // placeholder, tagged with the business name ARScan.
        MultimediaImageService rpcService = (MultimediaImageService) MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
        DisplayImageOptions options = new DisplayImageOptions.Builder().imageScaleType(CutScaleType.NONE).showImageOnLoading(null).build();
        rpcService.loadImage(url, imageView, options, null, "ARScan");
    }

    /**
     * Needs both the tip and the cateRecHD block. It shows the flower tip at position "1", and
     * tapping the tip opens the result dialog only when cateRecObjs is non-empty.
     */
    private void processDisplay_CHD(final CateRecResModelPB cateRecRes) {
        if (cateRecRes.cateRecTip == null || cateRecRes.cateRecHD == null) {
            return;
        }
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cateRecRes.cateRecHD != null && cateRecRes.cateRecHD.cateRecObjs != null && !cateRecRes.cateRecHD.cateRecObjs.isEmpty()) {
                    showDialog(cateRecRes);
                }
            }
        };
        showFlowerTip(true, cateRecRes, "1", onClickListener);
    }

    /**
     * Needs only the tip. Tapping the flower tip opens cateRecTip.url through AlipayUtils.
     */
    private void processDisplay_CJU(final CateRecResModelPB cateRecRes) {
        if (cateRecRes.cateRecTip == null) {
            return;
        }
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                AlipayUtils.openGeneralUrl(cateRecRes.cateRecTip.url);
            }
        };
        showFlowerTip(true, cateRecRes, "1", onClickListener);
    }

    /**
     * Opens the result dialog right away with no tip, then resets the tip area through
     * resumeShowKeyPoints. An empty or missing cateRecObjs list makes this do nothing.
     */
    private void processDisplay_HD(final CateRecResModelPB cateRecRes) {
        if (cateRecRes.cateRecHD == null || cateRecRes.cateRecHD.cateRecObjs == null || cateRecRes.cateRecHD.cateRecObjs.isEmpty()) {
            return;
        }
        showDialog(cateRecRes);
        resumeShowKeyPoints();
    }

    /**
     * Opens the tip URL right away instead of showing the flower tip, then restores the plain scan
     * tip.
     */
    private void processDisplay_JU(final CateRecResModelPB cateRecRes) {
        if (cateRecRes.cateRecTip == null) {
            return;
        }
        AlipayUtils.openGeneralUrl(cateRecRes.cateRecTip.url);
        resumeShowKeyPoints();
    }

    public void displayResult(final CateRecResModelPB cateRecRes) {
        // resType must not be null, because a switch on a null String throws NullPointerException.
        // Any value other than the four constants is ignored.
        switch (cateRecRes.resType) {
            case ArScanView.HD:
                processDisplay_HD(cateRecRes);
                break;
            case ArScanView.JU:
                processDisplay_JU(cateRecRes);
                break;
            case ArScanView.CHD:
                processDisplay_CHD(cateRecRes);
                break;
            case ArScanView.CJU:
                processDisplay_CJU(cateRecRes);
                break;
            default:
                //DO NOTHING
        }
    }

    /**
     * The dialog is shown first and then the listener is paused. On dismiss, the listener is
     * resumed only when the dialog's isContinue is true, so closing it another way leaves the
     * listener paused.
     */
    private void showDialog(final CateRecResModelPB cateRecRes) {
        final RecResultListDialog dialog = new RecResultListDialog(getContext(), cateRecRes);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (dialog.isContinue) {
                    //点击继续时，需要回调给外面，恢复activity生命周期
                    if (lifecycleListener != null) {
                        lifecycleListener.onResume();
                    }
                }
            }
        });
        dialog.show();
        // 弹框出来，则暂停
        if (lifecycleListener != null) {
            lifecycleListener.onPause();
        }
    }

    /**
     * 显示或者隐藏目标识别小浮层
     * @param show 是否显示
     * @param cateRecRes 识别结果，提供浮层内容
     * @param position 埋点来源
     * @param onClickListener 浮层点击监听
     */
    public void showFlowerTip(boolean show, final CateRecResModelPB cateRecRes, final String position, final OnClickListener onClickListener) {
        // With no context, nothing changes and flowerTipListener is not notified.
        if (context == null) {
            return;
        }
        // The show branch also needs a non-null result with a tip. If either is missing, a call
        // with show set to true takes the hide branch instead.
        if (show && cateRecRes != null && cateRecRes.cateRecTip != null) {
            if (flowerTip == null) {
                ViewStub viewStub = findViewById(R.id.flower_tip_view_stub);
                // The stub is inflated on the first display only, and later calls reuse flowerTip.
                flowerTip = (LinearLayout) viewStub.inflate();
            }
            //设置top margin
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) flowerTip.getLayoutParams();
            // 设置topMargin
            int topMargin = (int) (screenH * FLOWER_TIP_TOP_MARGIN);
            layoutParams.topMargin = topMargin;
            flowerTip.setLayoutParams(layoutParams);

            // 替换标题
            TextView tipView = flowerTip.findViewById(R.id.flower_tip);
            tipView.setText(cateRecRes.cateRecTip.tip);
            //设置图标
            ImageView iconView = flowerTip.findViewById(R.id.icon_view);
            // The icon is fetched through loadImage, so it can appear after the tip, with no
            // placeholder.
            loadImage(cateRecRes.cateRecTip.icon, iconView);
            flowerTip.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.flower_tip_anim);
            flowerTip.startAnimation(animation);
            // A tap runs the caller's listener first, then records the two tracking points with
            // recType and position, and then hides the tip through resumeShowKeyPoints.
            flowerTip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickListener.onClick(view);
                    BuryPoint.clickFlower(cateRecRes.recType, position);
                    BuryPoint.nativeCNNRecognizeClick(cateRecRes.recType, position);

                    resumeShowKeyPoints();
                }
            });
            // The flower tip takes the tip area over from both the scan tip and the recommend tip.
            // showRecommendTip is left unchanged, though.
            if (scanTip != null) {
                scanTip.setVisibility(GONE);
            }
            if (recommendTip != null) {
                recommendTip.setVisibility(GONE);
            }
            showFlowerTip = true;
            BuryPoint.recognizeFlower(cateRecRes.recType, position);
        } else {
            // When the tip was never inflated, nothing changes, and the flag is already false
            // because it is set to true only after inflating.
            if (flowerTip != null) {
                flowerTip.setVisibility(GONE);
                // The scan tip comes back only when the recommend tip does not hold the area.
                if (!showRecommendTip && scanTip != null) {
                    scanTip.setVisibility(VISIBLE);
                }
                showFlowerTip = false;
            }
        }
        // The listener is told the final state on every call that gets past the context check,
        // whether the tip was shown or hidden.
        if (flowerTipListener != null) {
            flowerTipListener.onFlowerTipShown(showFlowerTip);
        }
    }

    /**
     * 识别成功-用户点击跳转后 恢复显示扫描提示
     */
    private void resumeShowKeyPoints() {
        // Unlike the hide branch of showFlowerTip, this makes scanTip visible without checking
        // showRecommendTip.
        showFlowerTip = false;
        if (flowerTip != null) {
            flowerTip.setVisibility(GONE);
        }
        if (scanTip != null) {
            scanTip.setVisibility(VISIBLE);
        }
        if (flowerTipListener != null) {
            flowerTipListener.onFlowerTipShown(showFlowerTip);
        }
    }

    /**
     * 显示或者隐藏推荐小浮层
     * @param show 是否显示
     * @param title 浮层内容
     * @param icon 浮层图标
     * @param listener 浮层点击监听
     */
    public void showRecommendTip(boolean show, final String title, final String icon, final OnClickListener listener) {
        // Shows a no-result message first, then after 1500 ms replaces it with a banner holding
        // title and icon. A call with show set to false within that time clears showRecommendTip,
        // and the delayed step then does nothing.
        if (context == null) {
            return;
        }
        if (show) {
            if (recommendTip == null) {
                ViewStub viewStub = findViewById(R.id.recommend_tip_view_stub);
                recommendTip = (RelativeLayout) viewStub.inflate();
            }
            // If the tip is already visible, only the scan tip is hidden and the flag set. The
            // banner text, icon and click handler from the earlier call stay as they were.
            if (recommendTip.getVisibility() == VISIBLE) {
                if (scanTip != null) {
                    scanTip.setVisibility(GONE);
                }
                showRecommendTip = true;
                return;
            }
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) recommendTip.getLayoutParams();
            // 设置topMargin
            int topMargin = (int) (screenH * RECOMMEND_TIP_TOP_MARGIN);
            layoutParams.topMargin = topMargin;
            recommendTip.setLayoutParams(layoutParams);

            final LinearLayout recommendBanner = recommendTip.findViewById(R.id.recommend_banner);
            final TextView scanNoResultTip = recommendTip.findViewById(R.id.scan_no_result);
            final TextView recommendTitle = recommendTip.findViewById(R.id.recommend_title);
            final ImageView recommendIcon = recommendTip.findViewById(R.id.recommend_icon);
            scanNoResultTip.setVisibility(VISIBLE);
            recommendBanner.setVisibility(GONE);
            // The delayed step checks the flag and context again, because the tip may have been
            // hidden or the context removed during the 1500 ms.
            scanNoResultTip.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!showRecommendTip || recommendTip == null || context == null) {
                        return;
                    }
                    scanNoResultTip.setVisibility(GONE);
                    recommendTitle.setText(title);
                    ImageTools.loadImage(icon,
                            recommendIcon, getResources().getDrawable(R.drawable.icon_recommend_tips));
                    recommendBanner.setVisibility(VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.flower_tip_anim);
                    recommendTip.startAnimation(animation);
                    recommendTip.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap hides the tip and clears the flag before calling the listener.
                            // It does not bring back scanTip.
                            recommendTip.setVisibility(GONE);
                            showRecommendTip = false;
                            if (listener != null) {
                                listener.onClick(view);
                            }
                        }
                    });
                }
            }, 1500);
            // scanTip is hidden at once, even though the banner appears only after the delay.
            if (scanTip != null) {
                scanTip.setVisibility(GONE);
            }
            showRecommendTip = true;
        } else {
            // Does nothing when the tip was never inflated. It also leaves scanTip hidden;
            // showScanningView or the flower tip path restore it.
            if (recommendTip != null) {
                recommendTip.setVisibility(GONE);
                showRecommendTip = false;
            }
        }
    }

    /**
     * 初始化渲染模式视图
     */
    public void initRenderMode(PageListener.InitParams initParams) {
        Logger.d(TAG, "initRenderMode");
        // The flag is set before the parameter check, so the view switches to render mode even
        // when initParams is invalid and the other setup is skipped.
        isRenderMode = true;
        if (initParams == null || context == null || initParams.parentContainer == null) {
            return;
        }

        scanTip.setVisibility(GONE);
        if (recommendTip != null) {
            recommendTip.setVisibility(GONE);
        }
        if (flowerTip != null) {
            flowerTip.setVisibility(GONE);
        }
        // Each of these helpers runs its own null checks, so overlays that were never created are
        // skipped.
        hideShotAndRecordLayout(initParams);
        hideShareView(false);
        hideArBannerView(initParams);
        hideCharacterView();
        scanTitleBar.setVisibility(VISIBLE);
        scanTitleBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        // Torch and camera switch are hidden in render mode, and the title bar becomes
        // transparent.
        scanTitleBar.showTorchBtn(false);
        scanTitleBar.showCameraSwitchBtn(false);
        String loadingTip = null;
        // The optional loading text is read from the "schemeParams" bundle inside
        // initParams.params. It stays null when either level is missing.
        if (initParams.params != null) {
            Bundle schemeParams = initParams.params.getBundle("schemeParams");
            if (schemeParams != null) {
                loadingTip = schemeParams.getString("loadingTip");
            }
        }
        scanAnimationView.setRenderMode(isRenderMode, loadingTip);
    }

    /**
     * Outside render mode, this shows the scanning view without the scanning phase and then starts
     * PHASE_IN. In render mode it does nothing.
     */
    public void startScanAnimation(PageListener.InitParams initParams) {
        if (!isRenderMode) {
            showScanningView(initParams, false);
            if (scanAnimationView != null) {
                scanAnimationView.setPhase(ScanAnimationView.PHASE_IN);
            }
        }
    }

    /**
     * Outside render mode, showScanningView first sets PHASE_SCANNING, which is then replaced at
     * once by PHASE_TARGETED.
     */
    public void startTargetedAnimation(PageListener.InitParams initParams) {
        if (isRenderMode && scanAnimationView != null) {
            scanAnimationView.setPhase(ScanAnimationView.PHASE_TARGETED);
        } else {
            showScanningView(initParams);
            if (scanAnimationView != null) {
                scanAnimationView.setPhase(ScanAnimationView.PHASE_TARGETED);
            }
        }
    }

    /**
     * Follows the same pattern as startTargetedAnimation, but ends in PHASE_LOADING.
     */
    public void startLoadingAnimation(PageListener.InitParams initParams) {
        if (isRenderMode && scanAnimationView != null) {
            scanAnimationView.setPhase(ScanAnimationView.PHASE_LOADING);
        } else {
            showScanningView(initParams);
            if (scanAnimationView != null) {
                scanAnimationView.setPhase(ScanAnimationView.PHASE_LOADING);
            }
        }
    }

    /**
     * The watermark is inflated on first show. Hiding it when it was never inflated does nothing.
     */
    public void showWaterMark(boolean show) {
        if (context == null || parentView == null) {
            return;
        }
        if (show) {
            if (waterMark == null) {
                ViewStub viewStub = findViewById(R.id.water_mark_view_stub);
                waterMark = (ImageView) viewStub.inflate();
            }
            waterMark.setVisibility(VISIBLE);
        } else {
            if (waterMark != null) {
                waterMark.setVisibility(GONE);
            }
        }
    }

    /**
     * Clears both tip flags and hides every tip and the animation. It does not notify
     * flowerTipListener, so a listener that was told the flower tip was shown keeps that state.
     */
    public void hideScanningView(PageListener.InitParams initParams) {
        if (context == null || initParams == null || initParams.parentContainer == null || parentView == null) {
            return;
        }

        if (scanTip != null) {
            scanTip.setVisibility(GONE);
        }
        if (flowerTip != null) {
            flowerTip.setVisibility(GONE);
        }
        if (recommendTip != null) {
            recommendTip.setVisibility(GONE);
        }
        if (scanAnimationView != null) {
            scanAnimationView.setVisibility(GONE);
        }
        if (scanTitleBar != null) {
            // The title bar turns transparent, and its back button shows the close icon until
            // showScanningView runs again.
            scanTitleBar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            scanTitleBar.getBackPressView().setImageDrawable(titleBarCloseBtnDrawable);
        }
        showFlowerTip = false;
        showRecommendTip = false;
    }

    /**
     * 录屏和系统截图按钮控件 及 相关功能绑定的显示入口
     * @param initParams
     * @param recordMode 录制模式
     * @param withGuide 是否带引导
     */
    public void showShotAndRecordLayout(PageListener.InitParams initParams, String recordMode, boolean withGuide) {
        if (context == null || initParams == null || initParams.parentContainer == null) {
            return;
        }
        //shot and record button
        if (shotAndRecordView == null) {
            // This view is created in code, not from a stub, and pinned to the bottom. withGuide
            // takes effect only here, when the view is created, and later calls ignore it until
            // hideShotAndRecordLayout drops the view.
            shotAndRecordView = new ShotAndRecordView(context, withGuide);
            RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            addView(shotAndRecordView, params);
        }
        // The listener is applied again on every call, so setShotAndRecordListener must come
        // before this call to take effect. A null recordMode keeps the mode that was set before.
        shotAndRecordView.setShotAndRecordListener(shotAndRecordListener);
        if (null != recordMode) {
            shotAndRecordView.setRecordMode(recordMode);
        }
        shotAndRecordView.setVisibility(VISIBLE);
    }

    public void hideShotAndRecordLayout(PageListener.InitParams initParams) {
        if (context == null || initParams == null || initParams.parentContainer == null) {
            return;
        }
        // The view is reset, removed and dropped, so the next showShotAndRecordLayout builds a new
        // one.
        if (shotAndRecordView != null) {
            shotAndRecordView.reset();
            removeView(shotAndRecordView);
            shotAndRecordView = null;
        }
    }

    public void resetShotAndRecordLayout() {
        if (shotAndRecordView != null) {
            shotAndRecordView.reset();
        }
    }

    public void startRecordingAnimation() {
        if (shotAndRecordView != null) {
            shotAndRecordView.startRecordingAnimation();
        }
    }

    /**
     * 隐藏人物角色view
     */
    public void hideCharacterView() {
        if (scanCharacterView != null) {
            scanCharacterView.setVisibility(GONE);
        }
    }

    /**
     * 设置进度
     * @param progress
     */
    public void setProgress(float progress) {
        if (scanAnimationView != null) {
            // Cancels any pending animation step before setting the value, so a running animation
            // cannot overwrite it.
            scanAnimationView.removeCallbacks(animateProgressRunnable);
            isAnimatingProgress = false;
            scanAnimationView.setProgress(progress);
        }
    }

    public void setProgressWithAnimation(float fromProgress, float toProgress) {
        // Calls made while an animation runs are ignored, including their from and to values.
        if (scanAnimationView != null && !isAnimatingProgress) {
            this.isAnimatingProgress = true;
            this.toProgress = toProgress;
            scanAnimationView.setProgress(fromProgress);
            scanAnimationView.post(animateProgressRunnable);
        }
    }

    /**
     * The share view is inflated on first use. The listener passed is whatever setShareListener
     * stored before this call.
     */
    public void showShareView(boolean isPic, String path) {
        if (shareView == null) {
            ViewStub viewStub = findViewById(R.id.share_view_stub);
            shareView = (ShareView) viewStub.inflate();
        }
        shareView.initShareView(isPic, path, shareListener);
    }

    public void hideShareView(boolean animated) {
        if (shareView != null) {
            shareView.hideShareView(animated);
        }
    }

    /**
     * 调整上方位置
     */
    public void adjustTopBannerMargin() {
        Logger.d(TAG, "adjustTopBannerMargin");
        if (context == null) {
            return;
        }
        // The default top margin is 58 dp. When the animation view supplies a bounding rect, its
        // second element is used as the scan area's top.
        int[] bounds = scanAnimationView != null ? scanAnimationView.getBoundingRect() : null;
        // ar光环距离屏幕顶部的位置
        final int HALO_TOP_MARGIN = 58;
        int topMargin = (int) UIPropUtil.convertDipToPx(context, HALO_TOP_MARGIN);

        if (bounds != null) {
            final int scanRectTop = bounds[1];
            final int TITLE_BAR_HEIGHT = 48;
            int titleBarHeight = (int) UIPropUtil.convertDipToPx(context, TITLE_BAR_HEIGHT);
            final int USER_BANNER_VIEW_HEIGHT = 44;
            int bannerHeight = (int) UIPropUtil.convertDipToPx(context, USER_BANNER_VIEW_HEIGHT);
            // Places the banner in the middle of the gap between the title bar and the scan area.
            // For example, if the conversions give 144 px and 132 px and scanRectTop is 600, then
            // space is 324 and topMargin is 144 + 162 = 306.
            int space = scanRectTop - titleBarHeight - bannerHeight;
            topMargin = titleBarHeight + space / 2;
        }

        // Both banners get the same margin. A banner that was never inflated is skipped.
        if(bannerView != null){
            LayoutParams layoutParams = (LayoutParams) bannerView.getLayoutParams();
            layoutParams.topMargin = topMargin;
            bannerView.setLayoutParams(layoutParams);
        }

        if(yearBannerView !=null){
            LayoutParams layoutParams = (LayoutParams) yearBannerView.getLayoutParams();
            layoutParams.topMargin = topMargin;
            yearBannerView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 沉浸式状态栏下调整标题栏的背景与位置
     */
    public void handleImmersiveModeIfNeeded() {
        try {
            // The context must be an Activity. Otherwise the cast throws, the error is caught and
            // logged, and immersiveStatusBar keeps its previous value.
            int uiOptions = ((Activity) context).getWindow().getDecorView().getSystemUiVisibility();
            boolean flagLayoutFullScreen = (uiOptions & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) != 0;
            boolean flagLayoutStable = (uiOptions & View.SYSTEM_UI_FLAG_LAYOUT_STABLE) != 0;

            // Immersive mode needs both the LAYOUT_FULLSCREEN and LAYOUT_STABLE flags. Then the
            // title bar is made transparent and pushed below the status bar.
            immersiveStatusBar = flagLayoutFullScreen && flagLayoutStable;
            if (immersiveStatusBar) {
                scanTitleBar.setBackgroundColor(Color.TRANSPARENT);
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) scanTitleBar.getLayoutParams();
                layoutParams.topMargin = UiUtils.getStatusBarHeight(context);
                scanTitleBar.setLayoutParams(layoutParams);
                Logger.d(TAG, "isImmersiveMode: true" + layoutParams.topMargin);
            }
        } catch (Throwable thr) {
            Logger.e(TAG, "ImmersiveMode error", thr);
        }
    }

    public void showArBannerView(String headShot, String notice, View.OnClickListener onClickListener, boolean personal, boolean withIcon) {
        if (context == null) {
            return;
        }

        // A non-empty notice, or a first call before inflation, shows the banner, so the first
        // call shows it even with an empty notice. Later calls with an empty notice hide it and
        // clear its click listener.
        if (!TextUtils.isEmpty(notice) || bannerView == null) {
            if (bannerView == null) {
                ViewStub viewStub = findViewById(R.id.top_banner_view_stub);
                bannerView = (UserPanelView) viewStub.inflate();
            }

            bannerView.setOnClickListener(onClickListener);
            bannerView.setArrowVisibility(withIcon);

            // The personal style passes no fallback avatar, while the merchant style falls back to
            // avatar_default.
            if (personal) {
                // 设置个人头像样式
                bannerView.setPersonAvatarAndNotice(headShot, notice, null, 1);
            } else {
                // 设置商户头像样式
                bannerView.setMerchantAvatarAndNotice(headShot, notice, ResourceUtils.getDrawable(R.drawable.avatar_default), 1);
            }

            bannerView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ar_banner_bg));
            // notice设置 left margin和right margin
            final int USER_BANNER_VIEW_LEFT_MARGIN = 3;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerView.getNoticeView().getLayoutParams();
            params.leftMargin = (int) UIPropUtil.convertDipToPx(context, USER_BANNER_VIEW_LEFT_MARGIN);
            params.rightMargin = 0;
            bannerView.getNoticeView().setLayoutParams(params);
            bannerView.setVisibility(VISIBLE);
            // Runs after the banner is made visible, so its margin is recomputed from the current
            // scan rect.
            adjustTopBannerMargin();
        } else if (bannerView != null) {
            bannerView.setVisibility(GONE);
            bannerView.setOnClickListener(null);
        }
    }

    /**
     * Uses the same show and hide rule as showArBannerView, and hides the ordinary banner so the
     * two never show together through this path.
     */
    public void showYearBannerView(String text, View.OnClickListener onClickListener, boolean withIcon) {
        if (context == null) {
            return;
        }

        if (!TextUtils.isEmpty(text) || yearBannerView == null) {
            if (bannerView != null) {
                bannerView.setVisibility(GONE);
            }
            if (yearBannerView == null) {
                ViewStub viewStub = findViewById(R.id.year_banner_view_stub);
                yearBannerView = (YearBannerView) viewStub.inflate();
            }
            yearBannerView.showTextAndArrow(text, withIcon);
            yearBannerView.setOnClickListener(onClickListener);
            yearBannerView.setVisibility(VISIBLE);
            adjustTopBannerMargin();
        } else if (yearBannerView != null) {
            yearBannerView.setVisibility(GONE);
            yearBannerView.setOnClickListener(null);
        }
    }
    /**
     * 隐藏顶部banner
     *
     * @param initParams
     */
    public void hideArBannerView(PageListener.InitParams initParams) {
        if (context == null || initParams == null || initParams.parentContainer == null) {
            return;
        }
        // Only hides the banners. Their click listeners stay attached, unlike the empty-text paths
        // of the show methods.
        if (bannerView != null) {
            bannerView.setVisibility(GONE);
        }

        if(yearBannerView != null) {
            yearBannerView.setVisibility(GONE);
        }
    }

    /**
     * 显示模糊背景
     *
     * @param bitmap 模糊背景图片
     */
    public void showBlur(Bitmap bitmap) {
        // A null bitmap leaves the current blur overlay as it is, whether visible or hidden.
        if (bitmap == null) {
            return;
        }
        if (blurView == null) {
            ViewStub viewStub = findViewById(R.id.blur_view_stub);
            blurView = (ImageView) viewStub.inflate();
        }
        blurView.setVisibility(View.VISIBLE);
        blurView.setImageBitmap(bitmap);
    }

    /**
     * 隐藏模糊背景
     */
    public void hideBlur() {
        if (blurView != null) {
            blurView.setVisibility(GONE);
        }
    }

    public void setCameraSwitchEnabled(boolean enabled) {
        scanTitleBar.setCameraSwitchEnabled(enabled);
    }

    public void setCameraButtonState(int currCamFacing) {
        scanTitleBar.setCameraButtonState(currCamFacing);
    }

    public void showLittleLuckyView(LuckyCardModelPB mLuckyCard, LittleLuckyView.LittleLuckyViewListener listener) {
        // The lucky card view is inflated on first use. The listener is set before show so that it
        // is in place when the card appears.
        if (null == littleLuckyView) {
            final ViewStub littleLuckyViewStub = findViewById(R.id.little_lucky_view_stub);
            littleLuckyView = (LittleLuckyView) littleLuckyViewStub.inflate();
        }

        littleLuckyView.setListener(listener);
        littleLuckyView.show(mLuckyCard);
    }

    /**
     * Does nothing if the card view was never shown. The listener is cleared after hide is called.
     */
    public void hideLittleLuckView(boolean animate) {
        if (null == littleLuckyView) {
            return;
        }

        littleLuckyView.hide(animate);
        littleLuckyView.setListener(null);
    }
}
