package com.zenvabex.asiangameshz.run;

import android.app.Activity;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.tools.ide.RVToolsIdeServer;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The run command's step {@code rvtools <action> <json>}: the IDE side of the debug tools (RVTools).
 * <ul>
 * <li>{@code ide}: the IDE server stand-in starts on 127.0.0.1, and the js steps' app is started again
 * (on the next js step) in debug, as scanned with the debug assistant, linked to that server.</li>
 * <li>{@code push {"type","data"}}: the IDE pushes a message (jsapiMock, jsApiExecuteDelayConfig, ...).</li>
 * <li>{@code got {"type"}}: the first message of that type the IDE got from the app.</li>
 * <li>{@code time {"api","json"}}: a js step, timed.</li>
 * </ul>
 */
public final class RVToolsStep {
    private static RVToolsIdeServer sServer;

    private RVToolsStep() {
    }

    public static String run(Activity activity, String action, String json) throws Exception {
        JSONObject args = json == null || json.trim().isEmpty() ? new JSONObject() : JSON.parseObject(json);
        switch (action) {
            case "ide":
                sServer = new RVToolsIdeServer(new JSONObject()).startAndWait();
                RVKernelUtils.setDebug(true);
                RVConfigService config = RVProxy.get(RVConfigService.class);
                config.putConfigCache("rvtools_ide_link_group", "run");
                config.putConfigCache("rvtools_ide_link_group_request_time", String.valueOf(System.currentTimeMillis()));
                JsStep.reset();
                JsStep.START_PARAMS.putString("RVTools_channel", "assistantScan");
                JsStep.START_PARAMS.putString("RVTools_serverUrl", sServer.getUrl());
                return "IDE server on " + sServer.getUrl();
            case "push":
                sServer.push(args.getString("type"), JsStep.APP_ID, args.getJSONObject("data"));
                Thread.sleep(300);
                return "IDE pushed " + args.getString("type");
            case "got":
                return "IDE got " + sServer.awaitMessage(args.getString("type"), 2000);
            case "time":
                long start = System.currentTimeMillis();
                String result = JsStep.run(activity, args.getString("api"), args.getString("json"));
                return "js " + args.getString("api") + " answered in " + (System.currentTimeMillis() - start) + " ms: " + result;
            default:
                throw new IllegalArgumentException("unknown rvtools action: " + action);
        }
    }
}
