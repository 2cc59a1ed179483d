/*
 * Shows a full-width dialog menu at the top of the screen, over a blurred snapshot of the page
 * behind it, with the app's name, an optional status tip and a grid of action items five per row.
 * showMenu guards against reentry with menuShowing and captures the activity's content view into a
 * bitmap on the main thread. It then blurs the bitmap on an executor, after which showMenuInternal
 * loads the items from the view model and calls show on the main thread. onStart builds the item
 * views, decides the tip, and measures the content to size the blurred background. Taps, the back
 * key and the close controls all end in doDismissWithAnimation, and onDismiss clears menuShowing
 * and the bitmap so the next showMenu can run.
 */
package com.mpaas.mriver.integration.view.menu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.StatusBarUtils;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.DimensionUtil;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoModel;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.base.util.H5ImageListener;
import com.mpaas.mriver.base.util.H5ImageUtil;
import com.mpaas.mriver.integration.R;
import com.mpaas.mriver.integration.utils.PageStateUtils;
import com.mpaas.mriver.integration.view.ITinyMenuPopupWindow;
import com.mpaas.mriver.integration.view.IconView;
import com.mpaas.mriver.integration.view.menu.blur.Blur;
import com.mpaas.mriver.integration.view.menu.blur.BlurFactor;
import com.mpaas.mriver.integration.view.menu.state.TinyAppActionState;
import com.mpaas.mriver.integration.view.menu.state.TinyAppActionStatePoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own dismiss, click and global-layout listener; one instance is reused across shows,
 * so the flags menuShowing, dismissing and needMeasure carry state from one show to the next.
 */
