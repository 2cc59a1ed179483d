/*
 * Contract for driving a script engine: attach the Java support objects, load script text, then
 * push lifecycle, click, per-frame and track-change events.
 */
package com.alipay.mobile.scan.arplatform.js.interfaces;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
public interface IJSBridge {
	
	public void setIJSBridgeSupport(IJSBridgeSupport support);
	public void setIVideoEngineSupport(IVideoEngineSupport support);

	public void loadJS(String js);
	public void onInit();
	public void onBegin(String result);
	public void onEnd(String result);
	public void onClick(String result);
	public void onFrame();
	public void onTrackChange(int track);
}
