/*
 * Wraps a map-SDK-specific options object behind one chained API, choosing the implementation from
 * the map SDK this instance is bound to. Each constructor first binds the SDK through the parent
 * class and then calls init, which asks the matching factory for a fresh options node. Every
 * setter forwards to that node and returns this, so calls can be chained, and every getter reads
 * back from it. If no node could be created, setters do nothing and getters return fixed defaults.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.model.ICameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVAMapOptions extends RVMapSDKNode<IAMapOptions> {
	
	private static final String TAG = "RVAMapOptions";
	
	public RVAMapOptions() {
		super();
		init();
	}

	public RVAMapOptions(MapSDKContext context) {
		super(context);
		init();
	}
	
	public RVAMapOptions(MapSDKContext.MapSDK sdk) {
		super(sdk);
		init();
	}
	
	/**
	 * Looks up the factory for mMapSDK, which the parent constructor has already set, so init must
	 * run after super. A missing factory or a throwing newAMapOptions leaves mSDKNode null, and
	 * the object still works as a silent no-op.
	 */
	private void init() {
		IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryBySDK(mMapSDK);
		try {
			mSDKNode = factory == null ? null : factory.newAMapOptions();
		} catch (Throwable e) {
			RVLogger.e(TAG, e);
		}
	}
	
	/**
	 * Like each setter below, this skips the call when there is no SDK node and still returns
	 * this, so a chain such as new RVAMapOptions().compassEnabled(true).zoomControlsEnabled(false)
	 * never fails on an unsupported SDK.
	 */
	public RVAMapOptions logoPosition(int logoPosition) {
		if (mSDKNode != null) {
			mSDKNode.logoPosition(logoPosition);
		}
		
		return this;
	}

	
	/**
	 * A null camera is ignored rather than forwarded, and the wrapper is unwrapped to its SDK node
	 * before it is passed on.
	 */
	public RVAMapOptions camera(RVCameraPosition camera) {
		if (mSDKNode != null && camera != null) {
			mSDKNode.camera(camera.getSDKNode());
		}
		
		return this;
	}

	
	public RVAMapOptions scaleControlsEnabled(boolean enabled) {
		if (mSDKNode != null) {
			mSDKNode.scaleControlsEnabled(enabled);
		}
		
		return this;
	}

	
	public RVAMapOptions zoomControlsEnabled(boolean enabled) {
		if (mSDKNode != null) {
			mSDKNode.zoomControlsEnabled(enabled);
		}
		
		return this;
	}

	
	public RVAMapOptions compassEnabled(boolean enabled) {
		if (mSDKNode != null) {
			mSDKNode.compassEnabled(enabled);
		}
		
		return this;
	}

	
	public RVAMapOptions scrollGesturesEnabled(boolean enabled) {
		if (mSDKNode != null) {
			mSDKNode.scrollGesturesEnabled(enabled);
		}
		
		return this;
	}

	
	public RVAMapOptions zoomGesturesEnabled(boolean enabled) {
		if (mSDKNode != null) {
			mSDKNode.zoomGesturesEnabled(enabled);
		}
		
		return this;
	}

	
	public RVAMapOptions tiltGesturesEnabled(boolean enabled) {
		if (mSDKNode != null) {
			mSDKNode.tiltGesturesEnabled(enabled);
		}
		
		return this;
	}

	
	public RVAMapOptions rotateGesturesEnabled(boolean enabled) {
		if (mSDKNode != null) {
			mSDKNode.rotateGesturesEnabled(enabled);
		}
		
		return this;
	}

	
	/**
	 * The getters fall back to 0 for the logo position and false for each flag when there is no
	 * node, so these defaults cannot be told apart from values that were really set.
	 */
	public int getLogoPosition() {
		return mSDKNode != null ? mSDKNode.getLogoPosition() : 0;
	}

	
	/**
	 * Builds a new RVCameraPosition wrapper on each call, and returns null when either the node or
	 * its camera is missing.
	 */
	public RVCameraPosition getCamera() {
		if (mSDKNode != null) {
			ICameraPosition cameraPosition = mSDKNode.getCamera();
			return cameraPosition != null ? new RVCameraPosition(cameraPosition) : null;
		}
		return null;
	}

	
	public boolean getScaleControlsEnabled() {
		return mSDKNode != null ? mSDKNode.getScaleControlsEnabled() : false;
	}

	
	public boolean getZoomControlsEnabled() {
		return mSDKNode != null ? mSDKNode.getZoomControlsEnabled() : false;
	}

	
	public boolean getCompassEnabled() {
		return mSDKNode != null ? mSDKNode.getCompassEnabled() : false;
	}

	
	public boolean getScrollGesturesEnabled() {
		return mSDKNode != null ? mSDKNode.getScrollGesturesEnabled() : false;
	}

	
	public boolean getZoomGesturesEnabled() {
		return mSDKNode != null ? mSDKNode.getZoomGesturesEnabled() : false;
	}

	
	public boolean getTiltGesturesEnabled() {
		return mSDKNode != null ? mSDKNode.getTiltGesturesEnabled() : false;
	}

	
	public boolean getRotateGesturesEnabled() {
		return mSDKNode != null ? mSDKNode.getRotateGesturesEnabled() : false;
	}
	

	/**
	 * Asks the SDK chosen by context for its own constant through a shared static options node,
	 * and returns 2 when no factory or static node is available.
	 */
	public static int LOGO_POSITION_BOTTOM_RIGHT(MapSDKContext context) {
		IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
		IAMapOptions sNode = factory != null ? factory.staticAMapOptions() : null;
		return sNode != null ? sNode.LOGO_POSITION_BOTTOM_RIGHT() : 2;
	}
}
