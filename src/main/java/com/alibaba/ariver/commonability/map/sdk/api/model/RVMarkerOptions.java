/*
 * Builds marker options through a chained API. The constructor asks MapSDKManager for the factory
 * that matches the given MapSDKContext and gets an SDK IMarkerOptions from it. Each setter
 * forwards to that object and returns this, so calls can be chained. When the context is null or
 * no factory is found, the wrapped node is not created; every setter then silently does nothing,
 * yet chaining still works and returns the same instance.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown",Product = ":com-alibaba-ariver-commonability",Level = "product")
public class RVMarkerOptions extends RVMapSDKNode<IMarkerOptions> {
    private static final String TAG = "RVMarkerOptions";

    /**
     * @param context sdkcontext
     */
    public RVMarkerOptions(MapSDKContext context) {
        // With a null context mSDKNode is not assigned here and keeps whatever the base
        // constructor left in it.
        super(context);
        if (context == null) {
            RVLogger.w(TAG, "sdk context is null for default");
        } else {
            // The factory is chosen per context. When none is registered the node is set to null
            // explicitly, which turns every setter into a no-op.
            IMapSDKFactory mapSDKFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
            if (mapSDKFactory != null) {
                this.mSDKNode = mapSDKFactory.newMarkerOptions();
            } else {
                this.mSDKNode = null;
            }
        }
    }

    /**
     * <p>设置Marker的锚点
     *
     * @param anchorU 锚点的X轴系数
     * @param anchorV 锚点的Y轴系数
     * @return RVMarkerOptions
     */
    public RVMarkerOptions anchor(float anchorU, float anchorV) {
        if (mSDKNode != null) {
            // The anchor values are passed on as given, with no range check in this class.
            mSDKNode.anchor(anchorU, anchorV);
        }
        return this;
    }

    /**
     * <p>设置定位点位置
     *
     * @param latLng Marker的位置
     * @return 返回当前的RVMarkerOptions
     */
    public RVMarkerOptions position(RVLatLng latLng) {
        // A null latLng is skipped, leaving any position set earlier; the instance is still
        // returned for chaining.
        if (mSDKNode != null && latLng != null) {
            mSDKNode.position(latLng.getSDKNode());
        }
        return this;
    }

    /**
     * <p>指定Marker图标
     *
     * @param descriptor marker的icon
     * @return 返回当前的RVMarkerOptions
     */
    public RVMarkerOptions icon(RVBitmapDescriptor descriptor) {
        // A null descriptor is skipped, so an icon set earlier on the same options remains.
        if (mSDKNode != null && descriptor != null) {
            mSDKNode.icon(descriptor.getSDKNode());
        }
        return this;
    }

    /**
     * <p>设置Marker是否可拖动
     *
     * @param draggable marker是否可拖动
     * @return 返回当前的RVMarkerOptions
     */
    public RVMarkerOptions draggable(boolean draggable) {
        if (mSDKNode != null) {
            // Like every setter here, this forwards only when the node exists and always returns
            // this, so a call chain never breaks on a missing SDK.
            mSDKNode.draggable(draggable);
        }
        return this;
    }

    /**
     * <p>设置Marker显示优先级
     *
     * @param zIndex marker的显示优先级
     * @return 返回当前的RVMarkerOptions
     */
    public RVMarkerOptions zIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.zIndex(zIndex);
        }
        return this;
    }

    /**
     * <p>设置InfoWindow的标题
     *
     * @param title infoWindow的标题
     * @return 返回当前的RVMarkerOptions
     */
    public RVMarkerOptions title(String title) {
        if (mSDKNode != null) {
            mSDKNode.title(title);
        }
        return this;
    }

    /**
     * <p>设置Marker挂载的View的Snippet
     *
     * @param snippet marker的snippet
     * @return 返回当前的RVMarkerOptions
     */
    public RVMarkerOptions snippet(String snippet) {
        if (mSDKNode != null) {
            mSDKNode.snippet(snippet);
        }
        return this;
    }

    /**
     * <p>设置Marker是否可见
     *
     * @param visible marker是否可见
     * @return 返回当前的RVMarkerOptions
     */
    public RVMarkerOptions visible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.visible(visible);
        }
        return this;
    }

    /**
     * <p>设置Marker是否平贴地图
     *
     * @param flat marker是否平贴地图
     * @return 返回当前的RVMarkerOptions
     */
    public RVMarkerOptions setFlat(boolean flat) {
        if (mSDKNode != null) {
            mSDKNode.setFlat(flat);
        }
        return this;
    }

    //equals & hashcode

    @Override
    public int hashCode() {
        if (mSDKNode != null) {
            mSDKNode.hashCode();
        }
        return super.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (mSDKNode != null) {
            mSDKNode.equals(o);
        }
        return super.equals(o);
    }
}