@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product", Product = ":com-mpaas-mriver-mriver")
public class TinyMenuPopupWindow extends Dialog implements DialogInterface.OnDismissListener,
        View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, ITinyMenuPopupWindow {

    private static final String TAG = "TinyMenuPopupWindow";

    /**
     * Icon font asset used by the close button, the about icon and every item drawn from a glyph
     * instead of an image.
     */
    private static final String DEFAULT_ICON_FONT_FILE = "mrv_iconfont.ttf";
    /**
     * Column count of the grid: computeItemWidth divides the usable width by it, and
     * layoutMenuItems opens a new row at each multiple of it.
     */
    private static final int TINY_MENU_ITEM_PER_ROW = 5;

    protected Context hostContext;            // 上下文
    protected View contentView;               // 菜单界面的主体 View

    /**
     * Width in pixels given to each item view, recomputed by computeItemWidth whenever the screen
     * width is refreshed.
     */
    protected int itemWidth;                  // 每个 item 的宽度

    protected View menuContent;               // 菜单内容容器的 View
    private IconView aboutIcon;               // 显示小程序 icon 的 IconView
    private TextView titleView;               // 显示小程序名称的 TextView
    private TextView descView;                // 显示和关于相关的描述的 TextView
    private LinearLayout actionContent;       // 显示相关的检测提示容器的 View
    private TextView actionText;              // 显示相关的检测提示的 TextView
    private LinearLayout menuArea;            // 菜单的正文区域 View
    private View closeButton;                 // 点击关闭的按钮 View
    private float density;                    // 屏幕密度

    private List<TinyMenuItemData> menuItems;      // 界面菜单数据
    private Page page;                              // 页面上下文
    private final TinyMenuViewModel viewModel;

    /**
     * Set when setMenus receives a list whose ids differ from the cached one; onStart then
     * measures contentView again and clears it, so an unchanged list reuses contentHeight.
     */
    private boolean needMeasure;                    // 是否需要测量标识
    private boolean menuShowing;                    // 界面是否正在展示中
    /**
     * Written from an executor thread in showMenu and read on the main thread in onStart;
     * onDismiss drops it, so each show starts from a fresh snapshot.
     */
    private Bitmap blurBackground;                  // 当前屏幕快照数据
    private String appId;                           // 小程序 appId

    // 上次点击时间，用于防止重复点击
    private long lastClickTime;

    private int contentHeight;                      // 当前测定过的内容高度
    private int backgroundHeight;                   // 需要绘制的背景高度
    /**
     * Set as soon as a dismissal starts and cleared in onStart; the close button, back key, empty
     * area and item taps all check it, so a second trigger during the exit animation is ignored.
     */
    private boolean dismissing;                     // 当前是否正在走消失动画

    /**
     * Maps a menu mid to the icon font glyph string loaded from resources; bindMenuItem falls back
     * to the "default" entry for any mid not found here.
     */
    private Map<String, String> menuNames;                 // 存储菜单对应的字体图标
    /**
     * Keyed by mid and rebuilt on each layoutMenuItems pass, so when two items share a mid only
     * the later view is kept.
     */
    private Map<String, View> menuItemViews;               // 存储当前的菜单视图列表
    // 消失监听器
    private OnMenuWindowDismissListener dismissListener = null;

    // 点击关闭的点击事件
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 点击区域防误操作
            if (aboutIcon == null || aboutIcon.getVisibility() != View.GONE) {
                // A tap counts only if at least 1000 ms have passed since the last accepted one:
                // taps at t and t+600 ms close once, and a third at t+1200 ms is accepted again.
                // lastClickTime moves only on accepted taps.
                long clickTime = System.currentTimeMillis();
                if (clickTime - lastClickTime >= 1000) {
                    lastClickTime = clickTime;
                    doDismissWithAnimation(true);
                }
            }
        }
    };

    // 监听器，获得当前的 MenuView
    @Override
    public void onGlobalLayout() {
        // getLocationOnScreen fills x then y. A y of zero or less means the content starts under
        // the status bar, so its parent gets top padding equal to the status bar height, or 24 dp
        // when that height reads as zero or less.
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);

        if (location[1] <= 0) {
            if (contentView.getParent() instanceof View) {
                // 获取状态栏高度
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
                if (statusBarHeight <= 0) {
                    statusBarHeight = DimensionUtil.dip2px(getContext(), 24);
                }

                ((View) contentView.getParent()).setPadding(0, statusBarHeight, 0, 0);
            }
        }

        RVLogger.d(TAG, "onGlobalLayout Menu " + " c,x=" + location[0] + ",y=" + location[1]);

        // The listener removes itself after the first pass so the padding is applied once; the
        // older method name is used below API 16, where removeOnGlobalLayoutListener does not
        // exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            contentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

    // 缓存当前屏幕宽度
    private int screenWidth = 0;
    /**
     * Compares the current display width with the cached screenWidth and, only when they differ
     * (for example after rotation), recomputes itemWidth and rebuilds the grid; any error is
     * logged and the existing layout stays.
     */
    View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                   int oldTop, int oldRight, int oldBottom) {
            try {
                WindowManager windowManager = (WindowManager) hostContext
                        .getSystemService(Context.WINDOW_SERVICE);
                int width = windowManager.getDefaultDisplay().getWidth();
                RVLogger.debug(TAG, "on layout change width = " + width);
                if (width != screenWidth) {
                    updateScreenWidth();
                    layoutMenuItems();
                }
            } catch (Throwable t) {
                RVLogger.e(TAG, "onlayout change exception ", t);
            }
        }
    };

    /**
     * the custom constructor
     */
    public TinyMenuPopupWindow(Context context, TinyMenuViewModel viewModel) {
        // The constructor only fills fields and the glyph map; the views are created later, in
        // onCreate.
        super(context, R.style.mriver_pop_menu_style);
        menuItems = new ArrayList<TinyMenuItemData>();
        needMeasure = true;
        menuShowing = false;
        menuNames = new HashMap<String, String>();
        menuItemViews = new HashMap<String, View>();
        contentHeight = 0;
        backgroundHeight = 0;
        dismissing = false;
        lastClickTime = 0;
        hostContext = context;
        Resources resources = context.getResources();
        this.viewModel = viewModel;

        // appId and page start from the view model but can be replaced later through
        // setCurrentAppId and setH5Page.
        this.appId = viewModel.getAppId();
        this.page = viewModel.getPage();

        if (resources != null) {
            try {
                // Keys are item mids as read in bindMenuItem; the open and close variants of the
                // performance and console entries share one glyph. If any lookup throws, the
                // entries put before it stay and the rest are missing, so those ids fall to the
                // "default" lookup, which may itself be absent.
                menuNames.put("1001",
                        resources.getString(R.string.mriver_menu_item_about));
                menuNames.put("1004",
                        resources.getString(R.string.mriver_menu_item_add_to_desktop));
                menuNames.put("1022",
                        resources.getString(R.string.mriver_menu_item_add_to_home));
                menuNames.put("BACK_TO_HOME",
                        resources.getString(R.string.mriver_bar_back_to_home));
                menuNames.put("1002",
                        resources.getString(R.string.mriver_menu_item_share));
                menuNames.put("1012",
                        resources.getString(R.string.mriver_menu_item_message));
                menuNames.put("1013",
                        resources.getString(R.string.mriver_menu_item_complaint));
                menuNames.put("1014",
                        resources.getString(R.string.mriver_menu_item_back_to_home));
                menuNames.put("OPEN_PERFORMANCE_ID",
                        resources.getString(R.string.mriver_menu_item_performance));
                menuNames.put("CLOSE_PERFORMANCE_ID",
                        resources.getString(R.string.mriver_menu_item_performance));
                menuNames.put("OPEN_VCONSOLE_ID",
                        resources.getString(R.string.mriver_menu_item_debug));
                menuNames.put("CLOSE_VCONSOLE_ID",
                        resources.getString(R.string.mriver_menu_item_debug));
                menuNames.put("INTERGRATE_SETTING_ID",
                        resources.getString(R.string.mriver_menu_setting_icon));
                menuNames.put("default", resources.getString(R.string.mriver_menu_item_default));
            } catch (Throwable t) {
                RVLogger.e(TAG, t);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load the menu layout
        contentView = LayoutInflater.from(hostContext).inflate(getLayoutId(), null);
        menuContent = contentView.findViewById(R.id.menu_content);
        menuArea = (LinearLayout) contentView.findViewById(R.id.menu_area);
        closeButton = contentView.findViewById(R.id.close_menu);
        titleView = (TextView) contentView.findViewById(R.id.menu_title);
        descView = (TextView) contentView.findViewById(R.id.tiny_app_desc);
        aboutIcon = (IconView) contentView.findViewById(R.id.about_icon);
        actionContent = (LinearLayout) contentView.findViewById(R.id.menu_action_content);
        actionText = (TextView) contentView.findViewById(R.id.menu_action_text);
        // 初始化关闭按钮的 iconFont
        ((IconView) closeButton).setIconfontFileName(DEFAULT_ICON_FONT_FILE);
        ((IconView) closeButton).setIconfontUnicode(
                getContext().getString(R.string.mriver_iconfont_cancel));
        ((IconView) closeButton).setIconfontColor("#969696");

        // set the click event for close button
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!dismissing) {
                    doDismissWithAnimation(true);
                }
            }
        });

        // check the empty
        View emptyView = contentView.findViewById(R.id.empty_close_view);
        // The empty area is optional in the layout; when present, tapping it closes the menu the
        // same way as the close button.
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!dismissing) {
                        doDismissWithAnimation(true);
                    }
                }
            });
        }

        // 添加窗口的布局监听
        addLayoutListener();

        // 初始化窗口宽度相关变量
        try {
            // Run before the content is set so itemWidth is ready when onStart lays out items.
            // Anything in this block may throw, for example when page or its app is null; the
            // error is only logged, and the title and about icon stay unset.
            updateScreenWidth();

            Resources resources = hostContext.getResources();
            AppInfoModel appInfoModel = RVProxy.get(RVAppInfoManager.class)
                    .getAppInfoModel(new AppInfoQuery(page.getApp().getAppId()));
            titleView.setText(appInfoModel.getName());
            aboutIcon.setIconfontFileName(DEFAULT_ICON_FONT_FILE);
            aboutIcon.setIconfontColor("#747474");
            aboutIcon.setIconfontSize(16);
            aboutIcon.setIconfontUnicode(resources.getString(
                    R.string.mriver_menu_mini_about_icon));
        } catch (Throwable t) {
            RVLogger.e(TAG, "initWidth...e=" + t);
        }

        // no title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above must run before setContentView, otherwise Android throws.
        setContentView(contentView);

        // 设置窗口铺满屏幕宽度并置顶
        Window window = getWindow();
        if (window != null) {
            // configureWindowParams makes the window full width, as tall as the screen and pinned
            // to the top, and setAttributes applies the changed params.
            WindowManager.LayoutParams windowAttrsLayoutParams = window.getAttributes();
            configureWindowParams(windowAttrsLayoutParams);
            window.setAttributes(windowAttrsLayoutParams);

            View decor = window.getDecorView();
            if (decor != null) {
                // Clears the decor view's padding so the panel can reach the screen edges.
                decor.setPadding(0, 0, 0, 0);
            }
        }

        // 消失时重置状态与背景
        setOnDismissListener(this);

        // 响应返回键关闭菜单
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Handles only the key-up of a back press with repeat count 0 and returns true to
                // consume it. Repeated events from holding the key fall through and return false,
                // as does any key while dismissing.
                if (!dismissing && event.getAction() == KeyEvent.ACTION_UP
                        && keyCode == KeyEvent.KEYCODE_BACK) {
                    int repCount = event.getRepeatCount();
                    if (repCount == 0) {
                        doDismissWithAnimation(true);
                        return true;
                    }
                }
                return false;
            }
        });

        // These three views share the debounced listener above, which acts only while aboutIcon is
        // absent or not GONE; onStart sets aboutIcon to GONE.
        titleView.setOnClickListener(dismissClickListener);
        descView.setOnClickListener(dismissClickListener);
        aboutIcon.setOnClickListener(dismissClickListener);
    }

    private void updateScreenWidth() {
        try {
            // Density is refreshed first because computeItemWidth converts its spacing with it.
            // The width comes from the default display, and screenWidth is set last, after the
            // computation, so the layout listener can detect later changes.
            DisplayMetrics dm = hostContext.getResources().getDisplayMetrics();
            density = dm.density;

            WindowManager windowManager = (WindowManager) hostContext
                    .getSystemService(Context.WINDOW_SERVICE);
            int width = windowManager.getDefaultDisplay().getWidth();
            computeItemWidth(width);
            RVLogger.debug(TAG, "initScreenWidth width = " + width);
            screenWidth = width;
        } catch (Throwable t) {
            RVLogger.e(TAG, "init screen width ", t);
        }
    }

    private void computeItemWidth(int screenWidth) {
        // Reserves 36 dp, which equals the two 8 dp row margins plus 2 dp on each side of five
        // items, then splits the rest. At density 3 and width 1080 the spacing is round(108.5) =
        // 109, and itemWidth is (1080 - 109) / 5 = 194 after integer division.
        int menuAreaSpacing = Math.round(36.0f * density + 0.5f);
        itemWidth = (screenWidth - menuAreaSpacing) / TINY_MENU_ITEM_PER_ROW;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Item views are rebuilt on every start from the current menuItems; dismissing is cleared
        // because a new show begins here.
        layoutMenuItems();
        dismissing = false;
        // 根据不同用户状态显示不同的公告
        updateActionState();
        // 构建模糊背景图
        if (contentView != null && menuContent != null) {
            // With no snapshot the default color is used; with one, the panel height is needed to
            // size the background.
            if (blurBackground != null) {
                if (needMeasure) {
                    try {
                        // measure(0, 0) passes unspecified specs, giving the content's natural
                        // height. It runs only when needMeasure says the item list changed;
                        // otherwise the cached contentHeight is reused.
                        contentView.measure(0, 0);
                    } catch (Throwable t) {
                        RVLogger.e(TAG, t);
                    }
                    contentHeight = contentView.getMeasuredHeight();
                    needMeasure = false;
                }
                // Recomputed on every start because the tip's visibility can change. For example,
                // contentHeight 600 px with the tip shown at density 3 gives about 600 + 66 = 666
                // px.
                backgroundHeight = contentHeight;
                // 显示公告时还需要额外的向上偏移一定数值
                if (actionContent.getVisibility() == View.VISIBLE) {
                    backgroundHeight += DimensionUtil.dip2px(getContext(), 22);
                }
                menuContent.setBackgroundDrawable(createMenuBackground(blurBackground));
            } else {
                // 没有模糊图时使用默认背景色
                menuContent.setBackgroundResource(R.color.mriver_default_menu_bg);
            }

            // The entry animation runs on contentView, the same view the exit animation in
            // doDismissWithAnimation runs on.
            Animation animation = AnimationUtils
                    .loadAnimation(hostContext, getInAnimation());
            contentView.startAnimation(animation);
        }

        if (descView != null) {
            // The description and about icon are hidden on every start, whatever their layout
            // state.
            descView.setVisibility(View.GONE);
        }

        if (aboutIcon != null) {
            aboutIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the flag lets the next showMenu call through. The snapshot is dropped only when
        // menuContent exists, together with resetting the background to the default color.
        menuShowing = false;
        if (menuContent != null) {
            menuContent.setBackgroundResource(R.color.mriver_default_menu_bg);
            blurBackground = null;
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // Only views tagged with a TinyMenuItemData react, which are the item views built in
            // layoutMenuItems. The view model receives a new object built from the tag, and the
            // menu closes 50 ms later on the main thread unless it is already dismissing.
            Object tag = v.getTag();
            if (tag instanceof TinyMenuItemData) {
                TinyMenuItemData jsInvokeModel = new TinyMenuItemData((TinyMenuItemData) tag);
                this.viewModel.invokeAction(jsInvokeModel);
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        if (!dismissing) {
                            doDismissWithAnimation(true);
                        }
                    }
                }, 50);
            }
        }
    }

    /**
     * set the app id
     *
     * @param appId appId
     */
    @Override
    public void setCurrentAppId(String appId) {
        this.appId = appId;
    }

    /**
     * set the current h5 page
     *
     * @param h5Page h5Page
     */
    @Override
    public void setH5Page(Page h5Page) {
        this.page = h5Page;
    }

    /**
     * is show menu
     *
     * @return true/false
     */
    @Override
    public boolean isShowMenu() {
        return menuShowing;
    }

    /**
     * show the tiny menu
     *
     * @param context context
     */
    @Override
    public void showMenu(final Context context) {
        // menuShowing is set before any async work, so repeated calls during capture and blur
        // return at once; the paths below that give up without showing set it back to false.
        if (menuShowing) {
            // already show ,return
            return;
        } else {
            menuShowing = true;
        }
        // The work runs in three hops. First an executor task checks the page and root view and
        // allocates the bitmap. Then the main thread draws the views into it. Finally a second
        // executor task blurs it and calls showMenuInternal.
        final ExecutorType threadType = ExecutorType.URGENT_DISPLAY;
        // prepare the blur background, then show
        RVProxy.get(RVExecutorService.class).getExecutor(threadType).execute(new Runnable() {
            @Override
            public void run() {
                if (page == null) {
                    menuShowing = false;
                    return;
                }

                // The context must be an Activity, since its content view is the area captured.
                Activity activity = (Activity) context;
                View rootView = activity.findViewById(android.R.id.content);
                if (rootView == null) {
                    menuShowing = false;
                    return;
                }

                // capture the current screen
                DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();
                // Width and height stay 0 when the metrics are null; createBitmap then throws, the
                // error is logged, and the menu is shown without a blur.
                int screenShotWidth = 0;
                int screenShotHeight = 0;
                if (displaymetrics != null) {
                    screenShotWidth = displaymetrics.widthPixels;
                    screenShotHeight = displaymetrics.heightPixels;
                }

                Bitmap temp = null;
                try {
                    temp = Bitmap.createBitmap(screenShotWidth, screenShotHeight,
                            Bitmap.Config.ARGB_8888);
                } catch (Throwable t) {
                    RVLogger.e(TAG, t);
                }

                if (temp == null) {
                    showMenuInternal();
                    return;
                }

                final Bitmap screenShot = temp;
                Canvas finalCanvas = null;
                try {
                    finalCanvas = new Canvas(screenShot);
                } catch (Throwable t) {
                    RVLogger.e(TAG, t);
                }

                final int finalScreenShotWidth = screenShotWidth;
                final int finalScreenShotHeight = screenShotHeight;

                final Canvas canvas = finalCanvas;
                ExecutorUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        boolean captureFailed = false;
                        try {
                            if (canvas != null) {
                                // Drawing a view has to happen on the main thread, hence this hop;
                                // a missing canvas or any drawing error marks the capture as
                                // failed.
                                rootView.draw(canvas);
                            } else {
                                captureFailed = true;
                                RVLogger.d(TAG, "screen capture failed");
                            }
                        } catch (Throwable t) {
                            RVLogger.e(TAG, t);
                            RVLogger.d(TAG, "screen capture failed");
                            captureFailed = true;
                        }

                        final boolean finalCaptureFailed = captureFailed;

                        // create blur background
                        RVProxy.get(RVExecutorService.class)
                                .getExecutor(threadType).execute(new Runnable() {
                            @Override
                            public void run() {
                                // Blur settings are sampling 8, the full screen size, and a tint
                                // with alpha 230 of 255. When the capture failed, Blur.of is
                                // skipped and blurBackground keeps whatever value it already had.
                                BlurFactor blurFactor = new BlurFactor();
                                blurFactor.sampling = 8;
                                blurFactor.width = finalScreenShotWidth;
                                blurFactor.height = finalScreenShotHeight;
                                blurFactor.color = Color.argb(230, 245, 245, 245);

                                try {
                                    if (!finalCaptureFailed) {
                                        blurBackground = Blur.of(context, screenShot, blurFactor);
                                    }
                                } catch (Throwable t) {
                                    RVLogger.e(TAG, t);
                                    RVLogger.e(TAG, "create menu blur failed");
                                    blurBackground = null;
                                }

                                // Reached after both success and failure, so the menu appears
                                // either way, just without a blurred image when none was made.
                                showMenuInternal();
                            }
                        });
                    }
                });
            }
        });
    }

    private void showMenuInternal() {
        // setMenus runs on the calling thread, which is an executor thread when reached from
        // showMenu; only the show call is moved to the main thread.
        setMenus(viewModel.updateDisplayList());
        // show the result
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // An empty list means there is nothing to show, so the flag is reset and no dialog
                // opens; if the dialog is already on screen, show is skipped.
                if (menuItems == null || menuItems.isEmpty()) {
                    RVLogger.d(TAG, "internalShowMenu.. no valid item");
                    menuShowing = false;
                } else if (!isShowing()) {
                    try {
                        RVLogger.d(TAG, "tiny pop menu really show!");
                        show();
                    } catch (Throwable t) {
                        RVLogger.e(TAG, t);
                    }
                }
            }
        });
    }

    /**
     * The tip is hidden first, so a tip from an earlier show does not stay when the current state
     * is null. page must be non-null, and its start params are applied before the state is
     * requested.
     */
    private void updateActionState() {
        // hide the content as the first step
        actionContent.setVisibility(View.GONE);
        PageStateUtils.applyStartParams(page.getStartParams());
        // The state comes from the extension registered for this page; when present, its tips text
        // fills actionText and the tip becomes visible.
        TinyAppActionState state =
                ExtensionPoint.as(TinyAppActionStatePoint.class)
                        .node(page).create().getCurrentState(page);
        if (state != null) {
            Resources resources = getContext().getResources();
            actionText.setText(state.getTips(resources));
            actionContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOnMenuWindowDismissListener(OnMenuWindowDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * set the menu item list cached
     *
     * @param menus menus
     */
    @Override
    public void setMenus(List<TinyMenuItemData> menus) {
        // Compares by mid and order before replacing, so only a changed list makes onStart measure
        // again. A null argument keeps the current list, null entries are dropped, and each kept
        // item is copied into a new object.
        if (!isSameMenuList(menus)) {
            needMeasure = true;
        }
        if (menus != null) {
            menuItems = new ArrayList<TinyMenuItemData>();
            for (TinyMenuItemData menuItem : menus) {
                if (menuItem != null) {
                    TinyMenuItemData item = new TinyMenuItemData();
                    copyMenuItem(item, menuItem);
                    menuItems.add(item);
                }
            }
        }
        if (menuItems == null) {
            menuItems = new ArrayList<TinyMenuItemData>();
        }
    }

    /**
     * 复制一个menuItem
     *
     * @param copy
     * @param beCopied
     */
    private static void copyMenuItem(TinyMenuItemData copy, TinyMenuItemData beCopied) {
        // Assigns field by field, so object fields such as params, extra and h5MenuIcon are shared
        // with the source rather than duplicated; a null source leaves the target untouched.
        if (beCopied != null) {
            copy.action = beCopied.action;
            copy.badgeType = beCopied.badgeType;
            copy.callback = beCopied.callback;
            copy.iconUrl = beCopied.iconUrl;
            copy.latestMsgTime = beCopied.latestMsgTime;
            copy.menuName = beCopied.menuName;
            copy.messageCount = beCopied.messageCount;
            copy.mid = beCopied.mid;
            copy.params = beCopied.params;
            copy.h5MenuIcon = beCopied.h5MenuIcon;
            copy.extra = beCopied.extra;
        }
    }

    private boolean isSameMenuList(List<TinyMenuItemData> menus) {
        // Two lists match only if both exist, have equal sizes, and hold non-null items with equal
        // mids at every position. TextUtils.equals counts two null mids as equal. Example: [a, b]
        // against [b, a] differs at index 0.
        boolean isEqual = true;
        if (menuItems == null || menus == null) {
            return false;
        }
        int originalSize = menuItems.size();
        int newSize = menus.size();
        if (originalSize != newSize) {
            return false;
        }
        for (int i = 0; i < originalSize && i < newSize; i++) {
            TinyMenuItemData originalItem = menuItems.get(i);
            TinyMenuItemData newItem = menus.get(i);
            if (originalItem == null || newItem == null) {
                isEqual = false;
                break;
            }
            if (!TextUtils.equals(originalItem.getMid(), newItem.getMid())) {
                isEqual = false;
                break;
            }
        }
        return isEqual;
    }

    private void layoutMenuItems() {
        // With no items the grid and the view map are cleared and nothing is built.
        if (hostContext == null || menuArea == null || menuItems == null
                || menuItems.size() <= 0) {
            menuItemViews.clear();
            menuArea.removeAllViews();
            return;
        }
        LinearLayout prevRowWrapper = null;
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins are converted from dp with a half-pixel bias before rounding: at density 3, 8 dp
        // gives round(24.5) = 25 px and 2 dp gives round(6.5) = 7 px.
        int rowMarginTop = Math.round(8 * density + 0.5f);
        int rowMarginHorizontal = Math.round(8 * density + 0.5f);
        rowLp.setMargins(rowMarginHorizontal, rowMarginTop, rowMarginHorizontal, 0);
        LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(
                itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginHorizontal = Math.round(2 * density + 0.5f);
        itemLp.setMargins(marginHorizontal, 0, marginHorizontal, 0);
        menuItemViews.clear();
        menuArea.removeAllViews();
        int size = menuItems.size();
        for (int i = 0; i < size; i++) {
            TinyMenuItemData menuItem = menuItems.get(i);
            if (menuItem == null || TextUtils.isEmpty(menuItem.getMid())) {
                continue;
            }
            // A new row opens when the list index is a multiple of five, counting skipped entries
            // too: indexes 0 to 4 go in the first row and index 5 opens the second.
            if (prevRowWrapper == null || i % TINY_MENU_ITEM_PER_ROW == 0) {
                prevRowWrapper = new LinearLayout(hostContext);
                prevRowWrapper.setClipChildren(false);
                menuArea.addView(prevRowWrapper, rowLp);
            }

            // The first added item always opens a row, so this is not null here.
            if (prevRowWrapper != null) {
                RelativeLayout menuItemView =
                        (RelativeLayout) LayoutInflater.from(hostContext)
                                .inflate(R.layout.mriver_menu_item, null);
                // The item data rides on the view's tag, and clicks on the view come back to this
                // dialog's onClick, which reads it.
                menuItemView.setTag(menuItem);
                menuItemView.setClipChildren(false);
                // A negative z by index places each later item below the earlier ones, so with
                // clipping off, an earlier item's overflow draws on top of its neighbours.
                ViewCompat.setTranslationZ(menuItemView, -i);

                // 对每一个Item绑定对应的信息
                bindMenuItem(menuItem, menuItemView);

                menuItemView.setOnClickListener(this);
                menuItemViews.put(menuItem.getMid(), menuItemView);
                prevRowWrapper.addView(menuItemView, itemLp);
            }
        }
    }

    private void bindMenuItem(TinyMenuItemData menuItem, View menuItemView) {

        if (menuItemView == null || menuItem == null) {
            return;
        }
        // 获取文本和图标控件
        TextView menuItemText = (TextView) menuItemView.findViewById(R.id.menu_item_text);
        IconView menuIconFont = (IconView) menuItemView.findViewById(R.id.menu_item_font_icon);
        ImageView menuImgIcon = (ImageView) menuItemView.findViewById(R.id.menu_item_img_icon);

        if (menuItemText != null) {
            menuItemText.setText(menuItem.menuName);
        }

        // Three cases. With no image URL and no drawable, the glyph for the mid (or the default
        // glyph) is drawn from the icon font. A non-empty URL takes precedence over the drawable
        // and is loaded asynchronously through TinyAppImageLoader. Otherwise the drawable is shown
        // directly.
        if (menuIconFont != null && menuImgIcon != null) {
            // 如果图标为：空 就用字体icon
            if (TextUtils.isEmpty(menuItem.iconUrl) && menuItem.h5MenuIcon == null) {
                // 优先展示用IconFont的图标
                menuIconFont.setVisibility(View.VISIBLE);

                menuImgIcon.setVisibility(View.GONE);
                String menuIconFontUnicode = menuNames.get(menuItem.mid);
                if (TextUtils.isEmpty(menuIconFontUnicode)) {
                    menuIconFontUnicode = menuNames.get("default");
                }

                // 支持添加字体ICON
                menuIconFont.setIconfontFileName(DEFAULT_ICON_FONT_FILE);

                menuIconFont.setIconfontUnicode(menuIconFontUnicode);
                menuIconFont.setIconfontColor(Color.parseColor("#3C4550"));
            } else if (!TextUtils.isEmpty(menuItem.iconUrl)) {
                // INVISIBLE rather than GONE keeps the font icon's space in the item layout while
                // the image shows.
                menuIconFont.setVisibility(View.INVISIBLE);
                menuImgIcon.setVisibility(View.VISIBLE);

                // load and show
                H5ImageUtil.loadImage(menuItem.iconUrl, appId, new TinyAppImageLoader(menuImgIcon));
            } else if (menuItem.h5MenuIcon != null) {
                menuIconFont.setVisibility(View.INVISIBLE);
                menuImgIcon.setVisibility(View.VISIBLE);
                menuImgIcon.setImageDrawable(menuItem.h5MenuIcon);
            }
        }
    }

    /**
     * Receives the loaded bitmap and sets it on the item's image view; a null bitmap leaves the
     * view as it was.
     */
    @MpaasClassInfo(ExportJarName = "unknown",
            Level = "product", Product = ":com-mpaas-mriver-mriver")
    public class TinyAppImageLoader implements H5ImageListener {
        private ImageView imageView;

        TinyAppImageLoader(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onImage(Bitmap bitmap) {
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 处理关闭动画
     *
     * @param isAnimation
     */
    @Override
    public void doDismissWithAnimation(boolean isAnimation) {
        // Set first so every other close trigger is ignored from now on. With animation, dismiss
        // runs only when the exit animation ends; without it, or when the view or context is
        // missing, the dialog closes at once. Errors from dismiss are logged, not thrown.
        dismissing = true;
        if (contentView != null && hostContext != null && isAnimation) {
            final Animation animation = AnimationUtils.loadAnimation(hostContext,
                    TinyMenuPopupWindow.this.getOutAnimation());
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // nothing to do
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    try {
                        dismiss();
                    } catch (Throwable e) {
                        RVLogger.e(TAG, e);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // nothing to do
                }
            });
            contentView.startAnimation(animation);
        } else {
            try {
                dismiss();
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
    }

    private void configureWindowParams(WindowManager.LayoutParams windowAttrsLayoutParams) {
        windowAttrsLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is the full screen height from DimensionUtil, with gravity TOP and a dimAmount of
        // 0.40.
        windowAttrsLayoutParams.height = DimensionUtil.getScreenHeight(getContext());
        windowAttrsLayoutParams.gravity = Gravity.TOP;
        windowAttrsLayoutParams.dimAmount = 0.40f;
    }

    private static int getLayoutId() {
        return R.layout.mriver_menu_layout_xml;
    }

    private boolean isSupportVersion() {
        // True only below Android O (API 26); addLayoutListener registers the status bar padding
        // listener only on those versions.
        boolean isCM_O = Build.VERSION.SDK_INT < Build.VERSION_CODES.O;

        return isCM_O;
    }

    private void addLayoutListener() {
        if (isSupportVersion()) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    private TinyMenuBgDrawable createMenuBackground(Bitmap src) {
        // Passes two rectangles of equal height backgroundHeight over the full bitmap width: the
        // first shifted down by the status bar height, the second starting at 0. With a 72 px
        // status bar and backgroundHeight 666, the first spans y 72 to 738 and the second 0 to
        // 666.
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(getContext());
        return new TinyMenuBgDrawable(src,
                0, statusBarHeight, src.getWidth(), backgroundHeight + statusBarHeight,
                0, 0, src.getWidth(), backgroundHeight);
    }

    private static int getInAnimation() {
        return R.anim.mriver_tiny_menu_in;
    }

    private static int getOutAnimation() {
        return R.anim.mriver_tiny_menu_out;
    }
}
