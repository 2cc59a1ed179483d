/*
 * Shared string constants for the AR web component: the event action names sent to the page, the
 * keys that wrap event payloads, and keys for success and error results.
 */
package com.alipay.android.phone.wallet.ant3d.component;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
@SuppressWarnings("unused")
class H5Const {

    // Events
    static final String onReady = "nbcomponent.ar.ready";
    /**
     * Action names passed to H5Event.Builder.action by H5EventSender; all share the nbcomponent.ar
     * prefix.
     */
    static final String onInit = "nbcomponent.ar.onLoad";
    static final String onTouch = "nbcomponent.ar.onTouch";
    static final String onClick = "nbcomponent.ar.onTap";
    static final String onSwipe = "nbcomponent.ar.onSwipe";
    static final String onBegin = "nbcomponent.ar.onAnimationBegin";
    static final String onEnd = "nbcomponent.ar.onAnimationEnd";
    static final String onPinch = "nbcomponent.ar.onPinch";
    static final String onTrackchange = "nbcomponent.ar.onTrackchange";
    static final String onEvent = "nbcomponent.ar.onEvent";
    static final String onEngineFrame = "nbcomponent.ar.onFrame";

    // Event Attributes
    static final String EVENT_ATTRIBUTES_ELEMENT = "element";
    /**
     * H5EventSender puts the element id under "element" inside each payload, then nests that
     * payload under "data".
     */
    static final String EVENT_ATTRIBUTES_DATA = "data";

    // some keys we used
    static final String KEY_SUCCESS = "success";
    /**
     * Keys for a success flag, the outer and inner error codes and the error message in result
     * objects.
     */
    static final String KEY_ERR_CODE = "error";
    static final String KEY_INNER_ERR_CODE = "innerErrorCode";
    static final String KEY_ERR_MSG = "errorMessage";


}
