/*
 * Embed view of type "map" that forwards creation, view building, attach and detach, resume and
 * pause, destruction, snapshots, bridge messages and the performance reporter to one
 * H5MapContainer built in the constructor. Bridge callbacks are wrapped in RVContextCallback
 * before reaching the container. onCreate hands the container its page, activity, element id and
 * page callback before the container's own onCreate runs.
 */
package com.alibaba.ariver.commonability.map.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.alibaba.ariver.commonability.map.app.bridge.RVContextCallback;
import com.alibaba.ariver.commonability.map.app.bridge.RVPageCallback;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedPerformance;
import com.alibaba.ariver.engine.api.embedview.IEmbedPerformanceReporter;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVEmbedMapView extends BaseEmbedView implements IEmbedPerformance {

    private static final String TAG = "RVEmbedMapView";
    private static final String TYPE_MAP = "map";

    protected H5MapContainer mMapContainer;
    /**
     * False until the first getView; after that, later calls go to restoreView instead of getView.
     */
    private boolean mGetViewInvoked;

    public RVEmbedMapView() {
        mMapContainer = createMapContainer();
    }

    /**
     * Called from the constructor before subclass field initializers run, so an override cannot
     * rely on its own fields.
     */
    protected H5MapContainer createMapContainer() {
        return new H5MapContainer();
    }

    @Override
    public String getType() {
        return TYPE_MAP;
    }

    @Override
    public void onCreate(Map<String, String> startupParams) {
        super.onCreate(startupParams);
        if (mOuterPage != null) {
            RVLogger.d(TAG, mOuterPage.getRender().getUserAgent());
        }
        // Activity stays null when there is no outer page. The callback and element id are set
        // before the container's onCreate so they are in place when it runs.
        Activity activity = mOuterPage != null ? mOuterPage.getRender().getActivity() : null;
        mMapContainer.setExtraJsCallback(new RVPageCallback(mOuterPage));
        mMapContainer.setElementId(mViewId);
        mMapContainer.onCreate(activity, mOuterPage);
    }

    @Override
    public View getView(int webViewWidth, int webViewHeight, String viewId, String type, Map<String, String> customData) {
        RVLogger.d(TAG, "getView width " + webViewWidth + " height " + webViewHeight + " viewId " + viewId);
        if (mGetViewInvoked) {
            // If it's called to restore a mapView, use {@link H5MapContainer#restoreView} instead.
            return mMapContainer.restoreView(webViewWidth, webViewHeight, customData);
        } else {
            // Set before building, so every later call takes the restore branch.
            mGetViewInvoked = true;
            return mMapContainer.getView(webViewWidth, webViewHeight, customData);
        }
    }

    @Override
    public void onAttachedToWebView() {
        RVLogger.d(TAG, "onAttachedToWebView");
        mMapContainer.onAttached();
    }

    @Override
    public void onDetachedToWebView() {
        RVLogger.d(TAG, "onDetachedToWebView");
        mMapContainer.onDetached();
    }

    @Override
    public void onDestroy() {
        RVLogger.d(TAG, "onDestroy");
        // The container is torn down before the base class's own destroy.
        mMapContainer.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onEmbedViewVisibilityChanged(int visibility) {
        RVLogger.d(TAG, "onEmbedViewVisibilityChanged: " + visibility);
    }

    @Override
    public void onWebViewResume() {
        RVLogger.d(TAG, "onWebViewResume");
        mMapContainer.onResume();
    }

    @Override
    public void onWebViewPause() {
        RVLogger.d(TAG, "onWebViewPause");
        mMapContainer.onPause();
    }

    @Override
    public Bitmap getSnapshot() {
        return mMapContainer.getPreSnapshot();
    }

    @Override
    public void triggerPreSnapshot() {
        mMapContainer.triggerPreSnapshot();
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onReceivedMessage(String actionType, JSONObject params, BridgeCallback callback) {
        // The BridgeCallback is wrapped in RVContextCallback, the callback type the container
        // takes; onReceivedRender does the same.
        mMapContainer.onReceivedMessage(actionType, params, new RVContextCallback(callback));
    }

    @Override
    public void onReceivedRender(JSONObject params, BridgeCallback callback) {
        mMapContainer.onReceivedRender(params, new RVContextCallback(callback));
    }

    @Override
    public void setPerformanceReporter(IEmbedPerformanceReporter performanceReporter) {
        // Hands the reporter straight to the container's renderController field.
        mMapContainer.renderController.setPerformanceReporter(performanceReporter);
    }
}
