/*
 * Drives a page's title bar by delegating to an ITitleView and, for tiny apps, to an option-menu
 * capsule and a popup menu. attachPage must run first. It stores the page and reads its start
 * params in a fixed order: button theme, title text or image, loading indicator, penetration,
 * background color and transparency, status bar, and back and home buttons. It then applies the
 * light or dark theme, derived from the color when auto switching is on. The capsule and popup are
 * built later on the main thread. Transparent auto mode recomputes the bar alpha from scroll
 * offsets reported by the page render, and the capsule routes menu and exit clicks back here.
 */
package com.mpaas.mriver.integration.view.titlebar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.titlebar.TitleBar;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.ImageUtil;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.RVTraceUtils;
import com.alibaba.ariver.remotedebug.utils.RemoteDebugUtils;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.base.util.H5ImageListener;
import com.mpaas.mriver.base.util.H5ImageUtil;
import com.mpaas.mriver.base.view.TitleBarTheme;
import com.mpaas.mriver.base.view.TitleViewSpecProvider;
import com.mpaas.mriver.base.view.menu.IOptionMenuEventHandler;
import com.mpaas.mriver.base.view.menu.IOptionMenuView;
import com.mpaas.mriver.base.view.menu.OptionMenuViewFactoryProxy;
import com.mpaas.mriver.base.view.title.ITitleView;
import com.mpaas.mriver.base.view.title.TitleViewFactoryProxy;
import com.mpaas.mriver.integration.utils.PageStateUtils;
import com.mpaas.mriver.integration.view.ITinyMenuPopupWindow;
import com.mpaas.mriver.integration.view.menu.MROptionMenuView;
import com.mpaas.mriver.integration.view.menu.MRTinyMenuProxy;
import com.mpaas.mriver.integration.view.menu.TinyMenuPopupWindow;
import com.mpaas.mriver.integration.view.menu.TinyMenuViewModel;

