/*
 * Wraps an SDK polygon with null-tolerant forwarding: each call reaches mSDKNode only when it
 * exists, and isVisible reports false otherwise. setPoints converts a list of RVLatLng wrappers
 * into a new ILatLng list before handing it to the SDK, and the caller's list is not kept.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown",Product = ":com-alibaba-ariver-commonability",Level = "product")
public class RVPolygon extends RVMapSDKNode<IPolygon> {
    private static final String TAG = "RVPolygon";

    /**
     * A null polygon is accepted and only logged; every method then does nothing or returns false.
     */
    public RVPolygon(IPolygon polygon) {
        super(polygon, polygon);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * <p>移除封闭多边形
     */
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    /**
     * <p>设置封闭多边形是否显示
     *
     * @param visible 是否显示
     */
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    /**
     * <p>封闭多边形是否显示
     *
     * @return 封闭多边形是否显示
     */
    public boolean isVisible() {
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        return false;
    }

    /**
     * <p>设置封闭多边形的经纬度坐标点集合
     *
     * @param points 封闭点经纬度集合
     */
    public void setPoints(List<RVLatLng> points) {
        // A null list or a missing node leaves the current points untouched. An empty list is
        // still forwarded as an empty point list.
        if (null == points || mSDKNode == null) {
            return;
        }
        List<ILatLng> _points = new ArrayList<>();
        // Elements must be non-null, because each one is unwrapped with getSDKNode() and, unlike
        // RVPolylineOptions.addAll, nulls are not filtered out.
        for (RVLatLng latLng : points) {
            _points.add(latLng.getSDKNode());
        }

        mSDKNode.setPoints(_points);
    }

    /**
     * <p>设置封闭多边形的边框宽度
     *
     * @param width 边框宽度
     */
    public void setStrokeWidth(float width) {
        if (mSDKNode != null) {
            mSDKNode.setStrokeWidth(width);
        }
    }

    /**
     * <p>设置封闭多边形的边框颜色；参数为int类型，颜色透明度信息使用Alpha通道
     *
     * @param color 边框颜色
     */
    public void setStrokeColor(int color) {
        if (mSDKNode != null) {
            mSDKNode.setStrokeColor(color);
        }
    }

    /**
     * <p>设置封闭多边形的内部填充色；参数为int类型，颜色透明度信息使用Alpha通道
     *
     * @param color 内部填充色
     */
    public void setFillColor(int color) {
        if (mSDKNode != null) {
            mSDKNode.setFillColor(color);
        }
    }

    /**
     * <p>设置封闭多边形绘制的优先级
     *
     * @param zIndex 设置封闭多边形绘制的优先级
     */
    public void setZIndex(float zIndex) {
        if (mSDKNode != null) {
            // A missing node makes this call a no-op, like every other setter in this class.
            mSDKNode.setZIndex(zIndex);
        }
    }
}
