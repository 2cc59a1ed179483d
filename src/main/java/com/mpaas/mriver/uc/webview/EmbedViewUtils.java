/*
 * Connects UC's embed-view callbacks to Ariver's IEmbedViewManager. getIEmbedViewForMR takes an
 * element id and type from the UC EmbedViewConfig and asks the manager to create the Ariver view.
 * It then registers container listeners that forward lifecycle, parameter and visibility events to
 * that view, and for canvas views it also forwards surface events through MySurfaceListener.
 * Finally, the Ariver view's content is wrapped in a UCEmbededViewWrapper and returned to the UC
 * kernel.
 */
package com.mpaas.mriver.uc.webview;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.uc.webview.export.extension.EmbedViewConfig;
import com.uc.webview.export.extension.IEmbedView;
import com.uc.webview.export.extension.IEmbedViewContainer;

import java.util.Map;

/**
 * Embed view utility class
 */
@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product", Product = ":com-mpaas-mriver-mriveruc")
public class EmbedViewUtils {

    private static final String TAG = "EmbedViewUtils";

    /**
     * Returns null when the manager is null or when any step throws. The Throwable is logged
     * rather than propagated, so the kernel receives no embed view in that case.
     */
    @Nullable
    public static IEmbedView getIEmbedViewForMR(IEmbedViewManager embedViewManager,
                                                final EmbedViewConfig embedViewConfig,
                                                IEmbedViewContainer iEmbedViewContainer) {
        IEmbedView view = null;
        try {
            if (embedViewManager != null) {
                // For example, mEmbedViewID 7 with params type "video" and id "v1" gives "v1",
                // while the same config with type "TINY_COMPONENT" gives "7".
                String id = getElementId(String.valueOf(embedViewConfig.mEmbedViewID), embedViewConfig.mObjectParam);
                String type = embedViewConfig.mObjectParam.get("type");

                final com.alibaba.ariver.engine.api.embedview.IEmbedView ariverView = embedViewManager.createView(id, type);
                // Only canvas views get surface callbacks, and only when the manager produced a
                // view, because MySurfaceListener calls its view without a null check.
                if ("canvas".equals(type) && ariverView != null) {
                    iEmbedViewContainer.setSurfaceListener(new MySurfaceListener(ariverView));
                }
                // Each listener below logs the config and forwards to ariverView only when it is
                // non-null. Holding embedViewConfig as a field keeps it available for those log
                // lines.
                iEmbedViewContainer.setOnStateChangedListener(new IEmbedViewContainer.OnStateChangedListener() {

                    final EmbedViewConfig tmpConfig = embedViewConfig;

                    @Override
                    public void onAttachedToWebView() {
                        RVLogger.d(TAG, "UCWebView onEmbedViewAttachedToWebView " + tmpConfig.toString());
                        if (ariverView != null) {
                            ariverView.onAttachedToWebView();
                        }
                    }

                    @Override
                    public void onDetachedFromWebView() {
                        RVLogger.d(TAG, "UCWebView onEmbedViewDetachedFromWebView " + tmpConfig.toString());
                        if (ariverView != null) {
                            ariverView.onDetachedToWebView();
                        }
                    }

                    @Override
                    public void onDestroy() {
                        RVLogger.d(TAG, "UCWebView onEmbedViewDestroy " + tmpConfig.toString());
                        if (ariverView != null) {
                            ariverView.onDestroy();
                        }
                    }
                });

                iEmbedViewContainer.setOnParamChangedListener(new IEmbedViewContainer.OnParamChangedListener() {
                    final EmbedViewConfig tmpConfig = embedViewConfig;
                    @Override
                    public void onParamChanged(String[] names, String[] values) {
                        RVLogger.d(TAG, "UCWebView onEmbedViewParamChanged " + tmpConfig.toString());
                        if (ariverView != null) {
                            ariverView.onParamChanged(names, values);
                        }
                    }
                });

                iEmbedViewContainer.setOnVisibilityChangedListener(new IEmbedViewContainer.OnVisibilityChangedListener() {
                    final EmbedViewConfig tmpConfig = embedViewConfig;
                    @Override
                    public void onVisibilityChanged(int visibility) {
                        RVLogger.d(TAG, "UCWebView onEmbedViewVisibilityChanged " + tmpConfig.toString() + " reason " + visibility);
                        if (ariverView != null) {
                            ariverView.onEmbedViewVisibilityChanged(visibility);
                        }
                    }
                });

                RVLogger.d(TAG, "UCWebView onEmbedView getEmbedView " + embedViewConfig.toString());
                // The width, height, id, type and params from the config are passed to the Ariver
                // view, which builds the actual Android view.
                View viewContent = ariverView.getView(embedViewConfig.mWidth, embedViewConfig.mHeight, id, embedViewConfig.mType, embedViewConfig.mObjectParam);
                view = new UCEmbededViewWrapper(viewContent, ariverView, embedViewConfig);
            }

        } catch (Throwable t) {
            RVLogger.e(TAG, "UCWebView onEmbedView getEmbedView catch exception ", t);
        }
        return view;
    }

    /**
     * Uses the UC-assigned embed view id for the TINY_COMPONENT and newembedbase types, and the
     * "id" entry of the object params for every other type. That entry is null when the params
     * lack it.
     */
    private static String getElementId(String originId, Map<String, String> objectParam) {
        if (TextUtils.equals("TINY_COMPONENT", objectParam.get("type")) || TextUtils.equals("newembedbase", objectParam.get("type"))) {
            return originId;
        }
        return objectParam.get("id");
    }

    @MpaasClassInfo(ExportJarName = "unknown",
            Level = "product", Product = ":com-mpaas-mriver-mriveruc")
    private static class MySurfaceListener implements IEmbedViewContainer.SurfaceListener {
        private final com.alibaba.ariver.engine.api.embedview.IEmbedView mAriverView;

        public MySurfaceListener(com.alibaba.ariver.engine.api.embedview.IEmbedView ariverView) {
            mAriverView = ariverView;
        }

        @Override
        public void onSurfaceAvailable(Surface surface, int width, int height, ValueCallback<Integer> valueCallback) {
            mAriverView.onSurfaceAvailable(surface, width, height, valueCallback);
        }

        @Override
        public void onSurfaceSizeChanged(Surface surface, int width, int height) {
            mAriverView.onSurfaceSizeChanged(surface, width, height);
        }

        @Override
        public boolean onSurfaceDestroyed(Surface surface) {
            return mAriverView.onSurfaceDestroyed(surface);
        }
    }
}
