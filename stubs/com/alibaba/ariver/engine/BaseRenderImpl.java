// Stand-in for the mini-program container kernel (host, not rebuilt): the base of a render: its engine, activity, page and create params; the url it was last asked to load.
package com.alibaba.ariver.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.RVEngine;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.model.CreateParams;
import com.alibaba.ariver.engine.api.bridge.model.LoadParams;
import com.alibaba.ariver.engine.api.bridge.model.ScrollChangedCallback;
import com.alibaba.ariver.kernel.api.node.Node;

public abstract class BaseRenderImpl implements Render {
    protected final RVEngine.EngineProxy mEngineProxy;
    protected final Activity mActivity;
    private final RVEngine mEngine;
    private final Page mPage;
    private final CreateParams mCreateParams;
    private String mLoadedUrl;
    private boolean mDestroyed;

    public BaseRenderImpl(RVEngine engine, Activity activity, Page page, CreateParams createParams) {
        mEngine = engine;
        mEngineProxy = engine.getEngineProxy();
        mActivity = activity;
        mPage = page;
        mCreateParams = createParams;
    }

    @Override
    public Node getPage() {
        return mPage;
    }

    public String getAppId() {
        return mEngine.getAppId();
    }

    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public void load(LoadParams params) {
        mLoadedUrl = params.url;
    }

    /** The url the render was last asked to load. */
    public String getLoadedUrl() {
        return mLoadedUrl;
    }

    public abstract String getUserAgent();

    @Override
    public abstract View getView();

    public void triggerSaveSnapshot() {
    }

    public abstract void showErrorView(View errorView);

    public abstract int getPageId();

    public abstract void setScrollChangedCallback(ScrollChangedCallback callback);

    public abstract int getScrollY();

    public Bundle getStartParams() {
        return mCreateParams.startParams;
    }

    public abstract Bitmap getCapture(int screenX);

    @Override
    public final void destroy() {
        if (!mDestroyed) {
            mDestroyed = true;
            onDestroy();
        }
    }

    protected void onDestroy() {
    }
}
