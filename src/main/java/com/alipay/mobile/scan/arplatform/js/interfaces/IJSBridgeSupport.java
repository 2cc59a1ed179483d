/*
 * Handlers for the named calls a script makes into Java, one method per name the router accepts.
 * Each takes the call's raw param string, a retContext identifying the pending script call and a
 * callback. Nothing is returned, so any result must go through the callback with that retContext,
 * which in JSBridge sends it back to native.
 */
package com.alipay.mobile.scan.arplatform.js.interfaces;

import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
public interface IJSBridgeSupport
{

	void confirm(String param, JsContext retContext, ICallBackToJS callback);

	void drawCard(String param, JsContext retContext, ICallBackToJS callback);

	void auth(String param,JsContext retContext, ICallBackToJS callback);
	void getAuthUserInfo(String userInfoStr,JsContext retContext, ICallBackToJS callback);

	void toast(String toastStr, JsContext retContext, ICallBackToJS callback);

	/**
	 * Reached from script name "store_put"; getKeyValue below is reached from "store_get".
	 */
	void putKeyValue(String storeJson, JsContext retContext, ICallBackToJS callback);

	void getKeyValue(String storeJson, JsContext retContext, ICallBackToJS callback);

	/**
	 * Reached from "audio_play"; stopAudio below is reached from "audio_stop".
	 */
	void playAudio(String audioJson, JsContext retContext, ICallBackToJS callback);

	void stopAudio(String audioJson, JsContext retContext, ICallBackToJS callback);

	/**
	 * Reached from "request"; reqJson is the script's param passed as is.
	 */
	void httpRequest(String reqJson, JsContext retContext, ICallBackToJS callback);

	void openUrl(String urlMsg, JsContext retContext, ICallBackToJS callback);

	void getEnvProp(String envPropMsg, JsContext retContext, ICallBackToJS callback);

	void setEnvProp(String envPropMsg, JsContext retContext, ICallBackToJS callback);

	void exit(String exitMsg, JsContext retContext, ICallBackToJS callback);

	
	
	void isLifeFollow(String lifeFollowMsg, JsContext retContext, ICallBackToJS callback);

	void addLifeFollow(String addLifeFollowMsg, JsContext retContext, ICallBackToJS callback);

	void showLifeFollowTip(String showLifeFollowTipMsg, JsContext retContext, ICallBackToJS callback);

	
	/**
	 * Reached from "get_device_pose".
	 */
	void getDevicePose(String devicePoseMsg, JsContext retContext, ICallBackToJS callback);

	void renderAnimation(String addAnimationMsg, JsContext retContext, ICallBackToJS callback);

	
	/**
	 * Reached from "showRecordPanel", spelled differently from this method.
	 */
	void showRecordPannel(String showRecordPannelMsg, JsContext retContext, ICallBackToJS callback);

	void startRecord(String startRecordMsg, JsContext retContext, ICallBackToJS callback);

	void stopRecord(String stopRecordMsg, JsContext retContext, ICallBackToJS callback);

	
	void startShare(String alipayJson, JsContext retContext, ICallBackToJS callback);

	void shareApp(String shareJson, JsContext retContext, ICallBackToJS callback);

	
	/**
	 * getDeviceCamera and switchDeviceCamera are reached by names equal to their method names.
	 */
	void getDeviceCamera(String cameraMsg, JsContext retContext, ICallBackToJS callback);

	void switchDeviceCamera(String cameraMsg, JsContext retContext, ICallBackToJS callback);

	void startFaceSwap(String faceSwapJson, JsContext retContext, ICallBackToJS callback);

	void stopFaceSwap(String faceSwapJson, JsContext retContext, ICallBackToJS callback);

	void renderText(String textJson, JsContext retContext, ICallBackToJS callback);

	void sendEvent(String eventMsg, JsContext retContext, ICallBackToJS callback);
	
	/**
	 * The handlers from here down take a generic argsStr and are reached by names equal to their
	 * method names.
	 */
	void screenVisible(String argsStr, JsContext retContext, ICallBackToJS callback);
	
	void remoteLog(String argsStr, JsContext retContext, ICallBackToJS callback);
	
	void hitPlane(String argsStr, JsContext retContext, ICallBackToJS callback);
	
	void enablePoseDetect(String argsStr, JsContext retContext, ICallBackToJS callback);
	
	void poseScore(String argsStr, JsContext retContext, ICallBackToJS callback);
	
	void updateUserData(String argsStr, JsContext retContext, ICallBackToJS callback);
}
