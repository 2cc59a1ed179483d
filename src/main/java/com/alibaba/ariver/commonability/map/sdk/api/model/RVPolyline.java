/*
 * Wraps an SDK polyline with null-tolerant forwarding and converts points between RVLatLng and
 * ILatLng in both directions. getPoints builds a new wrapper list from the SDK points, and
 * setPoints builds a new SDK list from the wrappers. With no node, setters do nothing, getPoints
 * returns an empty list and isVisible returns false.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown",Product = ":com-alibaba-ariver-commonability",Level = "product")
public class RVPolyline extends RVMapSDKNode<IPolyline> {
    private static final String TAG = "RVPolyline";

    /**
     * A null polyline is accepted and only logged, leaving the wrapper inert.
     */
    public RVPolyline(IPolyline polyline) {
        super(polyline, polyline);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * <p>移除线条
     */
    public void remove() {
        if (mSDKNode != null) {
            mSDKNode.remove();
        }
    }

    /**
     * <p>获取线条坐标集合
     *
     * @return 返回线条的坐标点集合
     */
    public List<RVLatLng> getPoints() {
        // A new list is built on every call and null SDK points are skipped. It is empty, not
        // null, when there is no node or the SDK returns no points.
        List<RVLatLng> rvLatLngList = new ArrayList<>();
        if (mSDKNode != null) {
            List<ILatLng> points = mSDKNode.getPoints();
            if (points != null) {
                for (ILatLng latLng : points) {
                    if (latLng != null) {
                        rvLatLngList.add(new RVLatLng(latLng));
                    }
                }
            }
        }
        return rvLatLngList;
    }

    /**
     * <p>设置线条坐标集合
     *
     * @param points 线条坐标集合
     */
    public void setPoints(List<RVLatLng> points) {
        // A null list or a missing node leaves the line unchanged, while an empty list is
        // forwarded.
        if (points == null || mSDKNode == null) {
            return;
        }
        List<ILatLng> _points = new ArrayList<>();
        // Elements must be non-null, because each one is unwrapped with getSDKNode() without a
        // null filter.
        for (RVLatLng latLng : points) {
            _points.add(latLng.getSDKNode());
        }
        mSDKNode.setPoints(_points);
    }

    /**
     * <p>设置线条是否显示
     *
     * @param visible 线条是否显示
     */
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    /**
     * <p>线条是否显示
     *
     * @return 线条是否显示
     */
    public boolean isVisible() {
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        return false;
    }

    /**
     * <p>设置线条的填充纹理
     *
     * @param descriptor 纹理图片
     */
    public void setCustomTexture(RVBitmapDescriptor descriptor) {
        // A null descriptor is ignored and the current texture is kept.
        if (mSDKNode != null && descriptor != null) {
            mSDKNode.setCustomTexture(descriptor.getSDKNode());
        }
    }
}
