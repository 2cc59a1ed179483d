package com.zenvabex.asiangameshz.run;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToNativeCallback;
import com.alibaba.ariver.engine.common.bridge.DefaultApiContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.mpaas.mriver.api.app.MriverApp;
import com.mpaas.mriver.api.integration.Mriver;
import com.mpaas.mriver.integration.MriverActivityBase;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The run command's step {@code js <api> <json>}: the host's part of a JS API call. On a mini-program
 * App and Page of the container stand-in it calls the JS API registered under that name with the
 * JSON (an {@code {"ArrayBuffer": [...]}} value becomes bytes), and gives the answers and the events
 * sent to the page meanwhile.
 */
public final class JsStep {
    public static final String APP_ID = "2026000000000001";
    public static final String START_URL = "https://" + APP_ID + ".mini.example/index.html#pages/index/index";
    private static final long WAIT_MS = 2000;

    /** The start params of the steps' app (the rvtools step asks for the debug tools there). */
    public static final Bundle START_PARAMS = new Bundle();
    private static AppNode sApp;
    private static ActivityController<? extends Activity> sClient;
    private static ActivityController<? extends Activity> sAdopt;
    private static PageNode sPage;
    private static Activity sActivity;
    private static final List<Result> sCalls = new ArrayList<>();
    private static int sEventsReported;

    private JsStep() {
    }

    /** The answers of one call and the events the page got while it ran. */
    public static final class Result {
        public final List<JSONObject> answers = new ArrayList<>();
        public final List<JSONObject> events = new ArrayList<>();
        private String api;
        private int reported;

        public JSONObject answer() {
            synchronized (answers) {
                return answers.isEmpty() ? null : answers.get(answers.size() - 1);
            }
        }

        /** Runs the main looper until an answer is there or waitMs passed; gives the last answer. */
        public JSONObject awaitAnswer(long waitMs) {
            long end = System.currentTimeMillis() + waitMs;
            while (true) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (answer() != null || System.currentTimeMillis() >= end) {
                    return answer();
                }
                sleep();
            }
        }

