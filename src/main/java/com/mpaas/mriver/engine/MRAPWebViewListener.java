/*
 * Adapts web view callbacks for one Ariver Page. Embed-view lifecycle, snapshot and embed-view
 * requests are accepted but ignored, while the embed-view manager is fetched from the page's
 * context. Over-scroll events are logged and passed to every MROverScrollListener registered
 * through setMROverScrollListener, in registration order, and the over-scroll is never reported as
 * consumed.
 */
package com.mpaas.mriver.engine;

import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.mriver.nebula.api.webview.APWebViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverengine")
public class MRAPWebViewListener implements APWebViewListener {

    private static String TAG = "AriverEngine:MRAPWebViewListener";
    private Page mAriverPage;

    public MRAPWebViewListener(Page page) {
        mAriverPage = page;
    }

    @Override
    public void onEmbedViewDetachedFromWebView(int id, int paramsHash, String name, String url,
            Map<String, String> param) {

    }

    @Override
    public void onEmbedViewAttachedToWebView(int id, int paramsHash, String name, String url,
            Map<String, String> param) {

    }

    @Override
    public void onEmbedViewParamChanged(int id, int paramsHash, String name, String url, Map<String, String> oldParams,
            String[] params, String[] values) {

    }

    @Override
    public void onEmbedViewDestory(int id, int paramHash, String appId, String pageURL, Map<String, String> params) {

    }

    @Override
    public void onEmbedViewVisibilityChanged(int id, int paramsHash, String name, String url, Map<String, String> param,
            int visibility) {

    }

    @Override
    public IEmbedViewManager getEmbedViewManager() {
        // Resolved on every call rather than cached, so it follows whatever the page context holds
        // at that moment; the page must return a non-null context or this throws.
        return mAriverPage.getPageContext().getEmbedViewManager();
    }

    /**
     * Created lazily on the first non-null registration, so it stays null while no listener
     * exists; duplicates are kept and each registration is notified separately.
     */
    private List<MROverScrollListener> mMROverScrollListeners;

    public void setMROverScrollListener(MROverScrollListener listener) {
        if (listener != null){
            if (mMROverScrollListeners == null){
                mMROverScrollListeners = new ArrayList<>();
            }
            mMROverScrollListeners.add(listener);
        }
    }

    @Override
    public boolean overScrollBy(int x, int y, int z, int j) {

        RVLogger.d(TAG, "overScrollBy: " + x+", "+y+", "+z+", "+j);
        if (mMROverScrollListeners != null){
            for (MROverScrollListener mMROverScrollListener : mMROverScrollListeners) {
                mMROverScrollListener.onOverScrolled(x,y,z,j);
            }
        }
        // False is returned regardless of how many listeners ran, so listeners cannot change the
        // result.
        return false;
    }

    @Override
    public void onDetachedFromWindow() {

    }

    @Override
    public Bitmap getSnapshot(int id, int paramsHash, String name, String url, Map<String, String> param) {
        return null;
    }

    @Override
    public View getEmbedView(int id, int paramsHash, String appId, String pageURL, Map<String, String> params) {
        return null;
    }
}
