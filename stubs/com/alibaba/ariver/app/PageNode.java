// Stand-in for the mini-program container kernel (host, not rebuilt): the host's Page; its render records the events sent to the page (the menu's back home takes the app home, as the absent mini-program framework would).
package com.alibaba.ariver.app;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.PageContext;
import com.alibaba.ariver.engine.api.embedview.IEmbedViewManager;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.RenderBridge;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.api.extension.registry.EmbedViewMetaInfo;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class PageNode implements Page {
    private final AppNode mApp;
    private final String mUrl;
    private final List<JSONObject> mEvents = new ArrayList<>();
    private final RenderBridge mBridge = new RenderBridge() {
        @Override
        public void sendToRender(String event, JSONObject data, SendToRenderCallback callback) {
            JSONObject record = new JSONObject();
            record.put("event", event);
            record.put("data", data);
            RVLogger.d("PageNode", "to page " + mUrl + ": " + record.toJSONString());
            synchronized (mEvents) {
                mEvents.add(record);
                mEvents.notifyAll();
            }
            Render engineRender = mEngineRender;
            if (engineRender != null && engineRender.getRenderBridge() != null) {
                engineRender.getRenderBridge().sendToRender(event, data, callback);
            }
            // the mini-program framework that would answer on the page is absent: the menu's back
            // home takes the app to its home page here
            if ("onBackHomeClick".equals(event)) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mApp.backHome();
                    }
                });
            }
        }
    };
    private final IEmbedViewManager mEmbedViewManager = new IEmbedViewManager() {
    };
    private final PageContext mPageContext = new PageContext() {
        @Override
        public IEmbedViewManager getEmbedViewManager() {
            return mEmbedViewManager;
        }

        @Override
        public Activity getActivity() {
            return mApp.getAppContext().getActivity();
        }
    };
    private volatile Render mEngineRender;
    private final Render mRender = new Render() {
        @Override
        public Node getPage() {
            return PageNode.this;
        }

        @Override
        public RenderBridge getRenderBridge() {
            return mBridge;
        }

        @Override
        public Activity getActivity() {
            return mApp.getAppContext().getActivity();
        }

        @Override
        public String getUserAgent() {
            return "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + ") MiniProgram";
        }

        /** A layer over the activity's content, made on first use. */
        @Override
        public View getView() {
            Activity activity = getActivity();
            if (mView == null && activity != null) {
                mView = new FrameLayout(activity);
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            return mView;
        }
    };
    private FrameLayout mView;

    PageNode(AppNode app, String url) {
        mApp = app;
        mUrl = url;
    }

    /** The engine's render that shows this page; the events sent to the page reach it too. */
    public void attachRender(Render engineRender) {
        mEngineRender = engineRender;
    }

    public Render getEngineRender() {
        return mEngineRender;
    }

    /**
     * Makes the embed view of a tag type registered with the app, for an element of this page
     * (the view's onCreate follows); null for a type nobody registered.
     */
    public BaseEmbedView createEmbedView(String type, String viewId) {
        EmbedViewMetaInfo info = mApp.getEmbedView(type);
        if (info == null) {
            return null;
        }
        try {
            BaseEmbedView view = (BaseEmbedView) Class.forName(info.embedViewClass).getDeclaredConstructor().newInstance();
            view.init(this, viewId, type);
            return view;
        } catch (Exception e) {
            RVLogger.e("PageNode", "embed view " + info.embedViewClass, e);
            return null;
        }
    }

    /** The events sent to this page so far, each {event, data}. */
    public List<JSONObject> getRenderEvents() {
        synchronized (mEvents) {
            return new ArrayList<>(mEvents);
        }
    }

    /** Waits up to timeoutMs until more than count events were sent; gives the events then. */
    public List<JSONObject> awaitRenderEvents(int count, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (mEvents) {
            long left;
            while (mEvents.size() <= count && (left = end - System.currentTimeMillis()) > 0) {
                mEvents.wait(left);
            }
            return new ArrayList<>(mEvents);
        }
    }

    @Override
    public Node getParentNode() {
        return mApp;
    }

    @Override
    public App getApp() {
        return mApp;
    }

    @Override
    public Render getRender() {
        return mRender;
    }

    @Override
    public String getPageURI() {
        return mUrl;
    }

    @Override
    public String getOriginalURI() {
        return mUrl;
    }

    @Override
    public Bundle getStartParams() {
        return mApp.getStartParams();
    }

    @Override
    public PageContext getPageContext() {
        return mPageContext;
    }

    @Override
    public Bundle getSceneParams() {
        return mApp.getSceneParams();
    }

    private final java.util.Map<String, Integer> mIntValues = new java.util.concurrent.ConcurrentHashMap<>();

    @Override
    public int getIntValue(String key) {
        Integer value = mIntValues.get(key);
        return value == null ? 0 : value;
    }

    public void putIntValue(String key, int value) {
        mIntValues.put(key, value);
    }
}