/**
 * Titlebar default implementation.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
@Keep
public class NebulaTitleBar implements TitleBar, IOptionMenuEventHandler {
    private static final String TAG = "MrAriverInt:NebulaTitleBar";
    private final Context mContext;
    // 主体标题栏
    private final ITitleView mTitleView;
    /**
     * Divisor applied to the scroll offset before it is mapped onto 0–255; it is
     * scrollDistance/255 with a minimum of 1, e.g. 510 gives 2 and 100 gives 1.
     */
    private int mFinalScale = 1;
    /**
     * Bar opacity in the range 0 to 1, turned into 0–255 by setTitleAlpha.
     */
    private float mTitlebarAlpha;
    /**
     * Scroll offset at and beyond which the bar becomes fully opaque (positive offset) or fully
     * clear (zero or negative) in auto mode; read from scrollDistance, default 255.
     */
    private int mFinalMaxScrollHeight;

    private Page mPage;

    /**
     * Passed along with the alpha to the title view; it is true only in auto mode when
     * transparentTitleTextAuto equals YES, ignoring case.
     */
    private boolean mScrollWithTitleText = false;

    /**
     * Last text passed to setTitleText; image titles leave it unchanged, and getTitle returns it.
     */
    private String mTitleText = null;

    private int mTitleBarColor = Color.WHITE;

    private TitleBarTheme mCurrentTheme = TitleBarTheme.LIGHT;

    /**
     * Cleared when barButtonTheme is given, after which applyTheme keeps the fixed theme instead
     * of deriving one from mTitleBarColor.
     */
    private boolean mAutoSwitchThemeEnabled = true;

    // 胶囊按钮（Option Menu）
    private IOptionMenuView mOptionMenuView;
    /**
     * Running scroll total for auto mode: seeded with the render's scrollY and increased by each t
     * reported to the scroll callback.
     */
    private int mDelayDy;

    // 小程序右上角菜单弹窗
    private ITinyMenuPopupWindow mMenuPanel;

    // field for transparent title bar.
    private boolean mTransparentTitle;

    public NebulaTitleBar(Context context, App app) {
        this.mContext = context;
        ITitleView titleView = RVProxy.get(TitleViewFactoryProxy.class).createTitle(context, app);
        // Uses the title view from TitleViewFactoryProxy when it returns one, otherwise
        // DefaultTitleView, so the final mTitleView is non-null for every later call.
        this.mTitleView = titleView != null ? titleView : new DefaultTitleView(context);
    }

    @Override
    public void attachPage(Page page) {
        RVLogger.d(TAG, "setPage " + page);
        Bundle startParams = page.getStartParams();
        RVLogger.d(TAG, "startParams " + startParams);

        mPage = page;

        mTitleView.setPage(mPage);
        // Title events coming from the view go to a dispatcher bound to this page.
        mTitleView.setTitleEventDispatcher(new PageTitleEventDispatcher(mPage));

        // The theme is read before the color so that applyTheme below knows whether auto switching
        // was turned off; initTitleColor must also run before applyTheme, because the theme is
        // derived from mTitleBarColor.
        initTitleBarTheme(startParams);

        initTitleContent(startParams);

        initTitleLoading(startParams);

        initTitlePenetration(startParams);

        initTitleColor(startParams, page);

        initTitleStatusBar();

        setupLeftControlRegion();

        applyTheme();

        // 如果是小程序，需要初始化右上角胶囊按钮和更多按钮
        if (page.getApp().isTinyApp()) {
            // The capsule and popup are created in a posted main-thread task, so they do not exist
            // yet when attachPage returns; the applyTheme call above skips the null
            // mOptionMenuView, and initCapsuleAndPopMenu applies mCurrentTheme itself.
            ExecutorUtils.runOnMain(new Runnable() {
                @Override
                public void run() {
                    initCapsuleAndPopMenu();
                }
            }, 0L);
        }
    }

    private void initCapsuleAndPopMenu() {
        RVTraceUtils.traceBeginSection("MRV_createOptionMenu");

        // The option menu view comes from OptionMenuViewFactoryProxy, with MROptionMenuView as the
        // fallback.
        mOptionMenuView = RVProxy.get(OptionMenuViewFactoryProxy.class).createOptionMenu(mContext, mPage);
        // 如果 mOptionMenuView 还是 null，直接 NEW 一个 MROptionMenuView
        if (mOptionMenuView == null) {
            mOptionMenuView = new MROptionMenuView(mContext);
        }

        // 开关打开，才显示
        if (mOptionMenuView.showOptionMenu(mPage)) {
            mTitleView.addCapsuleButtonGroup(mOptionMenuView.getView());
            mOptionMenuView.setPage(mPage);
            mOptionMenuView.setEventHandler(this);
            mOptionMenuView.applyTheme(mCurrentTheme);
        }

        RVTraceUtils.traceEndSection("MRV_createOptionMenu");

        // create the PopMenu
        final String appId = mPage.getApp().getAppId();
        // The proxy may be null here; a null proxy and a null window from the proxy both lead to
        // the default TinyMenuPopupWindow, built on a TinyMenuViewModel for this app id and page.
        MRTinyMenuProxy mrTinyMenuProxy = RVProxy.get(MRTinyMenuProxy.class, true);
        RVLogger.d(TAG, "MRTinyMenuProxy: " + mrTinyMenuProxy);
        if (mrTinyMenuProxy != null) {
            mMenuPanel = mrTinyMenuProxy.createTinyMenuPopupWindow(mContext, new TinyMenuViewModel(mContext, appId, mPage));
            // 如果没有创建成功，再切换为默认的 TinyMenuPopupWindow
            if (mMenuPanel == null) {
                mMenuPanel = new TinyMenuPopupWindow(mContext, new TinyMenuViewModel(mContext, appId, mPage));
            }
        } else {
            // 如果根本没有实现 ，直接用默认的 TinyMenuPopupWindow
            mMenuPanel = new TinyMenuPopupWindow(mContext, new TinyMenuViewModel(mContext, appId, mPage));
        }
    }

    private void applyTheme() {
        // With auto switching on, a background color the style calculator rates as light selects
        // LIGHT and any other color selects DARK; the result goes to the title view and, once it
        // exists, to the capsule.
        if (mAutoSwitchThemeEnabled) {
            if (isLightStyle(mTitleBarColor)) {
                mCurrentTheme = TitleBarTheme.LIGHT;
            } else {
                mCurrentTheme = TitleBarTheme.DARK;
            }
        }
        mTitleView.applyTheme(mCurrentTheme);
        if (mOptionMenuView != null) {
            mOptionMenuView.applyTheme(mCurrentTheme);
        }
    }

    private void initTitleColor(Bundle startParams, Page page) {
        // The mode stays none unless transparentTitle is present; only always or auto mark the bar
        // transparent, and any other value, including none, leaves it opaque.
        String transparentTitleMode = "none";
        if (startParams != null && startParams.containsKey("transparentTitle")) {
            transparentTitleMode = BundleUtils.getString(startParams, "transparentTitle");
            if (!TextUtils.isEmpty(transparentTitleMode)) {
                mTransparentTitle = TextUtils.equals("always", transparentTitleMode)
                        || TextUtils.equals("auto", transparentTitleMode);
            }
        }

        int defaultTitleBarColor = TitleViewSpecProvider.getInstance().getLightSpec().getBackgroundColor();

        // The alpha byte is forced to FF, e.g. 0x00FF8800 becomes 0xFFFF8800, so the background
        // color itself is opaque and see-through effects come only from the alpha set on the title
        // view.
        int titleColor = BundleUtils.getInt(startParams, "titleBarColor", defaultTitleBarColor) |
                0XFF000000; // 切换标题栏颜色。
        setTitleColor(titleColor);
        RVLogger.d(TAG, "attachPage, titleBarColor: " + titleColor + " transTitle " + mTransparentTitle);

        if (mTransparentTitle) {
            if (TextUtils.equals(transparentTitleMode, "auto")) {
                //auto 的方式滚动
                mFinalMaxScrollHeight = BundleUtils.getInt(startParams, "scrollDistance", 255); // 自定义滑动多少距离后。
                // Integer division gives the scale: scrollDistance 510 gives 2, while 100 gives 0
                // and is raised to 1.
                mFinalScale = mFinalMaxScrollHeight / 255 == 0 ? 1 : mFinalMaxScrollHeight / 255;
                int switchThemePoint = mFinalMaxScrollHeight * 3 / 4;
                RVLogger.d(TAG, "transparentTitleBar finalMaxScrollHeight is " + mFinalMaxScrollHeight + ", switchThemePoint is " + switchThemePoint);
                // The initial alpha comes from the render's current scrollY, and mDelayDy is
                // seeded from that same value for the later callbacks.
                calAlphaValue(mFinalMaxScrollHeight, mFinalScale, false);
                mDelayDy = page.getRender().getScrollY();
                mScrollWithTitleText = "YES".equalsIgnoreCase(BundleUtils.getString(startParams, "transparentTitleTextAuto"));
            } else {
                // always mode starts fully clear and does not change with scrolling, since only
                // auto registers a scroll callback.
                mTitlebarAlpha = 0;
                mScrollWithTitleText = false;
            }
            transparentTitleBar(transparentTitleMode, startParams);
        } else {
            // Opaque bar: alpha 1 becomes 255 on the title view.
            mTitlebarAlpha = 1f;
            setTitleAlpha();
            mScrollWithTitleText = false;
        }
    }

    private void initTitleContent(Bundle startParams) {
        String titleImage = BundleUtils.getString(startParams, "titleImage");
        if (!TextUtils.isEmpty(titleImage)) {
            // A non-empty titleImage takes precedence over defaultTitle; with neither set, the
            // title is left as the view created it.
            setTitle(null, null, titleImage, null, false);
        } else {
            String defaultTitle = BundleUtils.getString(startParams, "defaultTitle");
            if (!TextUtils.isEmpty(defaultTitle)) {
                setTitle(defaultTitle, null, null, null, false);
            }
        }
    }

    private void initTitleLoading(Bundle startParams) {
        // 是否显示标题的 loading
        boolean showTitleLoading = BundleUtils.getBoolean(startParams, "showTitleLoading", false);
        showTitleLoading(showTitleLoading);
    }

    private void initTitlePenetration(Bundle startParams) {
        // 标题栏是否支持穿透。
        String titlePenetrate = BundleUtils.getString(startParams, "titlePenetrate", "NO");
        // Only YES, in any letter case, turns penetration on; the default NO and any other value
        // turn it off.
        mTitleView.setTitlePenetrate(titlePenetrate.equalsIgnoreCase("YES"));
    }

    private void initTitleStatusBar() {
        // 沉浸式状态条
        if (mTitleView != null) {
            RVLogger.d(TAG, "openTranslucentStatusBarSupport 1325400064");
            mTitleView.setStatusBarColor(1325400064);
        }
    }

    private void initTitleBarTheme(Bundle startParams) {
        String buttonTheme = BundleUtils.getString(startParams, "barButtonTheme");
        if (!TextUtils.isEmpty(buttonTheme)) {
            // light maps to DARK and default maps to LIGHT; any other non-empty value keeps the
            // current theme but still turns auto switching off.
            if (buttonTheme.equals("light")) {
                // 黑色模式
                mCurrentTheme = TitleBarTheme.DARK;
            }
            if (buttonTheme.equals("default")) {
                // 白色模式
                mCurrentTheme = TitleBarTheme.LIGHT;
            }
            mAutoSwitchThemeEnabled = false;
        }
    }

    private boolean isLightStyle(int color) {
        return TitleViewSpecProvider.getInstance().getStyleCalculator().isLightStyle(color);
    }

    private void setupLeftControlRegion() {
        // 小程序
        if (mPage.getApp().isTinyApp()) {
            // Tiny apps show the back button on every page except the first, and the home button
            // only on a first page that is not the home page; other apps always show back.
            boolean isFirstPage = PageStateUtils.isFirstPage(mPage);
            boolean isHome = PageStateUtils.isHomePage(mPage);
            // 非首页，需要显示返回按钮
            showBackButton(!isFirstPage);
            // 首页且不是 home 页，显示 home 按钮
            mTitleView.showHomeButton(isFirstPage && !isHome);
        } else {
            // 非小程序，显示返回按钮
            showBackButton(true);
        }
    }

    /**
     * set the color of the title bar.
     *
     * @param titleBarColor the color; it is always made fully opaque
     */
    private void setTitleColor(int titleBarColor) {
        titleBarColor = titleBarColor | 0XFF000000;
        mTitleBarColor = titleBarColor;
        mTitleView.setBackgroundColor(titleBarColor);
    }

    private void setTitleAlpha() {
        // Alpha from 0–1 is scaled to 0–255 and truncated, e.g. 0.5 becomes 127.
        mTitleView.setAlpha((int) (mTitlebarAlpha * 255), mScrollWithTitleText);
    }

    /**
     * control the transparency of the title bar according to the scroll offset.
     */
    private void transparentTitleBar(String titleMode, Bundle startParams) {
        if (!TextUtils.isEmpty(titleMode)) {
            setTitleAlpha();

            if (TextUtils.equals(titleMode, "auto")) {
                // Each scroll adds t to mDelayDy, recomputes the alpha from that total and pushes
                // the result to the title view.
                mPage.getRender().setScrollChangedCallback(new ScrollChangedCallback() {
                    @Override
                    public void onScroll(int l, int t) {
                        mDelayDy = mDelayDy + t;
                        calAlphaValue(mFinalMaxScrollHeight, mFinalScale, true);
                        setTitleAlpha();
                    }
                });
            }

        }
    }

    private void calAlphaValue(int mFinalMaxScrollHeight, int mFinalScale, boolean mainScroller) {
        int top;
        // The initial call reads scrollY from the render; callback calls use the accumulated
        // mDelayDy instead.
        if (!mainScroller) {
            top = mPage.getRender().getScrollY();
        } else {
            top = mDelayDy;
        }

        // At or past the limit, the bar is clear for offsets ≤ 0 and opaque above; inside the
        // limit, the offset is divided by the scale with integer division and mapped onto 255,
        // e.g. limit 510, scale 2, top 100 gives 50/255 ≈ 0.196, and top 600 gives 1.
        if (Math.abs(top) >= mFinalMaxScrollHeight) {
            if (top <= 0) {
                mTitlebarAlpha = 0;
            } else {
                mTitlebarAlpha = 1;
            }
        } else {
            mTitlebarAlpha = Math.min(1f, (float) Math.abs(top / mFinalScale) / 255);
        }
    }

    @Override
    public View getContent() {
        return mTitleView.getContentView();
    }

    @Override
    public void setTitle(final String title, String subtitle, String imgUrl, final String contentDescription, boolean isCustom) {
        // The image is used only when imgUrl is non-empty and title is empty; otherwise the text
        // path runs, even with a null title, and only that path updates mTitleText.
        if (!TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(title)) {
            loadImageAsync(imgUrl, new H5ImageListener() {
                @Override
                public void onImage(Bitmap bmp) {
                    mTitleView.setTitleImage(bmp, contentDescription);
                }
            });
        } else {
            setTitleText(title);
        }
    }

    private void setTitleText(String titleText) {
        mTitleView.setTitle(titleText);
        this.mTitleText = titleText;
    }

    @Override
    public void setTitleColor(int color, boolean defaultColor, boolean transparent) {
        if (defaultColor) {
            //update the title color only
            setTitleColor(Color.WHITE);
        } else {
            setTitleColor(color);
        }
        applyTheme();
    }

    @Override
    public void setTransparentTitle(String titleMode) {
    }

    @Override
    public int getTitleColor() {
        return mTitleBarColor;
    }

    @Override
    public String getTransparentTitle() {
        return "";
    }

    @Override
    public String getTitle() {
        return mTitleText;
    }

    @Override
    public String getSubTitle() {
        return "";
    }

    @Override
    public Bitmap getImgTitle() {
        return null;
    }

    @Override
    public void showTitleLoading(boolean loading) {
        mTitleView.showTitleLoading(loading);
    }

    @Override
    public void showBackButton(boolean show) {
        mTitleView.showBackButton(show);
    }

    @Override
    public void showOptionMenu(boolean show) {
        mTitleView.showOptionMenu(show);
    }

    @Override
    public void setDivider(View divider) {
    }

    @Override
    public View getDivider() {
        return mTitleView.getDivider();
    }

    @Override
    public void onDestroy() {
        mTitleView.onRelease();

        // The title view is released first; an open popup menu is then dismissed without
        // animation.
        if (mMenuPanel != null && mMenuPanel.isShowing()) {
            // dismiss menu panel
            mMenuPanel.doDismissWithAnimation(false);
        }
    }

    public void setOptionMenu(String barImage) {
        loadImageAsync(barImage, new H5ImageListener() {
            @Override
            public void onImage(Bitmap bmp) {
                mTitleView.setOptionMenu(bmp);
            }
        });
    }

    private void loadImageAsync(String imgUrl, final H5ImageListener h5ImageListener) {
        // Strings that do not start with http are tried as base64. A decoded bitmap is delivered
        // synchronously and the network load is skipped. A failed decode falls through to
        // H5ImageUtil with the page's app id.
        if (!imgUrl.startsWith("http")) {
            Bitmap bitmap = ImageUtil.base64ToBitmap(imgUrl);
            if (bitmap != null) {
                RVLogger.d(TAG, "loadImageAsync from base64");
                h5ImageListener.onImage(bitmap);
                return;
            }
        }

        H5ImageUtil.loadImage(imgUrl, mPage.getApp().getAppId(), h5ImageListener);
    }

    public void hideBackHome() {
        mTitleView.showHomeButton(false);
    }

    @Override
    public void onPopMenuEvent() {
        // Shows the popup only when it exists and is not already showing its menu; before
        // initCapsuleAndPopMenu runs, the click does nothing.
        if (mMenuPanel != null && !mMenuPanel.isShowMenu()) {
            mMenuPanel.showMenu(mContext);
        }
    }

    @Override
    public void onExitAppEvent() {
        if (mPage != null) {
            // Records a CloseBtn event, leaves remote debug if it is connected, then exits the
            // app.
            RVProxy.get(EventTracker.class).stub(mPage, "CloseBtn"); // 小程序退出
            // 关闭小程序时，退出Debug模式
            if (RemoteDebugUtils.isRemoteDebugConnected(mPage)) {
                // 退出 debug 模式
                RVLogger.d(TAG, "onCloseButtonClick...exitRemoteDebug");
                RemoteDebugUtils.exitRemoteDebug(mPage);
            }
            // 退出小程序
            if (mPage != null) {
                mPage.getApp().exit();
            }
        }
    }
}
