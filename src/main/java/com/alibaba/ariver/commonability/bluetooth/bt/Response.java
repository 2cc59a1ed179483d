/*
 * Builds the JSON results returned by the Bluetooth API and defines the fixed code and message
 * pairs used for errors and socket events. A Response wraps one fastjson JSONObject. success()
 * puts {"success": true} in it. error() puts the code under "error" and the same text under both
 * "message" and "errorMessage". append adds further keys to either kind. Message is a plain code
 * and text pair; the constants are shared instances, so their public fields must be treated as
 * read-only.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * api response
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class Response {

    /**
     * Mini app native error code
     */
    public static final Message DEVICE_NOT_FOUND = Message.createMessage(10002, "device no found");
    public static final Message PERMISSION_DENIED = Message.createMessage(10019, "位置权限未开启");

    /**
     * private error code
     */
    public static final Message SOCKET_EXISTED = Message.createMessage(60001, "socket existed");
    /**
     * Used by every lookup by socket id that finds nothing, including sockets already removed by a
     * close or a disconnect.
     */
    public static final Message SOCKET_NO_EXISTED = Message.createMessage(60002, "socket no existed or socket has closed");
    public static final Message DEVICE_NOT_SUPPORT = Message.createMessage(60003, "device is not classic");
    public static final Message OPERATION_TIMEOUT = Message.createMessage(60005, "operation timeout");
    public static final Message USER_DENIED = Message.createMessage(60006, "device boned failed");
    public static final Message CONNECT_ERROR = Message.createMessage(60007, "socket might closed or timeout, read ret: -1");
    public static final Message WRITE_ERROR = Message.createMessage(60009, "write failed");
    public static final Message UNKNOWN_SOCKET_PARAM = Message.createMessage(600010, "unknown socket param! please check socket param");
    public static final Message ILLEGAL_DEVICE_ADDRESS = Message.createMessage(600011, "illegal device address");
    public static final Message NOT_CONNECTED = Message.createMessage(60012, "socket not connected yet !");
    public static final Message NOT_PAIR = Message.createMessage(600013, "device must pair before connect");


    /**
     * socket event message
     */
    public static final Message SERVER_SOCKET_INTERRUPTED = Message.createMessage(1, "server socket has interrupted");
    public static final Message CLOSE_BY_API = Message.createMessage(2, "socket closed by api");
    /**
     * Code 3 is shared by PAIR_EXCEPTION, CANCEL_PAIR_EXCEPTION and UNKNOWN, so only the text
     * tells these apart.
     */
    public static final Message PAIR_EXCEPTION = Message.createMessage(3, "pair failed! ");
    public static final Message CANCEL_PAIR_EXCEPTION = Message.createMessage(3,"cancel pair failed! ");
    public static final Message DEVICE_DISCONNECTED = Message.createMessage(4, "device disconnected!");
    public static final Message UNKNOWN = Message.createMessage(3, "unknown error!");

    /**
     * Owned by this Response and handed out directly by toJSONObject, so changes to the returned
     * object show up in the response.
     */
    private JSONObject mContent;

    private Response() {
        mContent = new JSONObject();
    }

    /**
     * append response params
     * @param key      key
     * @param value    value
     * @return self
     */
    public Response append(String key, Object value) {
        // Returns this so calls can chain; for example, success().append("devices", list) gives
        // {"success": true, "devices": list}. An existing key is overwritten.
        mContent.put(key, value);
        return this;
    }

    public JSONObject toJSONObject() {
        return mContent;
    }

    public static Response error(int errorCode, String message) {
        Response response = new Response();
        // Example: error(SOCKET_EXISTED) gives {"error": 60001, "message": "socket existed",
        // "errorMessage": "socket existed"}.
        response.mContent.put("error", errorCode);
        response.mContent.put("message", message);
        response.mContent.put("errorMessage", message);
        return response;
    }

    public static Response error(Message message) {
        return error(message.code, message.message);
    }

    public static Response success() {
        Response response = new Response();
        response.mContent.put("success", true);
        return response;
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    public static class Message {
        public int code;
        public String message;

        public static Message createMessage(int code, String message) {
            Message msg = new Message();
            msg.code = code;
            msg.message = message;
            return msg;
        }
    }
}
