/*
 * Wraps one native script engine whose handle lives in nativeObject: the constructor creates it,
 * each event method forwards to it only while the handle is nonzero, and release destroys it and
 * zeroes the handle so later calls do nothing. Calls from script into Java come back through the
 * inner adapter. The adapter routes them by name through a JSFunctionRouterImpl built from the
 * current IJSBridgeSupport and returns replies to native via nativeOnResult.
 */
package com.alipay.mobile.scan.arplatform.js.impl;

import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.IJNIToJavaStub;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.mobile.scan.arplatform.Logger;
import com.alipay.mobile.scan.arplatform.js.interfaces.IJSBridge;
import com.alipay.mobile.scan.arplatform.js.interfaces.IJSBridgeSupport;
import com.alipay.mobile.scan.arplatform.js.interfaces.IJSFunctionRouter;
import com.alipay.mobile.scan.arplatform.js.interfaces.IVideoEngineSupport;

@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
public class JSBridge implements IJSBridge{
	private static final String TAG = "JSBridge";
	/**
	 * Handle of the native object; 0 means none, and every forwarding method checks it before
	 * calling native.
	 */
	private long nativeObject = 0;
	static{
		try{//touch FBDocument via reflection before loading the native library
			Class.forName("com.flybird.FBDocument").getMethod("queryViewId", int.class, String.class).invoke(null, 0, null);
		}catch(Exception e){
			Logger.e(TAG, "", e);
		}
		// Reached even when the reflective call above throws, since that failure is only logged.
		System.loadLibrary("ant3d");
	}
	
	public JSBridge(){
		nativeObject = nativeCreate();
	}
	
	public void release(){
		// Supports are detached before nativeDestory because both setters do nothing once
		// nativeObject is 0; clearing the bridge support leaves the adapter with a router that
		// ignores every call.
		setIVideoEngineSupport(null);
		setIJSBridgeSupport(null);
		nativeDestory(nativeObject);
		nativeObject = 0;
	}
	
	@Override
	public void loadJS(String js) {
		if(nativeObject != 0 && js != null)
			nativeLoadJS(nativeObject, js);
	}

    @Override
    public void onInit() {
    	if(nativeObject != 0)
    		nativeOnInit(nativeObject);
    }
    
	@Override
	public void onBegin(String actionInfo) {
    	if(nativeObject != 0)
    		nativeonBegin(nativeObject, actionInfo);
	}

	@Override
	public void onEnd(String actionInfo) {
    	if(nativeObject != 0)
    		nativeonEnd(nativeObject, actionInfo);
	}

	@Override
	public void onClick(String actionInfo) {
    	if(nativeObject != 0)
    		nativeonClick(nativeObject, actionInfo);
	}

	@Override
	public void onFrame() {
    	if(nativeObject != 0)
    		nativeonFrame(nativeObject);
	}
	
	@Override
	public void onTrackChange(int track) {
    	if(nativeObject != 0)
    		nativeonTrackChange(nativeObject, track);
	}
	
	/**
	 * Created and registered with native only once; later setIJSBridgeSupport calls only swap its
	 * router, so native keeps the same stub.
	 */
	private JsCallbackAdapter adapter;
	@Override
	public void setIJSBridgeSupport(IJSBridgeSupport support) {
    	if(nativeObject != 0){
    		if(adapter == null){
    			adapter = new JsCallbackAdapter();
    			nativesetIJSBridgeSupport(nativeObject, adapter);
    		}
    		adapter.setSupport(support);
    	}
    }
	@Override
	public void setIVideoEngineSupport(IVideoEngineSupport support) {
		if(nativeObject != 0)
			nativesetIVideoEngineSupport(nativeObject, support);
	}
	
    private native long nativeCreate();
	private native void nativeDestory(long b);
    private native void nativeLoadJS(long b, String js);
    private native void nativeOnInit(long b);
	private native void nativeonBegin(long b, String actionInfo);
	private native void nativeonEnd(long b, String actionInfo);
	private native void nativeonClick(long b, String actionInfo);
	private native void nativeonFrame(long b);
	private native void nativeonTrackChange(long b, int track);
	private native void nativesetIJSBridgeSupport(long b, IJNIToJavaStub support);
	private native void nativesetIVideoEngineSupport(long b, IVideoEngineSupport support);
	
	private native void nativeOnResult(String handler, String result, long context);

	@MpaasClassInfo(ExportJarName="unknown", Level="product", Product=":android-phone-wallet-arplatform")
	private final class JsCallbackAdapter implements ICallBackToJS, IJNIToJavaStub{
		private IJSFunctionRouter router;

		@Override
		public final void onResult(String handler, String result, JsContext context){
			if(context != null)
				nativeOnResult(handler, result, context.context);
		}

		@Override
		public final void jsBridgeToJavaStub(String function, String param, long context) {
			try{
				router.route(function, param, new JsContext(context, -1L), this);
			}catch(Throwable ee){
				Logger.e(TAG, "js call to java failed with method " + function + " params " + param, ee);
			}
		}

		/**
		 * Builds a fresh router on each call; a null support is accepted and yields a router that
		 * returns without acting.
		 */
		public final void setSupport(IJSBridgeSupport support) {
			router = new JSFunctionRouterImpl(support);
		}
		
	}
}
