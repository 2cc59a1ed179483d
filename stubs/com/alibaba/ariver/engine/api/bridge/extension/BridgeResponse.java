// Stand-in for the mini-program container kernel (host, not rebuilt): a JS API answer: success, an error {error, errorMessage} or values.
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponse {
    public static final BridgeResponse SUCCESS = new BridgeResponse(successJSON());
    public static final Error INVALID_PARAM = new Error(2, "invalid parameter");
    public static final Error UNKNOWN_ERROR = new Error(3, "unknown error");
    public static final Error FORBIDDEN_ERROR = new Error(4, "forbidden");

    private final JSONObject mData;

    public BridgeResponse(JSONObject data) {
        mData = data;
    }

    private static JSONObject successJSON() {
        JSONObject data = new JSONObject();
        data.put("success", true);
        return data;
    }

    /** A copy of the answer, so a shared constant can't be changed by one caller. */
    public JSONObject get() {
        return mData == null ? null : (JSONObject) mData.clone();
    }

    public static Error newError(int errorCode, String errorMessage) {
        return new Error(errorCode, errorMessage);
    }

    public static NamedValue newValue(String name, Object value) {
        return new NamedValue(name, value);
    }

    public static class Error extends BridgeResponse {
        public Error(int errorCode, String errorMessage) {
            super(errorJSON(errorCode, errorMessage));
        }

        private static JSONObject errorJSON(int errorCode, String errorMessage) {
            JSONObject data = new JSONObject();
            data.put("error", errorCode);
            data.put("errorMessage", errorMessage);
            return data;
        }
    }

    public static class NamedValue extends BridgeResponse {
        public NamedValue(String name, Object value) {
            super(valueJSON(name, value));
        }

        private static JSONObject valueJSON(String name, Object value) {
            JSONObject data = successJSON();
            data.put(name, value);
            return data;
        }
    }
}
