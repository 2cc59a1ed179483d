/*
 * Picks its map SDK at construction, lets the subclass build that SDK's map view in
 * onCreateMapView, and then forwards the host's lifecycle calls to that view whenever it exists.
 * getMap wraps the SDK map in an RVAMap on the first call that finds one and caches it. The view
 * answers MapSDKContext queries from the chosen SDK. On request it keeps parents from intercepting
 * touches and caps its measured size at the screen's.
 */
package com.alibaba.ariver.commonability.map.sdk.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.alibaba.ariver.commonability.map.MapProxyPool;
import com.alibaba.ariver.commonability.map.api.log.RVMapLitePerfLogger;
import com.alibaba.ariver.commonability.map.sdk.api.IAMap;
import com.alibaba.ariver.commonability.map.sdk.api.IMapView;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMapOptions;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A view holding the map view of one SDK (made by the subclass in onCreateMapView). The SDK is
 * the options' one, or the current one. A view that failed to be made leaves the view empty and
 * isCreateMapFailed true.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public abstract class BaseMapView extends FrameLayout implements MapSDKContext {

    private static final String TAG = "BaseMapView";

    /**
     * init reads this field, so the options constructor assigns it before calling init. The other
     * constructors leave it null.
     */
    protected RVAMapOptions mMapOptions;
    /**
     * Set in init. All four is*MapSdk checks compare against it, so reassigning it also changes
     * the SDK this view reports.
     */
    protected MapSDK mMapSDK;
    /**
     * Expected to be set by onCreateMapView. While it is null, getMap returns null and each
     * lifecycle forward below does nothing.
     */
    protected IMapView mSDKNode;
    private RVAMap mMap;
    /**
     * Set when onCreateMapView throws anything. The throwable is logged and not rethrown, so
     * construction still completes.
     */
    private boolean mCreateMapFailed;
    private boolean mCreateMapTracked;
    private boolean mDetectGesture;
    private boolean mMatchScreenSize;
    /**
     * Taken before init runs, because field initializers run ahead of the constructor body. getMap
     * measures map creation time from this moment.
     */
    private final long mCreateTime = System.currentTimeMillis();

    public BaseMapView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public BaseMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BaseMapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public BaseMapView(Context context, RVAMapOptions options) {
        super(context);
        mMapOptions = options;
        init(context, null, 0);
    }

    protected void init(Context context, AttributeSet attrs, int defStyle) {
        mMapSDK = mMapOptions != null ? mMapOptions.getMapSDK() : RVMapSDKUtils.getCurrentSDK();
        try {
            // Runs inside the BaseMapView constructor, before any subclass field initializers have
            // run, so onCreateMapView must not rely on subclass fields holding their declared
            // initial values.
            onCreateMapView(context, attrs, defStyle);
        } catch (Throwable t) {
            mCreateMapFailed = true;
            RVLogger.e(TAG, "create map view failed", t);
        }
    }

    protected abstract void onCreateMapView(Context context, AttributeSet attrs, int defStyle);

    public RVAMap getMap() {
        // The SDK is asked again on each call until it returns a map. After that the same RVAMap
        // is returned without asking again.
        if (mMap == null && mSDKNode != null) {
            IAMap map = mSDKNode.getMap();
            if (map != null) {
                mMap = new RVAMap(map);
                // The time is logged only inside the first-wrap branch, and only if tracking was
                // switched on before that first successful getMap. For example, a view made at
                // 1000 ms and first wrapped at 1350 ms reports 350.
                if (mCreateMapTracked) {
                    RVMapLitePerfLogger logger = MapProxyPool.INSTANCE.mapLitePerfLogger.get();
                    if (logger != null) {
                        logger.setMapCreateTime(System.currentTimeMillis() - mCreateTime);
                    }
                }
            }
        }
        return mMap;
    }

    public void onCreate(Bundle bundle) {
        if (mSDKNode != null) {
            mSDKNode.onCreate(bundle);
        }
    }

    public void onResume() {
        if (mSDKNode != null) {
            mSDKNode.onResume();
        }
    }

    public void onPause() {
        if (mSDKNode != null) {
            mSDKNode.onPause();
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        if (mSDKNode != null) {
            mSDKNode.onSaveInstanceState(bundle);
        }
    }

    public void onDestroy() {
        if (mSDKNode != null) {
            mSDKNode.onDestroy();
        }
    }

    public void loadWorldVectorMap(boolean enable) {
        if (mSDKNode != null) {
            mSDKNode.loadWorldVectorMap(enable);
        }
    }

    public boolean isCreateMapFailed() {
        return mCreateMapFailed;
    }

    /** Reports how long the map took to be made, once, when it is first asked for. */
    public void setCreateMapTracked(boolean tracked) {
        mCreateMapTracked = tracked;
    }

    /** Keeps the page from taking the map's gestures (its scroll) while a finger is on the map. */
    public void setDetectGesture(boolean detect) {
        mDetectGesture = detect;
    }

    /** Keeps the map no larger than the screen. */
    public void setMatchScreenSize(boolean match) {
        mMatchScreenSize = match;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mDetectGesture && getParent() != null) {
            int action = ev.getActionMasked();
            // Every event other than UP or CANCEL asks the parent again not to intercept. UP and
            // CANCEL pass false, which hands the next touch back to the parent.
            getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mMatchScreenSize) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Width and height are capped separately against the screen's pixel size, and each
            // spec keeps its mode.
            widthMeasureSpec = limit(widthMeasureSpec, metrics.widthPixels);
            heightMeasureSpec = limit(heightMeasureSpec, metrics.heightPixels);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only shrinks. For example, EXACTLY 3000 with a max of 1080 becomes EXACTLY 1080, while
     * AT_MOST 800 is returned untouched.
     */
    private static int limit(int spec, int max) {
        int size = MeasureSpec.getSize(spec);
        return size > max ? MeasureSpec.makeMeasureSpec(max, MeasureSpec.getMode(spec)) : spec;
    }

    @Override
    public MapSDK getMapSDK() {
        return mMapSDK;
    }

    @Override
    public boolean is2dMapSdk() {
        // Enum constants compare by identity. A null mMapSDK makes all four of these checks false.
        return mMapSDK == MapSDK.AMap2D;
    }

    @Override
    public boolean is3dMapSdk() {
        return mMapSDK == MapSDK.AMap3D;
    }

    @Override
    public boolean isWebMapSdk() {
        return mMapSDK == MapSDK.WebMap;
    }

    @Override
    public boolean isGoogleMapSdk() {
        return mMapSDK == MapSDK.Google;
    }
}
