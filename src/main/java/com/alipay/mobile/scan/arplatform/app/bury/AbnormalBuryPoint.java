/*
 * Reports AR scan errors as behaviour-log events. Each public method names a seed and passes
 * key/value pairs to log, which builds a Behavor under the product "ARScan" and sends it with the
 * action "ARScanError". onError serves the ErrorCallback interface by joining all its arguments
 * into one "args" parameter, while the static helpers record specific failures with named fields.
 */
package com.alipay.mobile.scan.arplatform.app.bury;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.scan.arplatform.monitor.ErrorCallback;

/**
 * The AR scan's error records: each one is a Behavor event "ARScanError" whose seed names the error.
 * As an ErrorCallback it records the errors the camera reports.
 */
public class AbnormalBuryPoint implements ErrorCallback {
    private static final String ACTION = "ARScanError";

    @Override
    public void onError(String event, Object... objects) {
        StringBuilder args = new StringBuilder();
        // A null varargs array is treated as empty and gives an empty args value; for example,
        // onError("x", "a", 2) records args "a,2".
        for (Object o : objects == null ? new Object[0] : objects) {
            args.append(args.length() == 0 ? "" : ",").append(o);
        }
        log(event, "args", args.toString());
    }

    public static void animRenderError(String appId, String cloudId, String code, String extra) {
        log("animRenderError", "appId", appId, "cloudId", cloudId, "code", code, "extra", extra);
    }

    public static void reportEngineRenderError(String appId, String cloudId, String data) {
        log("engineRenderError", "appId", appId, "cloudId", cloudId, "data", data);
    }

    public static void falconInitError(int code, String extra) {
        log("falconInitError", "code", String.valueOf(code), "extra", extra);
    }

    public static void screenshotError(String code) {
        log("screenshotError", "code", code);
    }

    public static void screencapError(String code) {
        log("screencapError", "code", code);
    }

    public static void openCameraError(String cameraId, String code) {
        log("openCameraError", "cameraId", cameraId, "code", code);
    }

    public static void animDownloadError(String cloudId, String code) {
        log("animDownloadError", "cloudId", cloudId, "code", code);
    }

    /**
     * pairs alternates key and value; the bound i + 1 < pairs.length stops before a trailing key
     * that has no value, so an odd count drops the last entry.
     */
    private static void log(String seed, String... pairs) {
        Behavor behavor = new Behavor();
        behavor.setBehaviourPro("ARScan");
        behavor.setSeedID(seed);
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            behavor.addExtParam(pairs[i], pairs[i + 1]);
        }
        LoggerFactory.getBehavorLogger().event(ACTION, behavor);
    }
}
