/*
 * Adapts an AMap Marker to the map-neutral IMarker interface so callers work only with the
 * I-prefixed model types. Every method first checks the inherited mSDKNode for null, forwards to
 * the Marker when one is present, and otherwise does nothing or returns a neutral value (null,
 * false, 0f or an empty list). Arguments given as neutral wrappers are unwrapped through
 * getSDKNode and forwarded only when the result is the matching AMap type. AMap results going the
 * other way are rewrapped in LatLngImpl or BitmapDescriptorImpl.
 */
package com.alibaba.ariver.commonability.map.sdk.impl.amap3d.model;

import com.alibaba.ariver.commonability.map.sdk.api.animation.IAnimation;
import com.alibaba.ariver.commonability.map.sdk.api.model.IBitmapDescriptor;
import com.alibaba.ariver.commonability.map.sdk.api.model.ILatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.IMarker;
import com.alibaba.ariver.commonability.map.sdk.impl.amap3d.AMap3DSDKNode;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.animation.Animation;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class MarkerImpl
        extends AMap3DSDKNode<Marker>
        implements IMarker<Marker>{

    /**
     * The given Marker is handed to the base class, and the methods below reach it through the
     * inherited mSDKNode.
     */
    public MarkerImpl(Marker marker) {
        super(marker);
    }

    @Override
    public Object getObject() {
        return null != mSDKNode ? mSDKNode.getObject() : null;
    }

    @Override
    public boolean isInfoWindowShown() {
        return null != mSDKNode ? mSDKNode.isInfoWindowShown() : false;
    }

    @Override
    public void showInfoWindow() {
        if (null != mSDKNode){
            mSDKNode.showInfoWindow();
        }
    }

    @Override
    public void hideInfoWindow() {
        if (null != mSDKNode){
            mSDKNode.hideInfoWindow();
        }
    }

    @Override
    public void setIcon(IBitmapDescriptor descriptor) {
        // A live marker and a descriptor are both required; a descriptor whose getSDKNode is not a
        // BitmapDescriptor, including null, is ignored and the current icon stays.
        if ((null != mSDKNode) && (null != descriptor)){
            Object object = descriptor.getSDKNode();

            if (object instanceof BitmapDescriptor)
                mSDKNode.setIcon((BitmapDescriptor)object);
        }
    }

    @Override
    public ILatLng getPosition() {
        if (null != mSDKNode){
            // A new LatLngImpl is built on each call, so two calls give distinct wrappers; null
            // comes back when there is no marker or when the Marker reports no position.
            LatLng latLng = mSDKNode.getPosition();
            if (null != latLng)
                return new LatLngImpl(latLng);
        }

        return null;
    }

    @Override
    public String getTitle() {
        return null != mSDKNode ? mSDKNode.getTitle() : null;
    }

    @Override
    public String getSnippet() {
        return null != mSDKNode ? mSDKNode.getSnippet() : null;
    }

    @Override
    public void setVisible(boolean visible) {
        if (null != mSDKNode){
            mSDKNode.setVisible(visible);
        }
    }

    @Override
    public void setTitle(String title) {
        if (null != mSDKNode){
            mSDKNode.setTitle(title);
        }
    }

    @Override
    public void setSnippet(String snippet) {
        if (null != mSDKNode){
            mSDKNode.setSnippet(snippet);
        }
    }

    @Override
    public void setRotateAngle(float angle) {
        if (null != mSDKNode){
            mSDKNode.setRotateAngle(angle);
        }
    }

    @Override
    public float getRotateAngle() {
        // With no underlying marker the angle reads as 0f, the same value as an unrotated marker,
        // so callers cannot tell the two cases apart from this result.
        return null != mSDKNode ? mSDKNode.getRotateAngle() : 0f;
    }

    @Override
    public void setObject(Object obj) {
        if (null != mSDKNode){
            mSDKNode.setObject(obj);
        }
    }

    @Override
    public List<IBitmapDescriptor> getIcons() {
        // The result list is always freshly created, so callers get an empty list rather than null
        // when there is no marker; null entries from the SDK list are dropped, so the size can be
        // smaller than the icon count the Marker reports.
        List<IBitmapDescriptor> bitmapDescriptors = new ArrayList<IBitmapDescriptor>();
        if (null != mSDKNode){
            List<BitmapDescriptor> descriptorList = mSDKNode.getIcons();
            for (BitmapDescriptor descriptor : descriptorList){
                if (null != descriptor)
                    bitmapDescriptors.add(new BitmapDescriptorImpl(descriptor));
            }
        }

        return bitmapDescriptors;
    }

    @Override
    public boolean isVisible() {
        return null != mSDKNode ? mSDKNode.isVisible() : false;
    }

    @Override
    public void setPosition(ILatLng position) {
        // Same unwrapping rule as setIcon: only an ILatLng whose getSDKNode is an AMap LatLng
        // moves the marker, and anything else leaves the position as it was.
        if ((null != mSDKNode) && (null != position)){
            Object object = position.getSDKNode();

            if (object instanceof LatLng)
                mSDKNode.setPosition((LatLng)object);
        }
    }

    @Override
    public void setPositionByPixels(int x, int y) {
        if (null != mSDKNode){
            mSDKNode.setPositionByPixels(x, y);
        }
    }

    @Override
    public String getId() {
        return null != mSDKNode ? mSDKNode.getId() : null;
    }

    @Override
    public void remove() {
        if (null != mSDKNode){
            mSDKNode.remove();
        }
    }

    @Override
    public void destroy() {
        if (null != mSDKNode){
            mSDKNode.destroy();
        }
    }

    @Override
    public void setAnimation(IAnimation animation) {
        if (null != mSDKNode){
            // Null is forwarded so the marker's animation can be cleared, whereas a non-null
            // wrapper that does not hold an AMap Animation is ignored and the previously set
            // animation stays in place.
            if (null == animation)
                mSDKNode.setAnimation(null);
            else
            {
                Object object = animation.getSDKNode();

                if (object instanceof Animation)
                    mSDKNode.setAnimation((Animation) object);
            }
        }
    }

    @Override
    public void startAnimation() {
        // Relies on setAnimation having attached an animation first; this wrapper keeps no record
        // of it itself.
        if (null != mSDKNode){
            mSDKNode.startAnimation();
        }
    }

    @Override
    public void setFlat(boolean flat) {
        if (null != mSDKNode){
            mSDKNode.setFlat(flat);
        }
    }

    @Override
    public float getZIndex() {
        // As with getRotateAngle, a missing marker reads as 0f.
        return null != mSDKNode ? mSDKNode.getZIndex() : 0f;
    }

    @Override
    public void setZIndex(float zIndex) {
        if (null != mSDKNode){
            mSDKNode.setZIndex(zIndex);
        }
    }
}
