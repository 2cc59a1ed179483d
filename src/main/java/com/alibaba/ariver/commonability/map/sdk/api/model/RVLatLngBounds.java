/*
 * Wraps SDK latitude and longitude bounds and hands back its corners as RVLatLng wrappers. A
 * nested Builder collects points through the SDK factory's bounds builder and produces a new
 * RVLatLngBounds from them. The builder must be given points with include before build is called.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVLatLngBounds extends RVMapSDKNode<ILatLngBounds> {

    private static final String TAG = "RVLatLngBounds";

    public RVLatLngBounds(ILatLngBounds bounds) {
        super(bounds, bounds);
        if (mSDKNode == null) {
            RVLogger.w(TAG, "sdk node is null");
        }
    }

    /**
     * A new RVLatLng is made on each call; null is returned when there is no SDK node or no
     * corner.
     */
    public RVLatLng southwest() {
        if (mSDKNode != null) {
            ILatLng latLng = mSDKNode.southwest();
            if (latLng != null) {
                return new RVLatLng(latLng);
            }
        }
        return null;
    }

    public RVLatLng northeast() {
        if (mSDKNode != null) {
            ILatLng latLng = mSDKNode.northeast();
            if (latLng != null) {
                return new RVLatLng(latLng);
            }
        }
        return null;
    }

    /**
     * Builder wraps the SDK bounds builder; each include adds one point and build turns the
     * collected points into bounds.
     */
    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    public static class Builder extends RVMapSDKNode<ILatLngBounds.IBuilder> {

        /**
         * The context passes straight to getFactoryByContext; mSDKNode stays null when no factory
         * is found.
         */
        public Builder(MapSDKContext sdkContext) {
            super(sdkContext);
            IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(sdkContext);
            mSDKNode = factory != null ? factory.newLatLngBoundsBuilder() : null;
        }

        /**
         * A null point is skipped and the builder is returned unchanged, so calls can still be
         * chained.
         */
        public Builder include(RVLatLng latLng) {
            if (mSDKNode != null && latLng != null) {
                mSDKNode.include(latLng.getSDKNode());
            }
            return this;
        }

        /**
         * Returns null when no SDK builder exists or when the SDK builder returns no bounds.
         */
        public RVLatLngBounds build() {
            if (mSDKNode != null) {
                ILatLngBounds latLngBounds = mSDKNode.build();
                return latLngBounds != null ? new RVLatLngBounds(latLngBounds) : null;
            }
            return null;
        }
    }
}
