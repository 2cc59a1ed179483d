package com.zenvabex.asiangameshz.run;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKContext;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The run command's steps {@code embed <type> <id> <json>} and {@code embedcall <id> <action> <json>}:
 * the page's part of an embed view (a native view in a mini-program page, such as {@code <map>}). The
 * first has the host make the view registered for the type on the steps' page, lays it over the page
 * (full width, half the height) and sends it the element's render data; the second sends the view a
 * message (a map-context call). Both give the answers and the events sent to the page meanwhile.
 */
public final class EmbedStep {
    private static final long SETTLE_MS = 300;
    private static final Map<String, BaseEmbedView> sViews = new HashMap<>();
    private static String sMade = "";
    private static final Map<String, View> sContents = new HashMap<>();

    private EmbedStep() {
    }

    public static String run(Activity activity, String step, String args) {
        String[] parts = args.trim().split(" ", 3);
        if ("embed".equals(step)) {
            return embed(activity, parts[0], parts[1], parts.length > 2 ? parts[2] : "{}");
        }
        return call(parts[0], parts[1], parts.length > 2 ? parts[2] : "{}");
    }

    /** Makes, shows and renders an embed view; gives the answers and page events as lines. */
    public static String embed(Activity activity, String type, String id, String json) {
        BaseEmbedView view = sViews.containsKey(id) ? sViews.get(id) : create(activity, type, id);
        if (view == null) {
            return "  no embed view registered for " + type;
        }
        render(id, json);
        String made = sMade;
        sMade = "";
        return made + report();
    }

    /** The host's part before the first render: make, create, get the view and lay it over the page. */
    public static BaseEmbedView create(Activity activity, String type, String id) {
        // the run's mini-program is a debug build (its map shows the debug tools), its map preloaded
        JsStep.START_PARAMS.putString("appStatus", "DEBUG");
        RVConfigService config = RVProxy.get(RVConfigService.class);
        config.putConfigCache("ta_map_preload_mode", "1");
        config.putConfigCache("ta_map_preload", "[\"" + JsStep.APP_ID + "\"]");
        // setting ta_map_web_sdk_fallback 1: its map falls back to the web map
        config.putConfigCache("ta_map_web_sdk_fallback", "{\"" + JsStep.APP_ID + "\":" + System.getProperty("ta_map_web_sdk_fallback", "0") + "}");
        PageNode page = JsStep.page(activity);
        BaseEmbedView view = page.createEmbedView(type, id);
        if (view == null) {
            return null;
        }
        sViews.put(id, view);
        view.onCreate(new HashMap<String, String>());
        ViewGroup parent = (ViewGroup) page.getRender().getView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int width = parent.getWidth() > 0 ? parent.getWidth() : metrics.widthPixels;
        int height = (parent.getHeight() > 0 ? parent.getHeight() : metrics.heightPixels) / 2;
        View content = view.getView(width, height, id, type, new HashMap<String, String>());
        if (content != null && content.getParent() == null) {
            parent.addView(content, new FrameLayout.LayoutParams(width, height));
        }
        sMade = mapSdk(content);
        sContents.put(id, content);
        view.onAttachedToWebView();
        view.onWebViewResume();
        JsStep.settle(SETTLE_MS);
        ArStep.giveSurfaces(content);
        return view;
    }

    /** Sends the element's render data to the view. */
    public static JsStep.Result render(String id, String json) {
        BaseEmbedView view = sViews.get(id);
        JsStep.Result result = new JsStep.Result();
        JsStep.track("render " + id, result);
        view.onReceivedRender(JSON.parseObject(json), callback(result));
        JsStep.settle(SETTLE_MS);
        return result;
    }

    /** Sends the view a message; gives the answers and page events as lines. */
    public static String call(String id, String action, String json) {
        send(id, action, json);
        return report();
    }

    public static JsStep.Result send(String id, String action, String json) {
        BaseEmbedView view = sViews.get(id);
        if (view == null) {
            throw new IllegalStateException("no embed view " + id);
        }
        JsStep.Result result = new JsStep.Result();
        JsStep.track(action + " " + id, result);
        view.onReceivedMessage(action, JSON.parseObject(json), callback(result));
        JsStep.settle(SETTLE_MS);
        return result;
    }

    /** The window point (pixels) of a place "lat,lng" on an embed map: its mapToScreen answer (dp) from the view's corner. */
    public static float[] point(String id, String latLng) {
        String[] place = latLng.split(",");
        JSONObject screen = send(id, "mapToScreen", "{\"latitude\":" + place[0] + ",\"longitude\":" + place[1] + "}").answer();
        View content = sContents.get(id);
        int[] corner = new int[2];
        content.getLocationInWindow(corner);
        float density = content.getResources().getDisplayMetrics().density;
        return new float[]{corner[0] + screen.getFloatValue("x") * density, corner[1] + screen.getFloatValue("y") * density};
    }

    public static BaseEmbedView view(String id) {
        return sViews.get(id);
    }

    /** Destroys the views (the page closes) and drops the run host's settings for its mini-program. */
    public static void reset() {
        for (BaseEmbedView view : sViews.values()) {
            view.onDestroy();
        }
        sViews.clear();
        sContents.clear();
        JsStep.START_PARAMS.remove("appStatus");
        RVConfigService config = RVProxy.get(RVConfigService.class);
        config.putConfigCache("ta_map_preload_mode", null);
        config.putConfigCache("ta_map_preload", null);
        config.putConfigCache("ta_map_web_sdk_fallback", null);
        sMade = "";
    }

    /** The map SDK of the first map view in a view tree, as a line ("" for none). */
    private static String mapSdk(View view) {
        if (view instanceof MapSDKContext) {
            return "  map sdk: " + ((MapSDKContext) view).getMapSDK() + "\n";
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String line = mapSdk(((ViewGroup) view).getChildAt(i));
            if (!line.isEmpty()) {
                return line;
            }
        }
        return "";
    }

    private static String report() {
        return JsStep.report().replaceAll("\\s+$", "");
    }

    private static BridgeCallback callback(final JsStep.Result result) {
        return new BridgeCallback() {
            @Override
            public void sendJSONResponse(JSONObject response) {
                synchronized (result.answers) {
                    result.answers.add(response);
                }
            }

            @Override
            public void sendJSONResponse(JSONObject response, boolean keepCallback) {
                sendJSONResponse(response);
            }

            @Override
            public void sendBridgeResponse(BridgeResponse response) {
                sendJSONResponse(response.get());
            }
        };
    }
}
