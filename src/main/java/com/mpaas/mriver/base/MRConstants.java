/*
 * Shared string constants: the bundle names of the main container, its JSAPI bundle and the open
 * SDK bundle, two option keys, and a family of log tags. Every log tag begins with MrAriver and
 * adds a suffix for one area, such as permission, engine, app, JSAPI, kernel, RPC, remote debug,
 * websocket, integration or resource.
 */
package com.mpaas.mriver.base;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public class MRConstants {
    public static final String BUNDLE_NAME = "com-mpaas-mriver-mriver";
    public static final String BUNDLE_NAME_JSAPI = "com-mpaas-mriver-mriverjsapi";
    public static final String OPEN_SDK_BUNDLE = "com-mpaas-open-opensdk";
    public static final String EXTRA_SHOW_ERROR = "showError";
    public static final String USE_TINY_POP_MENU = "usePresetPopmenu";
    /**
     * Base tag; since each area tag extends it, filtering logs on MrAriver matches all of them.
     */
    public static final String TAG = "MrAriver";
    public static final String PERMISSION_TAG = "MrAriverPermission";
    public static final String ENGINE_TAG = "MrAriverEngine";
    public static final String APP_TAG = "MrAriverApp";
    public static final String JSAPI_TAG = "MrAriverAPI";
    public static final String KERNEL_TAG = "MrAriverKernel";
    public static final String RPC_TAG= "MrAriverRpc";
    public static final String REMOTEDEBUG_TAG= "MrAriverRemoteDebug";
    public static final String WEBSOCKET_TAG = "MrAriverWebSocket";
    public static final String INTEGRATION_TAG = "MrAriverInt";
    public static final String RESOURCE_TAG = "MrAriverRes";
}
