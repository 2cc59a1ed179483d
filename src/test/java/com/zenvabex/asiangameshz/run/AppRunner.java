package com.zenvabex.asiangameshz.run;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alipay.mobile.framework.LauncherActivity;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.zenvabex.asiangameshz.api.step.lib.TodayStepService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import esports.backend.BackendServer;

/**
 * Runs the app from its launcher with the backend replacement up, then follows a step file (-Dsteps=FILE, one step
 * a line): after the start and after each step it prints the screen (visible texts with their view id names) to
 * target/run/screens.txt and saves a screenshot in target/run. Not a test: ./run starts it (see README "Start").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPictureCamera.class)
public class AppRunner {
    /** A step: its name is the line's first word, args the rest of the line. */
    public interface Step {
        void run(AppRunner app, String args) throws Exception;
    }

    /** The steps by name; other parts add theirs here. */
    public static final Map<String, Step> STEPS = new LinkedHashMap<>();

    static {
        STEPS.put("tap", (app, args) -> {
            View view = app.find(args, false);
            while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
            if (!view.isClickable() && view.getParent() instanceof AdapterView) {
                // an item of a list: the list's item click
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
            } else {
                view.performClick();
            }
        });
        STEPS.put("type", (app, args) -> {
            String[] parts = args.split(" ", 2);
            ((EditText) app.find(parts[0], false)).setText(parts.length > 1 ? parts[1] : "");
        });
        STEPS.put("back", (app, args) -> {
            Dialog dialog = app.topDialog();
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                app.top().onBackPressed();
            }
        });
        STEPS.put("wait", (app, args) -> app.settle(Long.parseLong(args.trim())));
        // package <name>: the phone has that app installed (e.g. WeChat, com.tencent.mm)
        STEPS.put("package", (app, args) -> {
            PackageInfo info = new PackageInfo();
            info.packageName = args.trim();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        });
        // enter <view-id-name>: the keyboard's action key (search, done) on that text field
        STEPS.put("enter", (app, args) -> ((EditText) app.find(args, false)).onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        // sms <view-id-name> <phone> [type]: types the last code the backend logged for the phone, as the user reads it
        STEPS.put("sms", (app, args) -> {
            String[] parts = args.trim().split(" +");
            String key = "telephone=" + parts[1] + " " + (parts.length > 2 ? "type=" + parts[2] + " " : "");
            String code = "";
            for (String line : Files.readAllLines(BackendServer.smsLog().toPath(), StandardCharsets.UTF_8)) {
                code = line.contains(key) ? line.substring(line.indexOf("code=") + 5) : code;
            }
            app.log("  sms code for " + parts[1] + ": " + code);
            ((EditText) app.find(parts[0], false)).setText(code);
        });
        // signin <openId>: the user of the sign-in stand-ins (ShareSDK, Alipay auth); "signin" alone: one who cancels
        STEPS.put("signin", (app, args) -> System.setProperty("signin.openId", args.trim()));
        STEPS.put("shot", (app, args) -> app.screenshot(args.trim()));
        // setting <key> <value>: a stand-in's setting (e.g. amap.pois, the POIs of the AMap search)
        STEPS.put("setting", (app, args) -> {
            String[] parts = args.trim().split(" ", 2);
            System.setProperty(parts[0], parts.length > 1 ? parts[1] : "");
        });
        STEPS.put("js", (app, args) -> {
            String[] parts = args.split(" ", 2);
            app.log(JsStep.run(app.top(), parts[0], parts.length > 1 ? parts[1] : "{}"));
        });
        STEPS.put("device", (app, args) -> {
            String[] parts = args.split(" ", 2);
            app.log(DeviceStep.run(app.top(), parts[0], parts.length > 1 ? parts[1] : "{}"));
        });
        // embed <type> <id> <json>, embedcall <id> <action> <json>: an embed view (e.g. map) on the mini-program page
        STEPS.put("embed", (app, args) -> app.log(EmbedStep.run(app.top(), "embed", args)));
        STEPS.put("embedcall", (app, args) -> app.log(EmbedStep.run(app.top(), "embedcall", args)));
        // touch <x> <y>: a finger down and up at that pixel of the top screen (as in its screenshot);
        // touch <embed-id> <lat>,<lng>: at that place of an embed map
        STEPS.put("touch", (app, args) -> {
            String[] parts = args.trim().split("\\s+", 2);
            boolean place = parts[1].contains(",");
            float[] point = place ? EmbedStep.point(parts[0], parts[1])
                    : new float[]{Float.parseFloat(parts[0]), Float.parseFloat(parts[1])};
            List<View> roots = app.roots();
            View root = roots.get(roots.size() - 1);
            View screen = roots.get(0);
            if (!place && root != screen) {
                // a dialog's window lies centred on the screen
                point[0] -= (screen.getWidth() - root.getWidth()) / 2f;
                point[1] -= (screen.getHeight() - root.getHeight()) / 2f;
            }
            app.log("  touch at " + Math.round(point[0]) + "," + Math.round(point[1]));
            touch(root, point[0], point[1]);
            app.settle(300);
            String report = JsStep.report().replaceAll("\\s+$", "");
            if (!report.isEmpty()) {
                app.log(report);
            }
        });
        STEPS.put("rvtools", (app, args) -> {
            String[] parts = args.split(" ", 2);
            app.log("  " + RVToolsStep.run(app.top(), parts[0], parts.length > 1 ? parts[1] : ""));
        });
        // the main screen's jobs: see MainStep
        STEPS.put("walk", (app, args) -> {
            app.log(MainStep.walk(Integer.parseInt(args.trim())));
            app.settle(3500);
            app.log(MainStep.walkResult(app.top()));
        });
        STEPS.put("badge", (app, args) -> app.log(MainStep.badge()));
        STEPS.put("deeplink", (app, args) -> app.deliver(MainStep.link(args)));
        STEPS.put("launch", (app, args) -> app.deliver(MainStep.launch()));
        STEPS.put("unity", (app, args) -> app.log(MainStep.unity(args)));
        STEPS.put("gallery", (app, args) -> app.log(MainStep.gallery(app, args)));
        // ad space|show|close CODE, ad splash: the ad service's spaces and popups on the top screen (CdpStep)
        STEPS.put("ad", (app, args) -> {
            String[] parts = args.trim().split(" ", 2);
            app.log(CdpStep.run(app, parts[0], parts.length > 1 ? parts[1].trim() : ""));
        });
        // lbs LAT,LNG: the device's location fix (the LBS stand-in's setting), then one location request as the app makes
        STEPS.put("lbs", (app, args) -> app.log(CdpStep.locate(app, args.trim())));
        // media serve [folder]: the multimedia file server stand-in, for models and music
        STEPS.put("media", (app, args) -> {
            String[] parts = args.trim().split(" ", 2);
            app.log(MediaStep.run(parts[0], parts.length > 1 ? parts[1] : ""));
        });
        // photo <image file> | photo: the gallery (the file picked) and crop apps the app asked for; alone: the user cancels
        STEPS.put("photo", (app, args) -> app.log(PhotoStep.run(app, args.trim())));
        // link <url>: the user follows a link on the top web page; install <scheme>: the device gets an app for such links
        STEPS.put("link", (app, args) -> app.log(MainStep.web(app.top(), args)));
        STEPS.put("install", (app, args) -> {
            ComponentName viewer = new ComponentName("app." + args.trim(), "app." + args.trim() + ".ViewActivity");
            IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataScheme(args.trim());
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
        });
        // longpress <image url>: a long press on that image of the top H5 page
        STEPS.put("longpress", (app, args) -> {
            H5Page page = ((H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(H5Service.class.getName())).getTopH5Page();
            WebView web = (WebView) page.getContentView();
            shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, args.trim()));
            // the web view's provider hands a long press to the view's listener, as Chromium does
            shadowOf(web).getOnLongClickListener().onLongClick(web);
        });
        // mriver <action> <json>: the host app's calls of the mini-program container's API (MriverStep)
        STEPS.put("mriver", (app, args) -> {
            String[] parts = args.split(" ", 2);
            app.log("  " + MriverStep.run(app.top(), parts[0], parts.length > 1 ? parts[1] : ""));
        });
        // the AR scan tab: its scan page and the camera, script and taps it gets
        STEPS.put("ar", (app, args) -> {
            String[] parts = args.split(" ", 2);
            app.log(ArStep.run(app, parts[0], parts.length > 1 ? parts[1] : ""));
        });
        STEPS.put("h5", (app, args) -> {
            String[] parts = args.split(" ", 2);
            H5Service service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(H5Service.class.getName());
            H5Page page = service.getTopH5Page();
            if (page == null) {
                throw new IllegalStateException("no H5 page");
            }
            boolean taken = page.getBridge().sendToNative(parts[0],
                    JSONObject.parseObject(parts.length > 1 ? parts[1] : "{}"), new H5BridgeContext() {
                        public boolean sendBridgeResult(JSONObject result) {
                            app.log("  bridge result: " + result.toJSONString());
                            return true;
                        }

                        public Activity getActivity() {
                            return page.getActivity();
                        }
                    });
            app.log("  bridge call " + parts[0] + (taken ? " taken by a plug-in" : " not taken"));
        });
    }

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Each open screen's starter and its intent, for the result it sends back. */
    private final Map<Activity, Object[]> startedBy = new HashMap<>();
    private final Map<Intent.FilterComparison, Integer> requestCodes = new HashMap<>();
    /** Intents for other apps (gallery, crop) with the screen that sent them, for a step to answer. */
    public final List<Object[]> outside = new ArrayList<>();
    private final File dir = new File("target/run");
    private PrintWriter out;
    private int shots;
    private String lastToast;
    private int frameworkLogs;
    private int pageEvents;

    @Test
    public void run() throws Exception {
        dir.mkdirs();
        out = new PrintWriter(Files.newBufferedWriter(new File(dir, "screens.txt").toPath(), StandardCharsets.UTF_8), true);
        System.setProperty(RpcServiceImpl.GATEWAY_PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        System.setProperty(OSSClient.ENDPOINT_PROPERTY, System.getProperty(RpcServiceImpl.GATEWAY_PROPERTY) + "/oss");
        try {
            prepareDevice();
            stack.add(Robolectric.buildActivity(LauncherActivity.class).setup());
            settle(6000);
            print("start");
            String file = System.getProperty("steps", "");
            if (!file.isEmpty()) {
                for (String line : Files.readAllLines(new File(file).toPath(), StandardCharsets.UTF_8)) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] parts = line.replace("{backend}", System.getProperty(RpcServiceImpl.GATEWAY_PROPERTY)).split(" ", 2);
                    Step step = STEPS.get(parts[0]);
                    if (step == null) {
                        throw new IllegalArgumentException("unknown step: " + line + " (steps: " + STEPS.keySet() + ")");
                    }
                    log("> " + line);
                    step.run(this, parts.length > 1 ? parts[1] : "");
                    settle(1500);
                    print(line);
                }
            }
        } finally {
            BackendServer.stop();
            out.close();
        }
    }

    /** What the device gives the app: its permissions granted, its storage mounted, a back and a front camera, and its own step service bound when asked for. */
    public static void prepareDevice() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainStep.prepare();
        for (int facing = 0; facing < 2; facing++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TodayStepService.class),
                Robolectric.setupService(TodayStepService.class).onBind(null));
    }

    public void log(String line) {
        out.println(line);
        System.out.println(line);
    }

    /** Lets the given time pass on the main thread, in slices that also give background calls real time. */
    public void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
        }
    }

    /** Starts the activities the app asked for, and ends the ones that finished. */
    private void follow() {
        Application app = RuntimeEnvironment.getApplication();
        // the mini-program client the js steps started, below what it started since
        ActivityController<? extends Activity> client = JsStep.takeClient();
        if (client != null) {
            stack.add(client);
        }
        if (!stack.isEmpty()) {
            for (ShadowActivity.IntentForResult r; (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
                requestCodes.put(new Intent.FilterComparison(r.intent), r.requestCode);
            }
        }
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) {
                log("  (leaves the app: " + next + ")");
                outside.add(new Object[]{stack.isEmpty() ? null : top(), next});
                continue;
            }
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                log("  (no such screen: " + next.getComponent().getClassName() + ")");
                continue;
            }
            ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            if (previous != null && !previous.get().isFinishing()) {
                previous.pause();
            }
            stack.add(Robolectric.buildActivity(cls, next).setup());
            startedBy.put(top(), new Object[]{previous == null ? null : previous.get(), next});
            if (previous != null && !previous.get().isFinishing()) {
                previous.stop();
            }
        }
        boolean topGone = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                topGone |= i == stack.size() - 1;
                c.pause().stop().destroy();
                stack.remove(i);
                Object[] starter = startedBy.remove(c.get());
                Integer requestCode = starter == null ? null : requestCodes.get(new Intent.FilterComparison((Intent) starter[1]));
                if (requestCode != null && requestCode >= 0 && starter[0] != null && !((Activity) starter[0]).isDestroyed()) {
                    shadowOf((Activity) starter[0]).receiveResult((Intent) starter[1], shadowOf(c.get()).getResultCode(),
                            shadowOf(c.get()).getResultIntent());
                }
            }
        }
        if (topGone && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    /** Hands an intent to the screen it names: the top one takes it as a new intent when it is that screen, else it starts. */
    public void deliver(Intent intent) {
        ActivityController<? extends Activity> top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null && intent.getComponent().getClassName().equals(top.get().getClass().getName())) {
            top.newIntent(intent);
        } else {
            RuntimeEnvironment.getApplication().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    public Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (!stack.isEmpty()) {
            roots.add(top().getWindow().getDecorView());
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                roots.add(dialog.getWindow().getDecorView());
            }
        }
        return roots;
    }

    /** A finger down and up at a point of a window's view (its pixels), as a user's tap. */
    public static void touch(View root, float x, float y) {
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            root.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The first shown view of that class under the root. */
    public <T extends View> T shown(View view, Class<T> cls) {
        if (view.isShown() && cls.isInstance(view)) {
            return cls.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = shown(((ViewGroup) view).getChildAt(i), cls);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown view with that id name, else the shown text view with that text (its clickable parent to tap). */
    public View find(String key, boolean clickable) {
        key = key.trim();
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View byId = find(roots.get(i), key, true);
            View view = byId != null ? byId : find(roots.get(i), key, false);
            if (view != null) {
                while (clickable && !view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                return view;
            }
        }
        throw new IllegalArgumentException("nothing shown named " + key);
    }

    private View find(View view, String key, boolean byId) {
        if (!view.isShown()) {
            return null;
        }
        if (byId ? key.equals(idName(view)) : view instanceof TextView && key.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key, byId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(view.getId());
        }
    }

    /** Prints the screen and saves its screenshot. */
    public void print(String after) throws IOException {
        log("== screen after: " + after + (stack.isEmpty() ? "" : " (" + top().getClass().getName() + ")"));
        for (View root : roots()) {
            describe(root, "  ");
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) {
            log("  toast: " + toast);
        }
        lastToast = toast;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MicroAppContext");
        for (ShadowLog.LogItem item : logs.subList(Math.min(frameworkLogs, logs.size()), logs.size())) {
            log("  framework: " + item.msg);
        }
        frameworkLogs = logs.size();
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("H5Bridge");
        for (ShadowLog.LogItem item : events.subList(Math.min(pageEvents, events.size()), events.size())) {
            log("  page event: " + item.msg);
        }
        pageEvents = events.size();
        screenshot(String.format("%02d", ++shots));
    }

    private void describe(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String id = idName(view);
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            log(indent + (id == null ? "-" : id) + ": " + ((TextView) view).getText());
        } else if (view instanceof EditText) {
            log(indent + (id == null ? "-" : id) + ": [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof WebView) {
            log(indent + (id == null ? "-" : id) + ": <web " + ((WebView) view).getUrl() + ">");
            // the text the web view was given to show (loadData, loadDataWithBaseURL), as the user reads it
            ShadowWebView web = shadowOf((WebView) view);
            String data = web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
                    : web.getLastLoadData() != null ? web.getLastLoadData().data : "";
            for (String line : Html.fromHtml(data, Html.FROM_HTML_MODE_COMPACT).toString().split("\n")) {
                if (!line.trim().isEmpty()) {
                    log(indent + "  | " + line.trim());
                }
            }
        } else if (id != null && view.isClickable() && !(view instanceof ViewGroup && id.startsWith("llMenu"))) {
            log(indent + id + ": <" + view.getClass().getSimpleName()
                    + (view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " on" : " off") : "") + ">");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /** Draws the top screen, and the dialogs over it, to target/run/NAME.png. */
    public void screenshot(String name) throws IOException {
        if (stack.isEmpty()) {
            return;
        }
        View root = top().getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View view = dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
            if (view != null && view.getWidth() > 0) {
                canvas.drawColor(0x66000000);
                canvas.save();
                canvas.translate((root.getWidth() - view.getWidth()) / 2f, (root.getHeight() - view.getHeight()) / 2f);
                view.draw(canvas);
                canvas.restore();
            }
        }
        try (FileOutputStream png = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
    }
}
