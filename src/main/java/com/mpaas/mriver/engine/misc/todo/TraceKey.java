/*
 * Holds trace key constants grouped by traced component, as the banner comments mark, with no
 * methods or state. Every String constant's value is exactly its own field name, so a key seen in
 * trace output can be matched back to its constant by text. Two int constants, 2002 and 2001, sit
 * beside the string keys.
 */
package com.mpaas.mriver.engine.misc.todo;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Trace 用到的常量定义
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriverengine")
public class TraceKey {


    /** NXWebEngine **/
    public static final String NXWebEngine_setUp = "NXWebEngine_setUp";
    public static final String NXWebEngine_initSuccess = "NXWebEngine_initSuccess";
    public static final String NXWebEngine_initWait = "NXWebEngine_initWait";
    public static final String NXWebEngine_preVerify4LoadUrlClass = "NXWebEngine_preVerify4LoadUrlClass";
    public static final String NXWebEngine_receiveSuccessBroadcast = "NXWebEngine_receiveSuccessBroadcast";
    /**
     * An int rather than a String, unlike the keys around it; its value 2002 differs from the
     * other int constant's 2001.
     */
    public static final int NXWebEngine_setUpCookie = 2002;

    /** NXWebView **/
    public static final String NXWebView_addUserAgent = "NXWebView_addUserAgent";
    public static final String NXWebView_loadUrl = "NXWebView_loadUrl";
    public static final String NXWebView_loadUrl2PageStarted = "NXWebView_loadUrl2PageStarted";
    /**
     * The second int constant, 2001, one below NXWebEngine_setUpCookie's 2002.
     */
    public static final int NXWebView_loadUrl2PageStartedCookie = 2001;

    /**
     * The only key whose name and value both end with an underscore, and it sits outside any
     * banner group.
     */
    public static final String NX_JSAPI_Dispatch_ = "NX_JSAPI_Dispatch_";

    /** UCWebView **/
    public static final String NB_UCWebView_loadUrl = "NB_UCWebView_loadUrl";
    public static final String NB_UCWebView_getJs = "NB_UCWebView_getJs";
    public static final String NB_UCWebView_getEmbedView = "NB_UCWebView_getEmbedView";

    /** UcServiceSetup **/
    public static final String NB_UcServiceSetup_waitSDKReady = "NB_UcServiceSetup_waitSDKReady";
    public static final String NB_UcServiceSetup_notifyUCInitSuccess = "NB_UcServiceSetup_notifyUCInitSuccess";
    public static final String NB_UcServiceSetup_deleteOldCore = "NB_UcServiceSetup_deleteOldCore";
    /**
     * Like every key here, its value repeats the field name character for character, so renaming
     * the field alone breaks that match.
     */
    public static final String NB_UcServiceSetup_updateUCVersionAndSdcardPath = "NB_UcServiceSetup_updateUCVersionAndSdcardPath";

    /** UcServiceImpl **/
    public static final String NB_UcServiceImpl_sendSuccessBroadcast = "NB_UcServiceImpl_sendSuccessBroadcast";

    /** WebViewClient **/
    public static final String NXH5WebViewClient_onPageStarted = "NXH5WebViewClient_onPageStarted";
    public static final String NXH5WebViewClient_loadJsBridge = "NXH5WebViewClient_loadJsBridge";
    public static final String NXH5WebViewClient_getJSBridge = "NXH5WebViewClient_getJSBridge";

    /** WorkerManager **/
    public static final String NXWorkerManager_onAppStart = "NXWorkerManager_onAppStart";
    public static final String NXWorkerManager_prepareWorker = "NXWorkerManager_prepareWorker";

}
