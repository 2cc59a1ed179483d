/*
 * Transform, playback and clip-listing operations on an animation engine; JSBridge hands an
 * implementation straight to its native object, and release hands it null.
 */
package com.alipay.mobile.scan.arplatform.js.interfaces;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
public interface IVideoEngineSupport {
	public void translate(float x, float y, float z);
	
	public void rotate(float x, float y, float z);
	
	public void scale(float x, float y, float z);
	
	public void play(String name, int count);
	
	public void pause();
	
	public void resume();
	
	ArrayList<String> getAnimationClips();
}
