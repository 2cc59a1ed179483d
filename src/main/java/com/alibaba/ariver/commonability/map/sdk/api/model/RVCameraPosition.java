/*
 * Holds a camera state (target, zoom, tilt, bearing and whether it is abroad) either by wrapping
 * an SDK camera position or by asking the SDK factory to build one from its parts. Either way init
 * copies the SDK values into public fields once, so those fields are a snapshot taken at
 * construction.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKFactory;
import com.alibaba.ariver.commonability.map.sdk.api.RVMapSDKNode;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVCameraPosition extends RVMapSDKNode<ICameraPosition> {

    private static final String TAG = "RVCameraPosition";

    /**
     * The public fields keep Java defaults (null target, zero numbers, false) whenever no SDK node
     * could be obtained.
     */
    public RVLatLng target;
    public float zoom;
    public float tilt;
    public float bearing;

    public boolean isAbroad;

    public RVCameraPosition(ICameraPosition cameraPosition) {
        super(cameraPosition, cameraPosition);
        init();
    }

    /**
     * latLng also acts as the context that picks the SDK factory. If it is null, or the factory is
     * missing or throws, mSDKNode stays unset and the fields keep their defaults.
     */
    public RVCameraPosition(RVLatLng latLng, float zoom, float tilt, float bearing) {
        super(latLng);
        if (latLng == null) {
            RVLogger.w(TAG, "latLng is null for default");
        } else {
            IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(latLng);
            // A failure inside the SDK factory is logged and swallowed, so the caller still gets
            // an object, with no SDK node.
            try {
                mSDKNode = factory != null ?
                        factory.newCameraPosition(latLng.getSDKNode(), zoom, tilt, bearing) : null;
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
            init();
        }
    }

    private void init() {
        if (mSDKNode != null) {
            // The target is wrapped in a new RVLatLng only when the SDK returns one, otherwise it
            // stays null.
            target = mSDKNode.target() != null ? new RVLatLng(mSDKNode.target()) : null;
            zoom = mSDKNode.zoom();
            tilt = mSDKNode.tilt();
            bearing = mSDKNode.bearing();
            isAbroad = mSDKNode.isAbroad();
        }
    }
}
