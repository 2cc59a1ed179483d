package com.zenvabex.asiangameshz.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.zenvabex.asiangameshz.api.rpc.LoginClient;
import com.zenvabex.asiangameshz.api.rpc.request.EsDoregisterifM1PostReq;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import esports.backend.BackendServer;

/** Drives the account screens as a user does: the program starts them, the test types, taps and follows. */
public final class Screens {

    private Screens() {
    }

    /** Starts the backend replacement on a free port and points the framework's RPC at it. */
    public static void startBackend() throws Exception {
        System.setProperty(RpcServiceImpl.GATEWAY_PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
    }

    public static void stopBackend() {
        BackendServer.stop();
        System.clearProperty(RpcServiceImpl.GATEWAY_PROPERTY);
    }

    /** startApp(appId, {key}) as the program's screens call it, then opens the screen it started. */
    public static Activity startApp(String appId, String key) {
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        return startApp(appId, bundle);
    }

    public static Activity startApp(String appId, Bundle bundle) {
        LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp("", appId, bundle);
        return next();
    }

    /** The backend through the framework's RPC, for what other screens do beforehand. */
    public static LoginClient loginClient() {
        RpcService rpc = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        return rpc.getRpcProxy(LoginClient.class);
    }

    /** An account made on the server beforehand. */
    public static void registered(String phone, String password) {
        EsDoregisterifM1PostReq req = new EsDoregisterifM1PostReq();
        req.telephone = phone;
        req.password = password;
        req.type = "0";
        assertEquals("0", loginClient().esDoregisterifM1Post(req).code);
    }

    /** Waits for the next screen that the program starts and gives its intent. */
    public static Intent nextIntent() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next screen that the program starts and opens it. */
    @SuppressWarnings("unchecked")
    public static Activity next() {
        Intent intent = nextIntent();
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    /** Runs the main looper until the condition holds (the RPC calls run on the task service's threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** The SMS code the backend wrote to its log for this phone and type. */
    public static String smsCode(String phone, String type) throws Exception {
        List<String> log = Files.readAllLines(BackendServer.smsLog().toPath(), StandardCharsets.UTF_8);
        for (int i = log.size() - 1; i >= 0; i--) {
            String line = log.get(i);
            if (line.contains("telephone=" + phone + " type=" + type + " ")) {
                return line.substring(line.indexOf("code=") + 5);
            }
        }
        throw new AssertionError("no code for " + phone);
    }
}
