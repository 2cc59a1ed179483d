/*
 * Builds polygon options through a chained API. The constructor gets an SDK IPolygonOptions from
 * the factory that MapSDKManager finds for the MapSDKContext, and each method forwards to it and
 * returns this. With a null context or no factory, the node is absent and every call is a no-op
 * that still returns this instance.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown",Product = ":com-alibaba-ariver-commonability",Level = "product")
public class RVPolygonOptions extends RVMapSDKNode<IPolygonOptions> {

    private static final String TAG = "RVPolygonOptions";

    /**
     * @param context sdkcontext
     */
    public RVPolygonOptions(MapSDKContext context) {
        // With a null context only a warning is logged and mSDKNode is not assigned here.
        super(context);
        if (context == null) {
            RVLogger.w(TAG, "sdk context is null for default");
        } else {
            IMapSDKFactory mapSDKFactory = MapSDKManager.INSTANCE.getFactoryByContext(context);
            if (mapSDKFactory != null) {
                // Without a matching factory the node is set to null, which makes every builder
                // method below a no-op.
                this.mSDKNode = mapSDKFactory.newPolygonOptions();
            } else {
                this.mSDKNode = null;
            }
        }
    }

    /**
     * <p>添加封闭多边形的坐标点的经纬度
     *
     * @param latLng 添加封闭多边形的坐标点的经纬度
     * @return 返回当前封闭多边形的RVPolygonOptions
     */
    public RVPolygonOptions add(RVLatLng latLng) {
        // Adds one vertex per call. A null latLng is skipped without error, so the vertex count
        // can be lower than the number of calls.
        if (mSDKNode != null && latLng != null) {
            mSDKNode.add(latLng.getSDKNode());
        }
        return this;
    }

    /**
     * <p>设置封闭多边形内部填充色；参数为int类型，颜色透明度信息使用Alpha通道
     *
     * @param color 封闭多边形内部填充的颜色
     * @return 返回当前封闭多边形的RVPolygonOptions
     */
    public RVPolygonOptions fillColor(int color) {
        if (mSDKNode != null) {
            // The fill color int, with alpha included, is forwarded unchanged.
            mSDKNode.fillColor(color);
        }
        return this;
    }

    /**
     * <p>设置封闭多边形的边线颜色
     *
     * @param color 边框的颜色
     * @return 返回当前封闭多边形的RVPolygonOptions
     */
    public RVPolygonOptions strokeColor(int color) {
        if (mSDKNode != null) {
            mSDKNode.strokeColor(color);
        }
        return this;
    }

    /**
     * <p>设置封闭多边形的边框宽度
     *
     * @param strokeWidth 边框宽度
     * @return 返回当前封闭多边形的RVPolygonOptions
     */
    public RVPolygonOptions strokeWidth(float strokeWidth) {
        if (mSDKNode != null) {
            // The width is forwarded as given; this class applies no unit conversion or range
            // check.
            mSDKNode.strokeWidth(strokeWidth);
        }
        return this;
    }
}
