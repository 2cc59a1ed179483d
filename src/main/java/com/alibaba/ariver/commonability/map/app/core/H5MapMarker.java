package com.alibaba.ariver.commonability.map.app.core;

import android.graphics.Point;

import com.alibaba.ariver.commonability.map.app.data.Marker;
import com.alibaba.ariver.commonability.map.app.marker.grid.CellTarget;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A marker on the map with the page's data for it (the data also rides on the map marker as its
 * object, so that a tapped map marker tells which page marker it is).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class H5MapMarker implements CellTarget {
    public Marker marker;
    public final RVMarker sdkMarker;
    public final String id;
    public Point screenLocation;
    private boolean mCollision;
    private H5MapMarker mClusteredRoot;

    public H5MapMarker(Marker marker, RVMarker sdkMarker) {
        this.marker = marker;
        this.sdkMarker = sdkMarker;
        this.id = marker != null ? marker.id : null;
        if (sdkMarker != null) {
            sdkMarker.setObject(marker);
        }
    }

    /** The page's data of a map marker, if it has any. */
    public static Marker getMarkerData(RVMarker marker) {
        Object data = marker != null ? marker.getObject() : null;
        return data instanceof Marker ? (Marker) data : null;
    }

    public RVLatLng getPosition() {
        return sdkMarker != null ? sdkMarker.getPosition() : null;
    }

    /** A marker hidden by a collision counts as shown: each camera move works its collision out again. */
    public boolean isVisible() {
        return sdkMarker != null && (sdkMarker.isVisible() || mCollision);
    }

    public void setRotateAngle(float angle) {
        if (sdkMarker != null) {
            sdkMarker.setRotateAngle(angle);
        }
    }

    /** Takes part in collisions unless its data says not to. */
    public boolean canCollision() {
        return marker == null || marker.collision == null || marker.collision;
    }

    /** Collisions change with the camera for markers that take part in them. */
    public boolean isWatchCameraForCollision() {
        return canCollision();
    }

    public boolean isClustered() {
        return mClusteredRoot != null;
    }

    public void setClusteredRoot(H5MapMarker root) {
        mClusteredRoot = root;
    }

    /** A marker hidden by a collision is taken off the screen until the collision ends. */
    public void setCollision(boolean collision) {
        mCollision = collision;
        onClusterStateChanged();
    }

    public void onClusterStateChanged() {
        if (sdkMarker != null) {
            sdkMarker.setVisible(!mCollision && !isClustered());
        }
    }

    @Override
    public Point toPoint() {
        return screenLocation != null ? screenLocation : new Point();
    }
}
