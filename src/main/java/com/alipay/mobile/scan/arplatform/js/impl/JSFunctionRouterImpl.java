/*
 * Dispatches a script call by its function name to the matching IJSBridgeSupport method, passing
 * param, retContext and callback through unchanged so the handler can reply later through the
 * callback. Matching is exact and case-sensitive over a mix of snake_case and camelCase names, and
 * several names differ from the method they reach. With no support nothing happens and nothing is
 * logged; an unknown name is only logged.
 */
package com.alipay.mobile.scan.arplatform.js.impl;

import android.util.Log;

import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.js.interfaces.IJSBridgeSupport;
import com.alipay.mobile.scan.arplatform.js.interfaces.IJSFunctionRouter;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
public class JSFunctionRouterImpl implements IJSFunctionRouter {

	private static final String TAG = "JSFunctionRouterImpl";
    /**
     * Set only in the constructor and may be null.
     */
    private  IJSBridgeSupport ijsSupport;


	public JSFunctionRouterImpl(IJSBridgeSupport ijsSupport) {
		super();
		this.ijsSupport = ijsSupport;
	}

    /**
     * Returns the support given at construction, possibly null.
     */
    public IJSBridgeSupport getIJSBridgeSupport() {
        return ijsSupport;
    }

    @Override
	public void route(String function, String param, JsContext retContext, ICallBackToJS callback) {
		// A null support makes every call return without effect or log; this is the state JSBridge
		// leaves after release passes null.
		if(ijsSupport == null){
			return;
		}

		// function must be non-null, since a switch on a null String throws NullPointerException,
		// which JSBridge's adapter catches and logs. Example: "showRecordPanel" reaches
		// showRecordPannel, while "show_record_panel" or "ShowRecordPanel" falls to default.
		switch (function) {
		case "confirm":
			ijsSupport.confirm(param, retContext, callback);
			break;
		case "draw_card":
			ijsSupport.drawCard(param, retContext, callback);
			break;
		case "auth":
			ijsSupport.auth(param, retContext, callback);
			break;
		case "getAuthUserInfo":
			ijsSupport.getAuthUserInfo(param, retContext, callback);
			break;
		case "toast":
			ijsSupport.toast(param, retContext, callback);
			break;
		// The storage names are snake_case but reach putKeyValue and getKeyValue.
		case "store_put":
			ijsSupport.putKeyValue(param, retContext, callback);
			break;
		case "store_get":
			ijsSupport.getKeyValue(param, retContext, callback);
			break;
		case "audio_play":
			ijsSupport.playAudio(param, retContext, callback);
			break;
		case "audio_stop":
			ijsSupport.stopAudio(param, retContext, callback);
			break;
		// "request" reaches httpRequest, which gets the raw param string.
		case "request":
			ijsSupport.httpRequest(param, retContext, callback);
			break;
		case "open_url":
			ijsSupport.openUrl(param, retContext, callback);
			break;
		case "get_env_prop":
			ijsSupport.getEnvProp(param, retContext, callback);
			break;
		case "set_env_prop":
			ijsSupport.setEnvProp(param, retContext, callback);
			break;
		case "exit":
			ijsSupport.exit(param, retContext, callback);
			break;

		// "is_life_followed" reaches isLifeFollow, whose name drops the trailing "ed".
		case "is_life_followed":
			ijsSupport.isLifeFollow(param, retContext, callback);
			break;
		case "add_life_follow":
			ijsSupport.addLifeFollow(param, retContext, callback);
			break;
		case "show_life_follow_tip":
			ijsSupport.showLifeFollowTip(param, retContext, callback);
			break;

		case "get_device_pose":
			ijsSupport.getDevicePose(param, retContext, callback);
			break;
		case "renderAnimation":
			ijsSupport.renderAnimation(param, retContext, callback);
			break;
		case "showRecordPanel":
			ijsSupport.showRecordPannel(param, retContext, callback);
			break;
		case "startRecord":
			ijsSupport.startRecord(param, retContext, callback);
			break;
		case "stopRecord":
			ijsSupport.stopRecord(param, retContext, callback);
			break;
		case "startShare":
			ijsSupport.startShare(param, retContext, callback);
			break;
		case "shareApp":
			ijsSupport.shareApp(param, retContext, callback);
			break;
		case "getDeviceCamera":
			ijsSupport.getDeviceCamera(param, retContext, callback);
			break;
		case "switchDeviceCamera":
			ijsSupport.switchDeviceCamera(param, retContext, callback);
			break;
		case "startFaceSwap":
			ijsSupport.startFaceSwap(param, retContext, callback);
			break;
		case "stopFaceSwap":
			ijsSupport.stopFaceSwap(param, retContext, callback);
			break;
		case "renderText":
			ijsSupport.renderText(param, retContext, callback);
			break;
		case "sendEvent":
			ijsSupport.sendEvent(param, retContext, callback);
			break;
		case "screenVisible":
			ijsSupport.screenVisible(param, retContext, callback);
			break;
			
		case "remoteLog":
			ijsSupport.remoteLog(param, retContext, callback);
			break;
		case "hitPlane":
			ijsSupport.hitPlane(param, retContext, callback);
			break;
			
		case "enablePoseDetect":
			ijsSupport.enablePoseDetect(param, retContext, callback);
			break;
		case "poseScore":
			ijsSupport.poseScore(param, retContext, callback);
			break;
			
		case "updateUserData":
			ijsSupport.updateUserData(param, retContext, callback);
			break;
		// Unknown names are logged with their param and the callback is not invoked here.
		default:

			Log.e(TAG, "route with an unsupported method " + function + " " + param);
			break;
		}

	}
}
