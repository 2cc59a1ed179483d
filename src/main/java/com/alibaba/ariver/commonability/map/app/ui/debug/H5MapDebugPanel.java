/*
 * Builds a map debug overlay whose view is inflated on the first show() and attached to the page
 * render's root view. A main tab switches between a tree of the current render data and a log list
 * filtered by level. The controller supplies the map container and the log dump, and it is told
 * when the panel opens or closes. It also pushes updates through onReceiveRenderChangeMessage and
 * onReceiveDebugLoggerMessage, and both rely on init() having run. Copy actions send the text to
 * the page's "setClipboard" bridge API and show a toast once the bridge reports success.
 */
package com.alibaba.ariver.commonability.map.app.ui.debug;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.dialog.CreateDialogParam;
import com.alibaba.ariver.app.api.point.dialog.DialogPoint;
import com.alibaba.ariver.app.api.point.view.ToastPoint;
import com.alibaba.ariver.commonability.map.R;
import com.alibaba.ariver.commonability.map.app.core.controller.H5MapDebugToolsController;
import com.alibaba.ariver.commonability.map.app.ui.tree.Node;
import com.alibaba.ariver.commonability.map.app.ui.tree.NodeHelper;
import com.alibaba.ariver.commonability.map.app.ui.tree.NodeTreeAdapter;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.zebra.ZebraLoader;
import com.alibaba.ariver.zebra.graphics.drawable.RoundImageDrawable;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 地图调试信息面板
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class H5MapDebugPanel {
    /**
     * Positions of the children in the log tab layout; syncLogDataByTab maps them to filter
     * levels, so ALL gives -1 and LOG through ERROR give 0 through 3.
     */
    public static final int LOG_TAB_INDEX_ALL = 0;
    public static final int LOG_TAB_INDEX_LOG = 1;
    public static final int LOG_TAB_INDEX_INFO = 2;
    public static final int LOG_TAB_INDEX_WARN = 3;
    public static final int LOG_TAB_INDEX_ERROR = 4;

    /**
     * Source of everything the panel uses: the map container (context, page, app info, render
     * data, reporting), the log dump and the open/close notifications.
     */
    protected H5MapDebugToolsController mController;

    // 面板视图
    protected View mContentView;
    protected TextView mTitleView;
    protected View mMaskView;

    // 数据 TAB
    protected LinearLayout mMainTabLayout;
    protected LinearLayout mDataContentLayout;
    protected H5MapDebugTab mMainTab;
    protected ListView mDataTreeListView;
    protected NodeTreeAdapter mDataTreeAdapter;
    /**
     * The same list instance is handed to mDataTreeAdapter, so syncDataTree refills it in place
     * rather than replacing it.
     */
    protected LinkedList<Node> mDataTreeList;
    // 底部按钮
    protected View mCopyDataButton;
    protected View mCloseDataButton;

    // 日志 TAB
    protected LinearLayout mLogTabLayout;
    protected LinearLayout mLogContentLayout;
    protected H5MapDebugTab mLogTab;
    /**
     * Log filter: -1 shows every entry, and 0 to 3 keep only entries whose actionParam "LEVEL"
     * equals this value.
     */
    protected int mCurrentLogLevel = -1;
    protected ListView mLogListView;
    protected H5MapLogAdapter mLogListAdapter;
    /**
     * Becomes true once the user starts a touch scroll and stops auto-scrolling to the newest log;
     * nothing in this class sets it back to false.
     */
    protected volatile boolean mListViewScrollByTouch;
    // 底部按钮
    protected View mCopyLogButton;
    protected View mClearLogButton;
    protected View mCloseButton;

    public H5MapDebugPanel(H5MapDebugToolsController controller) {
        mController = controller;
    }

    /**
     * If the container has no context this returns before mContentView is set, so show() stays a
     * no-op and tries init() again on its next call.
     */
    protected void init() {
        Context context = mController.getMapContainer().getContext();
        if (context == null) {
            return;
        }
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_map_debug_panel, null);
        // 蒙层
        mMaskView = mContentView.findViewById(R.id.mask);
        // Tapping the dimmed area outside the panel closes it just as the close buttons do, but
        // without reporting a click.
        mMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        // 标题
        mTitleView = mContentView.findViewById(R.id.title);
        mTitleView.setText(mController.getMapContainer().appInfoController.getName() + " - 地图");
        // 读取应用 LOGO
        mController.getMapContainer().resourceLoader.loadImage(
                mController.getMapContainer().appInfoController.getLogo(),
                new ZebraLoader.OnLoadImageCallback() {
                    @Override
                    public void onComplete(Bitmap response) {
                        if (response != null) {
                            // The logo becomes a rounded square twice the radius wide; at a
                            // density of 2, for example, 12dp gives a radius of 24px and 48x48
                            // bounds.
                            int radius = (int) mController.getMapContainer().metricsController.convertDp(12);
                            int size = radius + radius;
                            RoundImageDrawable drawable = new RoundImageDrawable(response);
                            drawable.setBorderRadius(radius);
                            drawable.setBounds(0, 0, size, size);
                            mTitleView.setCompoundDrawablePadding((int) mController.getMapContainer().metricsController.convertDp(6));
                            mTitleView.setCompoundDrawables(drawable, null, null, null);
                        }
                    }
                }
        );

        // ===== 数据面板 =====

        // 数据面板 Layout
        mDataContentLayout = mContentView.findViewById(R.id.data_content);
        // 数据面板 TreeView
        mDataTreeListView = mContentView.findViewById(R.id.data_tree);
        // The list must exist before the adapter and before syncDataTree, which clears and refills
        // it, and the adapter is attached to the ListView only after the first fill.
        mDataTreeList = new LinkedList<Node>();
        mDataTreeAdapter = new NodeTreeAdapter(mDataTreeListView, mDataTreeList);
        syncDataTree();
        mDataTreeListView.setAdapter(mDataTreeAdapter);

        // ===== 日志面板 =====

        // 日志面板 Layout
        mLogContentLayout = mContentView.findViewById(R.id.log_content);
        // 默认不显示日志面板
        mLogContentLayout.setVisibility(View.GONE);

        // ===== 数据面板 & 日志面板 Tab =====
        mMainTabLayout = mContentView.findViewById(R.id.main_tab);
        // The tab constructor selects index 0 before this listener is set, so that first selection
        // is not reported; the data layout is visible and the log layout hidden by default, which
        // matches it.
        mMainTab = new H5MapDebugTab(mMainTabLayout);
        mMainTab.setOnSelectedChangeListener(new H5MapDebugTab.OnSelectedChangeListener() {
            @Override
            public void onChanged(int selectedIndex) {
                // 选择主 Tab 的【数据】
                if (selectedIndex == 0) {
                    mDataContentLayout.setVisibility(View.VISIBLE);
                    mLogContentLayout.setVisibility(View.GONE);
                    syncDataTree();

                } else
                    // 选择主 Tab 的【日志】
                    if (selectedIndex == 1) {
                        mDataContentLayout.setVisibility(View.GONE);
                        mLogContentLayout.setVisibility(View.VISIBLE);
                    }
            }
        });

        // ===== 地图日志（日志面板） Tab =====
        mLogTabLayout = mContentView.findViewById(R.id.log_tab);
        // This tab also starts at index 0 ("All") without a callback, which agrees with the
        // initial mCurrentLogLevel of -1.
        mLogTab = new H5MapDebugTab(mLogTabLayout);
        mLogTab.setOnSelectedChangeListener(new H5MapDebugTab.OnSelectedChangeListener() {
            @Override
            public void onChanged(int selectedIndex) {
                syncLogDataByTab(selectedIndex);
            }
        });

        // ===== 地图日志（日志面板） ListView =====
        mLogListAdapter = new H5MapLogAdapter(mController.dumpLogs());
        mLogListView = mContentView.findViewById(R.id.log_list);
        mLogListView.setAdapter(mLogListAdapter);
        // 监听触摸时的滚动
        mLogListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 仅当触摸滚动时触发
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    mListViewScrollByTouch = true;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // 地图日志长按复制日志
        mLogListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long-pressing an entry opens a dialog with that entry's formatted text, and the
                // text is copied only if the positive button is pressed.
                Page page = mController.getMapContainer().getPage();
                if (page != null) {
                    Object item = mLogListAdapter.getItem(position);
                    if (item instanceof Bundle) {
                        try {
                            String text = mLogListAdapter.formatLog((Bundle) item).toString();
                            DialogPoint dialogPoint = ExtensionPoint.as(DialogPoint.class).node(page).create();
                            CreateDialogParam dialogParam = new CreateDialogParam("拷贝", text, "确定", "取消", "left");
                            // The dialog cannot be dismissed outside its buttons, so the user must
                            // choose between copy and cancel.
                            dialogParam.cancelable = false;
                            dialogParam.negativeListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RVLogger.d("RVEmbedMapView", "H5MapDebugPanel: negative onClick");
                                }
                            };
                            dialogParam.positiveListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    RVLogger.d("RVEmbedMapView", "H5MapDebugPanel: positive onClick");
                                    // 执行拷贝
                                    setClipboard(text);
                                }
                            };
                            // Any failure while building or showing the dialog, such as a missing
                            // render, is caught and logged, so a long press never crashes the
                            // panel.
                            dialogPoint.createDialog(page.getRender().getActivity(), dialogParam).show();
                        } catch (Throwable e) {
                            RVLogger.e("RVEmbedMapView", e);
                        }
                    }
                }
                // Always returns true to consume the long press, even when nothing is shown, so no
                // normal item click follows it.
                return true;
            }
        });
        // 保证数据加载后滚动到List底部
        mLogListView.post(new Runnable() {
            @Override
            public void run() {
                scrollListToBottom();
            }
        });

        // ===== 底部按钮 =====

        // 日志面板 - 复制日志按钮
        mCopyLogButton = mContentView.findViewById(R.id.copy_log);
        mCopyLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Copies only what the adapter currently holds, which is the list filtered by
                    // the selected log tab and not the full dump.
                    setClipboard(mLogListAdapter.formatLogs().toString());
                } catch (Throwable e) {
                    RVLogger.e("RVEmbedMapView", e);
                }
                mController.getMapContainer().reportController.reportDebugToolsClick(
                        "copyClick");
            }
        });

        // 日志面板 - 清空日志按钮
        mClearLogButton = mContentView.findViewById(R.id.clear_log);
        mClearLogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 清日志
                mController.clearLogs();
                // 等同切换地图日志的Tab状态
                syncLogDataByTab(mLogTab.getSelectedIndex());
                mController.getMapContainer().reportController.reportDebugToolsClick(
                        "clearClick");
            }
        });

        // 日志面板 - 关闭按钮
        mCloseButton = mContentView.findViewById(R.id.close);
        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                mController.getMapContainer().reportController.reportDebugToolsClick(
                        "closeClick");
            }
        });

        // 数据面板 - 复制数据
        mCopyDataButton = mContentView.findViewById(R.id.copy_data);
        mCopyDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Copies the render data as JSON text without the attributes that
                    // getCurrentRenderData leaves out, not the tree's expanded state.
                    setClipboard(getCurrentRenderData().toString());
                } catch (Throwable e) {
                    RVLogger.e("RVEmbedMapView", e);
                }
                mController.getMapContainer().reportController.reportDebugToolsClick(
                        "copyClick");
            }
        });

        // 数据面板 - 关闭按钮
        mCloseDataButton = mContentView.findViewById(R.id.close_data);
        mCloseDataButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                mController.getMapContainer().reportController.reportDebugToolsClick(
                        "closeClick");
            }
        });
    }

    /**
     * 获取当前渲染数据
     */
    protected JSONObject getCurrentRenderData() {
        // 忽略的数据
        Map<String, Object> ignoreAttrs = new HashMap<String, Object>();
        ignoreAttrs.put("bind-events", null);
        ignoreAttrs.put("element", null);
        ignoreAttrs.put("show-indoormap", null);
        ignoreAttrs.put("type", null);

        JSONObject data = new JSONObject();
        Map<String, Object> originalRenderData = mController.getMapContainer().renderOptimizer.getData();
        for (Map.Entry<String, Object> entry : originalRenderData.entrySet()) {
            // 剔除忽略的数据
            if (!ignoreAttrs.containsKey(entry.getKey())) {
                data.put(entry.getKey(), entry.getValue());
            }
        }
        return data;
    }

    /**
     * 刷新数据树
     */
    protected void syncDataTree() {
        // The list is cleared before the rebuild, so if getCurrentRenderData or toNodes throws,
        // the tree is left empty and the error is only logged.
        try {
            // 当前渲染数据转换成 Node List
            mDataTreeList.clear();
            mDataTreeList.addAll(NodeHelper.toNodes(getCurrentRenderData()));
            mDataTreeAdapter.notifyDataSetChanged();
        } catch (Throwable e) {
            RVLogger.e("RVEmbedMapView", e);
        }
    }

    /**
     * 根据日志面板Tab切换日志
     */
    protected void syncLogDataByTab(int selectedIndex) {
        // An index outside 0 to 4 matches no case, so both the filter level and the list stay as
        // they were.
        switch (selectedIndex) {
            case LOG_TAB_INDEX_ALL:
                RVLogger.d("RVEmbedMapView", "LogTab#onChanged: All");
                mCurrentLogLevel = -1;
                doUpdateLogList();
                break;
            case LOG_TAB_INDEX_LOG:
                RVLogger.d("RVEmbedMapView", "LogTab#onChanged: Log");
                mCurrentLogLevel = 0;
                doUpdateLogList();
                break;
            case LOG_TAB_INDEX_INFO:
                RVLogger.d("RVEmbedMapView", "LogTab#onChanged: Info");
                mCurrentLogLevel = 1;
                doUpdateLogList();
                break;
            case LOG_TAB_INDEX_WARN:
                RVLogger.d("RVEmbedMapView", "LogTab#onChanged: Warn");
                mCurrentLogLevel = 2;
                doUpdateLogList();
                break;
            case LOG_TAB_INDEX_ERROR:
                RVLogger.d("RVEmbedMapView", "LogTab#onChanged: Error");
                mCurrentLogLevel = 3;
                doUpdateLogList();
                break;
        }
    }

    /**
     * 刷新日志列表数据
     */
    protected void doUpdateLogList() {
        // The filtered list is rebuilt from a fresh dump each time. Entries without actionParam or
        // LEVEL count as level 0 and so appear under the "Log" tab; for example, the "Warn" tab
        // (level 2) keeps only entries whose LEVEL is 2.
        List<Bundle> logList = mController.dumpLogs();
        if (mCurrentLogLevel == -1) {
            // 更新全量日志
            mLogListAdapter.setDataProvider(logList);
        } else {
            // 更新指定级别的日志
            List<Bundle> newLogList = new ArrayList<>();
            for (Bundle logBundle : logList) {
                Bundle actionParamBundle = BundleUtils.getParcelable(logBundle, "actionParam");
                int level = BundleUtils.getInt(actionParamBundle, "LEVEL", 0);
                if (level == mCurrentLogLevel) {
                    newLogList.add(logBundle);
                }
            }
            mLogListAdapter.setDataProvider(newLogList);
        }
    }

    /**
     * Returns null if there is no page, no render, or a render view that is not a ViewGroup, and
     * show() then skips the attach.
     */
    protected ViewGroup getRootView() {
        Page page = mController.getMapContainer().getPage();
        View view = null;
        if (page != null && page.getRender() != null) {
            view = page.getRender().getView();
        }
        return view instanceof ViewGroup ? (ViewGroup) view : null;
    }

    /**
     * Show
     */
    public void show() {
        // init() runs lazily here and runs again on a later show() if it returned early before
        // inflating.
        if (mContentView == null) {
            init();
        }
        // The parent check keeps a second show() from adding the view twice. If no root view is
        // found, the controller is still told the panel opened, and because the view stays
        // unattached the next show() will tell it again.
        if (mContentView != null && mContentView.getParent() == null) {
            // add "mContentView" to Root view
            ViewGroup rootView = getRootView();
            if (rootView != null) {
                rootView.addView(mContentView);
            }
            // 面板打开
            mController.onDebugPanelShow(this);
        }
    }

    /**
     * Hide
     */
    public void hide() {
        // Does nothing when the panel was never inflated or is already detached, so
        // onDebugPanelClose is only sent once per shown period.
        if (mContentView != null && mContentView.getParent() != null) {
            // remove "mContentView" from Root view
            if (mContentView.getParent() instanceof ViewGroup) {
                ViewGroup parentView = (ViewGroup) mContentView.getParent();
                if (parentView != null) {
                    parentView.removeView(mContentView);
                }
            }
            // 面板关闭
            mController.onDebugPanelClose(this);
        }
    }

    /**
     * 带到前台
     */
    public void bringToFront() {
        // Used when the panel is already attached but other views may be covering it, for example
        // after they were added to the same root view.
        if (mContentView == null) {
            return;
        }
        mContentView.bringToFront();
    }

    // Message

    /**
     * 接收渲染数据变化的消息
     */
    public void onReceiveRenderChangeMessage() {
        // 当前主面板为数据面板
        if (mMainTab.getSelectedIndex() == H5MapDebugPanel.LOG_TAB_INDEX_ALL) {
            syncDataTree();
        }
    }

    /**
     * 接收日志消息
     */
    public void onReceiveDebugLoggerMessage(int level, Bundle logData) {
        // Log messages that arrive before init() has built the list are dropped.
        if (mLogListAdapter == null || mLogListView == null) {
            return;
        }
        // Uses the same rule as doUpdateLogList, so a live entry is shown only when the "All" tab
        // or its own level's tab is selected; the scroll below runs even when the entry was
        // filtered out.
        if (mCurrentLogLevel == -1 || mCurrentLogLevel == level) {
            mLogListAdapter.offer(logData);
        }
        scrollListToBottom();
    }

    /**
     * 滚动列表到底部
     */
    protected void scrollListToBottom() {
        // 仅当没有手动滚动时才保持滚动到底部
        if (!mListViewScrollByTouch && mLogListAdapter.getCount() > 0) {
            mLogListView.setSelection(mLogListAdapter.getCount() - 1);
        }
    }

    /**
     * 设置或者拷贝文本到剪贴板
     */
    protected void setClipboard(String text) {
        // Without a page the text is silently not copied. The call goes through the page's bridge
        // as a "setClipboard" API call with a fresh unique id, and the user sees a toast only when
        // the response carries success true.
        final Page page = mController.getMapContainer().getPage();
        if (page != null) {
            JSONObject params = new JSONObject();
            params.put("text", text);
            NativeCallContext nativeCallContext = new NativeCallContext.Builder()
                    .node(page)
                    .name("setClipboard")
                    .params(params)
                    .id(String.valueOf(NativeCallContext.generateUniqueId()))
                    .build();

            SendToNativeCallback innerBridgeResponse = new SendToNativeCallback() {
                @Override
                public void onCallback(JSONObject response, boolean isFinalCallback) {
                    // A missing or false "success" shows nothing, so a failed copy is invisible to
                    // the user.
                    boolean success = JSONUtils.getBoolean(response, "success", false);
                    if (success) {
                        RVLogger.d("RVEmbedMapView", "H5MapDebugPanel: setClipboard success");
                        // 提示用户已复制到剪贴板
                        ToastPoint toastPoint = ExtensionPoint.as(ToastPoint.class).node(page).create();
                        toastPoint.showToast(mContentView.getContext(), "拷贝成功", 2000, "none", 0, 0);
                    }
                }
            };

            // The API context is bound to the page and the plugin id taken from the call context
            // built above.
            DefaultApiContext apiContext = new DefaultApiContext(page, nativeCallContext.getPluginId());
            apiContext.callBridgeApi(nativeCallContext, innerBridgeResponse, false);
        }
    }
}