        @Override
        public String toString() {
            return "answer " + JSON.toJSONString(answers) + (events.isEmpty() ? "" : "\nevents " + JSON.toJSONString(events));
        }
    }

    /**
     * The mini-program page the steps run on, opened over the activity on first use: once the
     * program's init service has set the container up, the activity starts the app as a host app
     * does (Mriver.startApp) and the page is the one its client opens; else a bare App of the host.
     */
    public static synchronized PageNode page(Activity activity) {
        if (sApp != null && sApp.getActivePage() != null && sApp.getActivePage() != sPage) {
            // the app opened another page (e.g. back home): the steps run on it
            sPage = (PageNode) sApp.getActivePage();
            sEventsReported = 0;
        }
        if (sPage == null || (sActivity != activity && (sClient == null || sClient.get() != activity))) {
            App started = appIn(activity);
            if (started != null) {
                // a client the app started itself (e.g. a restart): its page
                sActivity = activity;
                sApp = (AppNode) started;
                sPage = (PageNode) started.getActivePage();
                sEventsReported = 0;
                return sPage;
            }
            closeApp();
            sActivity = activity;
            sEventsReported = 0;
            if (awaitMriverInit()) {
                startMiniProgram(activity);
            } else {
                sApp = new AppNode(APP_ID, START_URL, START_PARAMS, activity.getApplicationContext(), activity);
                sPage = sApp.pushPage(START_URL);
            }
        }
        return sPage;
    }

    private static boolean awaitMriverInit() {
        long end = System.currentTimeMillis() + 3 * WAIT_MS;
        while (!Mriver.hasInit() && System.currentTimeMillis() < end) {
            sleep();
        }
        return Mriver.hasInit();
    }

    /** The mini-program that runs in this activity (a client of the container), if any. */
    private static App appIn(Activity activity) {
        for (Object node : MriverApp.getAppStack()) {
            App app = (App) node;
            if (app.getAppContext() != null && app.getAppContext().getActivity() == activity && app.getActivePage() != null) {
                return app;
            }
        }
        return null;
    }

    /** Mriver.startApp, then the client activity it asked for; waits until the app's page is open. */
    private static void startMiniProgram(Activity activity) {
        Mriver.startApp(activity, APP_ID, new Bundle(START_PARAMS));
        Intent intent = Shadows.shadowOf(activity.getApplication()).getNextStartedActivity();
        sClient = Robolectric.buildActivity(MriverActivityBase.Main.class, intent).setup();
        sAdopt = sClient;
        long end = System.currentTimeMillis() + 3 * WAIT_MS;
        while (sPage == null && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            App app = appIn(sClient.get());
            if (app != null) {
                sApp = (AppNode) app;
                sPage = (PageNode) app.getActivePage();
            }
            sleep();
        }
        if (sPage == null) {
            throw new IllegalStateException("the mini-program " + APP_ID + " did not open");
        }
    }

    /** The activity the steps' mini-program runs in (its client), else the given host activity. */
    public static synchronized ActivityController<? extends Activity> clientOr(ActivityController<? extends Activity> host) {
        return sClient != null ? sClient : host;
    }

    /** The client activity the last start made, once, for a runner that keeps the activities. */
    public static synchronized ActivityController<? extends Activity> takeClient() {
        ActivityController<? extends Activity> client = sAdopt;
        sAdopt = null;
        return client;
    }

    private static void closeApp() {
        if (sApp != null) {
            sApp.destroy();
        }
        if (sClient != null) {
            sClient.get().finish();
            if (sAdopt == sClient) {
                // no runner keeps it: its end is ours (the app's helper lets go of the app and its render)
                sClient.pause().stop().destroy();
            }
        }
        sClient = null;
        sAdopt = null;
    }

    /** Closes the app of the steps (its extensions are finalized). */
    public static synchronized void reset() {
        closeApp();
        sApp = null;
        sPage = null;
        sActivity = null;
        synchronized (sCalls) {
            sCalls.clear();
        }
        sEventsReported = 0;
    }

    /**
     * Runs the step on the activity's mini-program page; gives what came back (the answers, and
     * the page events since the last step) as lines for the run's log. The run's host turns classic
     * Bluetooth on for its mini-program, on a phone with Bluetooth and NFC.
     */
    public static String run(Activity activity, String api, String json) {
        if (sPage == null) {
            DeviceStep.phone();
            RVConfigService config = RVProxy.get(RVConfigService.class);
            config.putConfigCache("ta_bluetooth_support", config.getConfig("ta_bluetooth_support", APP_ID));
        }
        PageNode page = page(activity);
        // {base}: the address of this machine's servers (the gateway setting)
        json = json.replace("{base}", System.getProperty(RpcServiceImpl.GATEWAY_PROPERTY, "http://127.0.0.1:8686"));
        Result result = call(page, api, json);
        result.api = api;
        settle(200);
        synchronized (sCalls) {
            sCalls.add(result);
        }
        return report().replaceAll("\\s+$", "");
    }

    /** Adds a call made another way (e.g. to an embed view) to those report() gives. */
    public static void track(String api, Result result) {
        result.api = api;
        synchronized (sCalls) {
            sCalls.add(result);
        }
    }

    /** The answers and page events not yet reported, one a line (late answers name their call). */
    public static synchronized String report() {
        StringBuilder sb = new StringBuilder();
        synchronized (sCalls) {
            for (Result call : sCalls) {
                synchronized (call.answers) {
                    for (; call.reported < call.answers.size(); call.reported++) {
                        sb.append("  answer ").append(call.api).append(": ")
                                .append(JSON.toJSONString(call.answers.get(call.reported))).append('\n');
                    }
                }
            }
        }
        if (sPage != null) {
            List<JSONObject> events = sPage.getRenderEvents();
            for (; sEventsReported < events.size(); sEventsReported++) {
                JSONObject event = events.get(sEventsReported);
                sb.append("  event ").append(event.getString("event")).append(": ")
                        .append(JSON.toJSONString(event.get("data"))).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * Calls the JS API on the page as the bridge does; waits (running the main looper) up to
     * two seconds for a first answer, then gives the answers and the new page events.
     */
    public static Result call(PageNode page, String api, String json) {
        return call(page, api, json, WAIT_MS);
    }

    /** As call, waiting up to waitMs for the first answer (later answers still join the result). */
    public static Result call(PageNode page, String api, String json, long waitMs) {
        final Result result = new Result();
        int eventsBefore = page.getRenderEvents().size();
        NativeCallContext context = new NativeCallContext.Builder()
                .name(api)
                .params(json == null || json.trim().isEmpty() ? new JSONObject() : JSON.parseObject(json))
                .node(page)
                .build();
        new DefaultApiContext(page, null).callBridgeApi(context, new SendToNativeCallback() {
            @Override
            public void onCallback(JSONObject response, boolean isFinalCallback) {
                synchronized (result.answers) {
                    result.answers.add(response);
                }
            }
        }, false);
        result.awaitAnswer(waitMs);
        List<JSONObject> events = page.getRenderEvents();
        result.events.addAll(events.subList(eventsBefore, events.size()));
        return result;
    }

    /** Waits (running the main looper) up to two seconds for a page event of this name. */
    public static JSONObject awaitEvent(PageNode page, String event) {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() <= end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (JSONObject record : page.getRenderEvents()) {
                if (event.equals(record.getString("event"))) {
                    return record;
                }
            }
            sleep();
        }
        return null;
    }

    /** Runs the main looper for ms (events from other threads come in meanwhile). */
    public static void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            sleep();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
