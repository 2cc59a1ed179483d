/*
 * Produces camera updates (zoom, position, bounds, bearing, tilt) for whichever map SDK the given
 * context or model belongs to. Each method resolves that SDK's static camera-update factory
 * through getCameraUpdateFactory, calls the matching operation with unwrapped SDK nodes, and wraps
 * a non-null result in RVCameraUpdate. A missing factory or a null update from the SDK both yield
 * null. For the Google SDK, bearing and tilt changes are first tried as a full camera position
 * built from the map's current camera.
 */
package com.alibaba.ariver.commonability.map.sdk.api;

import com.alibaba.ariver.commonability.map.api.sdk.MapSDKManager;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVCameraPosition;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class RVCameraUpdateFactory {
	private static final String TAG = "RVCameraUpdateFactory";
	
	/**
	 * Returns null when no factory exists for the context's SDK, and each public method below then
	 * returns null too.
	 */
	private static ICameraUpdateFactory getCameraUpdateFactory(MapSDKContext context) {
		IMapSDKFactory factory = MapSDKManager.INSTANCE.getFactoryByContext(context);
		return factory != null ? factory.staticCameraUpdateFactory() : null;
	}
	
	/**
	 * Zoom, bearing and tilt take an explicit context because they have no model argument to infer
	 * the SDK from. The other methods use their model argument as the context.
	 */
	public static RVCameraUpdate zoomTo(MapSDKContext context, float zoom) {
		ICameraUpdateFactory factory = getCameraUpdateFactory(context);
		if (factory != null) {
			ICameraUpdate cameraUpdate = factory.zoomTo(zoom);
			if (cameraUpdate != null) {
				return new RVCameraUpdate(cameraUpdate);
			}
		}
		return null;
	}

	/**
	 * The factory comes from the bounds' own SDK, so the unwrapped bounds node always matches the
	 * factory that consumes it.
	 */
	public static RVCameraUpdate newLatLngBounds(RVLatLngBounds bounds, int padding) {
		ICameraUpdateFactory factory = getCameraUpdateFactory(bounds);
		if (factory != null) {
			ICameraUpdate cameraUpdate = factory.newLatLngBounds(bounds.getSDKNode(), padding);
			if (cameraUpdate != null) {
				return new RVCameraUpdate(cameraUpdate);
			}
		}
		return null;
	}

	public static RVCameraUpdate newLatLngBoundsRect(RVLatLngBounds bounds, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
		ICameraUpdateFactory factory = getCameraUpdateFactory(bounds);
		if (factory != null) {
			ICameraUpdate cameraUpdate = factory.newLatLngBoundsRect(bounds.getSDKNode(), paddingLeft, paddingRight, paddingTop, paddingBottom);
			if (cameraUpdate != null) {
				return new RVCameraUpdate(cameraUpdate);
			}
		}
		return null;
	}

	public static RVCameraUpdate newLatLng(RVLatLng latLng) {
		ICameraUpdateFactory factory = getCameraUpdateFactory(latLng);
		if (factory != null) {
			ICameraUpdate cameraUpdate = factory.newLatLng(latLng.getSDKNode());
			if (cameraUpdate != null) {
				return new RVCameraUpdate(cameraUpdate);
			}
		}
		return null;
	}

	/**
	 * When the SDK is Google and the context is a map, the current camera is read and rebuilt with
	 * the new bearing while its target, zoom and tilt are kept. For example, with zoom 15, tilt 30
	 * and bearing 0, changeBearing(map, 90) yields a position with zoom 15, tilt 30 and bearing
	 * 90. Any throwable, or a null result, falls through to the plain changeBearing call.
	 */
	public static RVCameraUpdate changeBearing(MapSDKContext context, float bearing) {
		ICameraUpdateFactory factory = getCameraUpdateFactory(context);
		if (factory != null) {
			if (context.isGoogleMapSdk() && context instanceof RVAMap) {
				try {
					RVAMap map = (RVAMap)context;
					RVCameraPosition oldCamera = map.getCameraPosition();
					ICameraUpdate cameraUpdate = factory.newCameraPosition(new RVCameraPosition(oldCamera.target, oldCamera.zoom, oldCamera.tilt, bearing).getSDKNode());
					if (cameraUpdate != null) {
						return new RVCameraUpdate(cameraUpdate);
					}
				} catch (Throwable e) {
					RVLogger.e(TAG, e);
				}
			}
			ICameraUpdate cameraUpdate = factory.changeBearing(bearing);
			if (cameraUpdate != null) {
				return new RVCameraUpdate(cameraUpdate);
			}
		}
		return null;
	}

	/**
	 * Same scheme as changeBearing: on the Google path only tilt is replaced in the rebuilt camera
	 * position, and a failure falls back to factory.changeTilt.
	 */
	public static RVCameraUpdate changeTilt(MapSDKContext context, float tilt) {
		ICameraUpdateFactory factory = getCameraUpdateFactory(context);
		if (factory != null) {
			if (context.isGoogleMapSdk() && context instanceof RVAMap) {
				try {
					RVAMap map = (RVAMap)context;
					RVCameraPosition oldCamera = map.getCameraPosition();
					ICameraUpdate cameraUpdate = factory.newCameraPosition(new RVCameraPosition(oldCamera.target, oldCamera.zoom, tilt, oldCamera.bearing).getSDKNode());
					if (cameraUpdate != null) {
						return new RVCameraUpdate(cameraUpdate);
					}
				} catch (Throwable e) {
					RVLogger.e(TAG, e);
				}
			}
			ICameraUpdate cameraUpdate = factory.changeTilt(tilt);
			if (cameraUpdate != null) {
				return new RVCameraUpdate(cameraUpdate);
			}
		}
		return null;
	}

	public static RVCameraUpdate changeLatLng(RVLatLng latLng) {
		ICameraUpdateFactory factory = getCameraUpdateFactory(latLng);
		if (factory != null) {
			ICameraUpdate cameraUpdate = factory.changeLatLng(latLng.getSDKNode());
			if (cameraUpdate != null) {
				return new RVCameraUpdate(cameraUpdate);
			}
		}
		return null;
	}

	public static RVCameraUpdate newLatLngZoom(RVLatLng latLng, float zoom) {
		ICameraUpdateFactory factory = getCameraUpdateFactory(latLng);
		if (factory != null) {
			ICameraUpdate cameraUpdate = factory.newLatLngZoom(latLng.getSDKNode(), zoom);
			if (cameraUpdate != null) {
				return new RVCameraUpdate(cameraUpdate);
			}
		}
		return null;
	}

	public static RVCameraUpdate newCameraPosition(RVCameraPosition cameraPosition) {
		ICameraUpdateFactory factory = getCameraUpdateFactory(cameraPosition);
		if (factory != null) {
			ICameraUpdate cameraUpdate = factory.newCameraPosition(cameraPosition.getSDKNode());
			if (cameraUpdate != null) {
				return new RVCameraUpdate(cameraUpdate);
			}
		}
		return null;
	}
}
