/*
 * Builds polyline options through a chained API. The constructor obtains an SDK IPolylineOptions
 * from the factory that MapSDKManager matches to the MapSDKContext. Each method forwards to it and
 * returns this, unwrapping RVLatLng and RVBitmapDescriptor arguments to their SDK nodes. With a
 * null context or no factory, every call is a no-op that still returns the same instance.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown",Product = ":com-alibaba-ariver-commonability",Level = "product")
public class RVPolylineOptions extends RVMapSDKNode<IPolylineOptions> {
    private static final String TAG = "RVPolylineOptions";


    /**
     * @param context sdkcontext
     */
    public RVPolylineOptions(MapSDKContext context) {
        // With a null context only a warning is logged and mSDKNode is not assigned here.
        super(context);
        if (context == null) {
            RVLogger.w(TAG, "sdk context is null for default");
        } else {
            IMapSDKFactory mapSDKFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
            if (mapSDKFactory != null) {
                // Without a matching factory the node is set to null, so every builder call below
                // does nothing.
                this.mSDKNode = mapSDKFactory.newPolylineOptions();
            } else {
                this.mSDKNode = null;
            }
        }
    }

    /**
     * <p>设置线条的宽度
     *
     * @param width 线条宽度
     * @return 返回当前的RVPolylineOptions
     */
    public RVPolylineOptions width(float width) {
        if (mSDKNode != null) {
            mSDKNode.width(width);
        }
        return this;
    }

    /**
     * <p>设置线条的填充纹理
     *
     * @param descriptor 线条的填充纹理
     * @return 返回当前的RVPolylineOptions
     */
    public RVPolylineOptions setCustomTexture(RVBitmapDescriptor descriptor) {
        if (mSDKNode != null && descriptor != null) {
            // A null descriptor is skipped and a texture set earlier on these options is kept.
            mSDKNode.setCustomTexture(descriptor.getSDKNode());
        }
        return this;
    }

    /**
     * <p>设置线条的分段颜色值
     *
     * @param colorValues 线条的分段颜色值
     * @return 返回当前的RVPolylineOptions
     */
    public RVPolylineOptions colorValues(List<Integer> colorValues) {
        if (mSDKNode != null){
            // The list is passed on as given, including null, with no copying or checks; its
            // Integer colors need no unwrapping.
            mSDKNode.colorValues(colorValues);
        }
        return this;
    }

    /**
     * <p>设置线条的颜色，颜色透明度信息使用Alpha通道
     *
     * @param color 线条的颜色，颜色透明度信息使用Alpha通道
     * @return 返回当前的RVPolylineOptions
     */
    public RVPolylineOptions color(int color) {
        if (mSDKNode != null) {
            mSDKNode.color(color);
        }
        return this;
    }

    /**
     * <p>设置线条是否为虚线
     *
     * @param dottedLine 是否为虚线
     * @return 返回当前的RVPolylineOptions
     */
    public RVPolylineOptions setDottedLine(boolean dottedLine) {
        if (mSDKNode != null){
            mSDKNode.setDottedLine(dottedLine);
        }
        return this;
    }

    /**
     * <p>添加线条的坐标点的经纬度
     *
     * @param latLng 线条的坐标点的经纬度
     * @return 返回当前的RVPolylineOptions
     */
    public RVPolylineOptions add(RVLatLng latLng) {
        if (mSDKNode != null && latLng != null) {
            // A null latLng is skipped, so the point count can be lower than the number of add
            // calls.
            mSDKNode.add(latLng.getSDKNode());
        }
        return this;
    }

    /**
     * Null elements are dropped while a new ILatLng list is built. For example, [a, null, b]
     * forwards two points. A null list is ignored, and an empty list is forwarded as empty.
     */
    public RVPolylineOptions addAll(List<RVLatLng> latLngs) {
        if (mSDKNode != null && latLngs != null) {
            List<ILatLng> _points = new ArrayList<>();
            for (RVLatLng latLng:latLngs) {
                if (latLng != null) {
                    _points.add(latLng.getSDKNode());
                }
            }
            mSDKNode.addAll(_points);
        }
        return this;
    }

    /**
     * <p>设置线条绘制的优先级
     *
     * @param zIndex 设置线条绘制的优先级
     * @return 返回当前的RVPolylineOptions
     */
    public RVPolylineOptions zIndex(float zIndex) {
        if (mSDKNode != null) {
            // The drawing priority is forwarded unchanged; without a node nothing is set and this
            // is still returned.
            mSDKNode.zIndex(zIndex);
        }
        return this;
    }

}
