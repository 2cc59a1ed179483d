/*
 * Lists the message types exchanged with the tools server, each pairing a wire string with a
 * description. The static typeMap resolves a wire string back to its constant. toString returns
 * the wire string, so logging or string concatenation shows "pageExit" rather than PAGE_EXIT.
 */
package com.alibaba.ariver.tools.message;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public enum MessageType {
    CLOSE("close", "断开"),
    HANDSHAKE("handshake", "握手消息，主要是拿唯一的deviceId"),
    HTTP_REQUEST("httpRequest", "小程序的httpRequest/request调用"),
    RPC("rpc", "小程序的rpc调用"),
    JSAPI_CALL("jsapiCall", "小程序的jsapi调用"),
    SWITCH("switch", "客户端获取开关值"),
    STARTUP_TIME("startupTime", "启动耗时，包含框架和业务耗时"),
    RESOURCE_LOAD_TIME("resourceLoadTime", "资源加载耗时"),
    JSAPI_EXECUTE_TIME("jsapiExecuteTime", "JSAPI执行耗时"),
    WORKER_ERROR("workerError", "worker报错，包含框架和业务的报错"),
    RENDER_ERROR("renderError", "render报错，为框架报错"),

    HTTP_REQUEST_MOCK("httpRequestMock", "业务httpRequest mock"),
    RPC_MOCK("rpcMock", "业务rpc mock"),
    JSAPI_MOCK("jsapiMock", "JSAPI调用结果mock"),
    SWITCH_MOCK("switchMock", "开关mock"),
    JSAPI_EXECUTE_DELAY_CONFIG("jsApiExecuteDelayConfig", "弱网测试配置信息"),
    RESOURCE_INFO("resourceInfo", "资源加载信息"),
    HTTP_INJECT_TEST_CONFIG("httpInjectTestConfig", "http接口注入测试配置"),
    HTTP_INJECT_TEST_FINISH("httpInjectTestResult", "http接口注入测试结果"),
    RESTART_APP("restartApp", "重启小程序，注入测试用"),

    T2("t2", "上报客户端T2时间"),
    RESOURCE("resource", "上报页面资源"),
    HEARTBEAT("heartbeat", "心跳消息"),
    BLANK_SCREEN("blankScreen", "白屏消息"),
    PAGE_EXIT("pageExit", "页面退出"),
    PAGE_HIDE("pageHide", "页面隐藏"),
    APM("apm", "apm数据采集")

    ;
    /**
     * Wire name used for sending and lookup. It can differ in wording from the constant name; for
     * example, HTTP_INJECT_TEST_FINISH uses "httpInjectTestResult".
     */
    private String msgType;
    private String description;

    /**
     * Static initializers run in text order after all constants exist. The block that fills this
     * map must therefore stay below this declaration.
     */
    private static Map<String/*msgType*/, MessageType> typeMap = new HashMap<>();

    public final String getMsgType(){
        return msgType;
    }

    MessageType(String msgType, String description) {
        this.msgType = msgType;
        this.description = description;
    }


    /**
     * Package-private lookup by wire string. For example, "pageExit" gives PAGE_EXIT, while
     * "PAGE_EXIT", an unknown string or null gives null.
     */
    static MessageType fromMsgType(String msgType) {
        return typeMap.get(msgType);
    }


    @Override
    public final String toString() {
        return msgType;
    }

    static {
        // Each constant is registered by hand, and all of them are listed here at present. A new
        // constant needs its own line here, or fromMsgType will not find it.
        typeMap.put(CLOSE.getMsgType(), CLOSE);
        typeMap.put(HANDSHAKE.getMsgType(), HANDSHAKE);
        typeMap.put(HTTP_REQUEST.getMsgType(), HTTP_REQUEST);
        typeMap.put(RPC.getMsgType(), RPC);
        typeMap.put(JSAPI_CALL.getMsgType(), JSAPI_CALL);
        typeMap.put(SWITCH.getMsgType(), SWITCH);
        typeMap.put(STARTUP_TIME.getMsgType(), STARTUP_TIME);
        typeMap.put(RESOURCE_LOAD_TIME.getMsgType(), RESOURCE_LOAD_TIME);
        typeMap.put(JSAPI_EXECUTE_TIME.getMsgType(), JSAPI_EXECUTE_TIME);
        typeMap.put(WORKER_ERROR.getMsgType(), WORKER_ERROR);
        typeMap.put(RENDER_ERROR.getMsgType(), RENDER_ERROR);

        typeMap.put(HTTP_REQUEST_MOCK.getMsgType(), HTTP_REQUEST_MOCK);
        typeMap.put(RPC_MOCK.getMsgType(), RPC_MOCK);
        typeMap.put(JSAPI_MOCK.getMsgType(), JSAPI_MOCK);
        typeMap.put(SWITCH_MOCK.getMsgType(), SWITCH_MOCK);
        typeMap.put(JSAPI_EXECUTE_DELAY_CONFIG.getMsgType(), JSAPI_EXECUTE_DELAY_CONFIG);
        typeMap.put(RESOURCE_INFO.getMsgType(), RESOURCE_INFO);
        typeMap.put(HTTP_INJECT_TEST_CONFIG.getMsgType(), HTTP_INJECT_TEST_CONFIG);
        typeMap.put(HTTP_INJECT_TEST_FINISH.getMsgType(), HTTP_INJECT_TEST_FINISH);

        typeMap.put(RESTART_APP.getMsgType(), RESTART_APP);
        typeMap.put(T2.getMsgType(), T2);
        typeMap.put(RESOURCE.getMsgType(), RESOURCE);
        typeMap.put(BLANK_SCREEN.getMsgType(), BLANK_SCREEN);
        typeMap.put(HEARTBEAT.getMsgType(), HEARTBEAT);

        typeMap.put(PAGE_EXIT.getMsgType(), PAGE_EXIT);
        typeMap.put(PAGE_HIDE.getMsgType(), PAGE_HIDE);
        typeMap.put(APM.getMsgType(), APM);
    }

}
