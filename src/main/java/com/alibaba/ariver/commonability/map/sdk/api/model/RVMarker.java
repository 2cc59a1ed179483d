/*
 * Wraps a map SDK marker behind a null-tolerant API. Each method forwards to the wrapped node
 * mSDKNode when it exists; otherwise it does nothing or returns a fixed fallback such as null,
 * false, 0, an empty list or a 0,0 position. Values that cross the boundary are converted between
 * wrapper and SDK types, for example RVLatLng to ILatLng through getSDKNode(), and
 * IBitmapDescriptor lists into RVBitmapDescriptor lists. The wrapped marker is set at construction
 * and never replaced in this class, so a marker built from null stays inert apart from the warning
 * logged then.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.animation.RVAnimation;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown",Product = ":com-alibaba-ariver-commonability",Level = "product")
public class RVMarker extends RVMapSDKNode<IMarker> {
    private static final String TAG = "RVMarker";

    /**
     * The same marker goes into both base-constructor arguments. A null marker is accepted and
     * only logged, so every later call becomes a no-op or returns its fallback.
     */
    public RVMarker(IMarker marker) {
        super(marker, marker);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * <p>获取marker的内在信息，帮助marker与自己的业务关联
     *
     * @return 返回object信息，有可能为null
     */
    public Object getObject() {
        // Reads the business object held by the SDK marker; setObject below forwards to the same
        // SDK marker.
        if (mSDKNode != null) {
            return mSDKNode.getObject();
        } else {
            return null;
        }
    }

    /**
     * <p>
     * 判断当前的InfoWindow是否显示
     * <p>当用户点击地图上覆物的时候，地图可能会弹出一个Info Window，不同的Marker可以对应的不同的Info Window，
     */
    public boolean isInfoWindowShown() {
        // With no SDK node the info window is always reported as hidden.
        if (mSDKNode != null) {
            return mSDKNode.isInfoWindowShown();
        } else {
            return false;
        }
    }

    /**
     * 显示marker的inforwindow
     */
    public void showInfoWindow() {
        if (mSDKNode != null) {
            mSDKNode.showInfoWindow();
        }
    }

    /**
     * 隐藏当前的InfoWindow
     */
    public void hideInfoWindow() {
        if (mSDKNode != null) {
            mSDKNode.hideInfoWindow();
        }
    }

    /**
     * <p>设置Marker的icon
     *
     * @param icon 更新marker的icon
     */
    public void setIcon(RVBitmapDescriptor icon) {
        // A null icon is ignored rather than clearing the current one. Any Throwable from the SDK
        // call, including one raised while reading icon.getSDKNode(), is logged and swallowed so
        // it does not reach the caller.
        if (mSDKNode != null && icon != null) {
            try {
                mSDKNode.setIcon(icon.getSDKNode());
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
    }

    /**
     * <p>获取Marker的位置
     *
     * @return 返回marker的经纬度
     */
    public RVLatLng getPosition() {
        // Every call wraps the SDK position in a new RVLatLng, so changing the returned object
        // does not move the marker.
        if (mSDKNode != null) {
            ILatLng position = mSDKNode.getPosition();
            if (position != null) {
                return new RVLatLng(position);
            }
        }
        // This fallback applies when there is no node or the SDK returns no position. It is a
        // wrapper with both coordinates at 0.0, so callers never get null but cannot tell it apart
        // from a real position at 0,0.
        return new RVLatLng(this, 0.0d, 0.0d);
    }

    /**
     * <p>获取Marker的标题
     *
     * @return 返回marker的标题
     */
    public String getTitle() {
        if (mSDKNode != null) {
            return mSDKNode.getTitle();
        } else {
            return null;
        }
    }

    /**
     * <p>获取Marker的snippet
     *
     * @return 返回marker的snippet
     */
    public String getSnippet() {
        if (mSDKNode != null) {
            return mSDKNode.getSnippet();
        } else {
            return null;
        }
    }

    /**
     * <p>设置Marker是否可见
     *
     * @param visible 是否可见
     */
    public void setVisible(boolean visible) {
        if (mSDKNode != null) {
            mSDKNode.setVisible(visible);
        }
    }

    /**
     * <p>设置Marker的标题
     *
     * @param title marker的标题
     */
    public void setTitle(String title) {
        if (mSDKNode != null) {
            mSDKNode.setTitle(title);
        }
    }

    /**
     * <p>设置Marker的snippet
     *
     * @param snippet marker的snippet
     */
    public void setSnippet(String snippet) {
        if (mSDKNode != null) {
            mSDKNode.setSnippet(snippet);
        }
    }

    /**
     * <p>设置Marker的旋转角度，即绕着锚点旋转的角度值；Google地图SDK下额外加90度
     *
     * @param rotate marker的旋转角度
     */
    public void setRotateAngle(float rotate) {
        if (mSDKNode != null) {
            // isGoogleMapSdk comes from the base class. On that SDK 90 degrees is added before
            // forwarding, so a rotate of 30 is sent as 120.
            if (isGoogleMapSdk()) {
                mSDKNode.setRotateAngle(90f + rotate);
            } else {
                mSDKNode.setRotateAngle(rotate);
            }
        }
    }

    /**
     * <p>获取Marker的旋转角度
     *
     * @return 返回marker的旋转角度
     */
    public float getRotateAngle() {
        // Returns the SDK value as stored, without reversing the 90-degree offset added in
        // setRotateAngle; returns 0 when there is no node.
        if (mSDKNode != null) {
            return mSDKNode.getRotateAngle();
        }
        return 0;
    }

    /**
     * <p>设置marker的内在信息object，供业务关联信息
     *
     * @param object 业务关联信息
     */
    public void setObject(Object object) {
        if (mSDKNode != null) {
            mSDKNode.setObject(object);
        }
    }

    /**
     * <p>获取当前Marker的显示图标集合
     *
     * @return 当前Marker的显示图标集合
     */
    public ArrayList<RVBitmapDescriptor> getIcons() {
        // The list is rebuilt on every call, so adding to or removing from it does not change the
        // marker's icons.
        return initFromBitmapDescriptor();
    }

    /**
     * Converts the SDK icon list and skips null entries. A null or empty SDK list, or a missing
     * node, gives an empty list, never null.
     */
    private ArrayList<RVBitmapDescriptor> initFromBitmapDescriptor() {
        ArrayList<RVBitmapDescriptor> descriptorList = new ArrayList<>();
        if (mSDKNode != null) {
            List<IBitmapDescriptor> descriptors = mSDKNode.getIcons();
            if (null != descriptors && descriptors.size() != 0) {
                for (IBitmapDescriptor descriptor : descriptors) {
                    if (descriptor != null) {
                        descriptorList.add(new RVBitmapDescriptor(descriptor));
                    }
                }
            }
        }
        return descriptorList;
    }

    @Override
    public boolean equals(Object object) {
        if (mSDKNode != null) {
            mSDKNode.equals(object);
        }
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        // The hash comes from the wrapped SDK marker when one exists, otherwise from the base
        // class.
        if (mSDKNode != null) {
            return mSDKNode.hashCode();
        }
        return super.hashCode();
    }

    /**
     * <p>获取Marker是否显示
     *
     * @return marker是否显示
     */
    public boolean isVisible() {
        if (mSDKNode != null) {
            return mSDKNode.isVisible();
        }
        return false;
    }

    /**
     * <p>设置Marker位置
     *
     * @param latLng marker的位置
     */
    public void setPosition(RVLatLng latLng) {
        // A null latLng is ignored and the current position is kept.
        if (mSDKNode != null && latLng != null) {
            mSDKNode.setPosition(latLng.getSDKNode());
        }
    }

    /**
     * <p>通过屏幕上的像素点坐标设置Marker的位置
     */
    public void setPositionByPixels(int x, int y) {
        if (mSDKNode != null) {
            // The pixel coordinates are passed on unchanged; this class does no screen-to-map
            // conversion.
            mSDKNode.setPositionByPixels(x, y);
        }
    }

    /**
     * <p>获取Marker的ID
     *
     * @return Marker的ID
     */
    public String getId() {
        if (mSDKNode != null) {
            return mSDKNode.getId();
        }
        return null;
    }

    /**
     * <p>移除Marker
     */
    public void remove() {
        if (mSDKNode != null) {
            // The reference to the SDK node is not cleared here or in destroy, so later calls on
            // this wrapper still reach the same SDK marker.
            mSDKNode.remove();
        }
    }

    /**
     * <p>销毁Marker
     */
    public void destroy() {
        if (mSDKNode != null) {
            mSDKNode.destroy();
        }
    }

    /**
     * <p>设置Marker添加移动动画
     */
    public void setAnimation(RVAnimation<? extends IAnimation> animation) {
        // Only the animation's SDK node is handed over; a null animation is ignored, and starting
        // it is the separate startAnimation call below.
        if (mSDKNode != null && animation != null) {
            mSDKNode.setAnimation(animation.getSDKNode());
        }
    }

    /**
     * <p>启动移动动画
     */
    public void startAnimation() {
        if (mSDKNode != null) {
            mSDKNode.startAnimation();
        }
    }

    /**
     * <p>设置是否贴在地图
     */
    public void setFlat(boolean flat) {
        if (mSDKNode != null) {
            mSDKNode.setFlat(flat);
        }
    }

    /**
     * <p>获取地图覆盖物的zindex
     *
     * @return 返回地图覆盖物的zindex
     */
    public float getZIndex() {
        if (mSDKNode != null) {
            // Returns 0 when there is no node, which is the same value as an explicit zIndex of 0.
            return mSDKNode.getZIndex();
        }
        return 0;
    }

    /**
     * <p>设置Marker的显示优先级zIndex
     */
    public void setZIndex(float zIndex) {
        if (mSDKNode != null) {
            mSDKNode.setZIndex(zIndex);
        }
    }
}
