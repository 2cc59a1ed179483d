package com.zenvabex.asiangameshz.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.mobile.framework.LauncherActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenvabex.asiangameshz.DataProvider;
import com.zenvabex.asiangameshz.api.model.sp.SPUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The run command's steps for the main screen's jobs, played on Robolectric's shadows as the device, Unity or another
 * app would:
 * <ul>
 * <li>{@code walk <steps>}: the phone's step counter sensor counts that many more steps.</li>
 * <li>{@code badge}: the count the home screen app shows on the app's icon.</li>
 * <li>{@code link <uri>}: another app opens the uri (e.g. {@code esports://?url=...}).</li>
 * <li>{@code unity <method> [arg]}: the Unity scene calls DataProvider's method (e.g. {@code getScaneCodeSucceed}).</li>
 * <li>{@code gallery [text]}: the photo step with a picture of a QR code of the text (none: a blank one).</li>
 * <li>{@code web <url>}: the page in the shown web view follows a link to the url (kept in its history).</li>
 * <li>{@code launch}: the user starts the app again from the launcher.</li>
 * </ul>
 */
public final class MainStep {
    /** A home screen app that takes badge counts by the broadcast BADGE_UPDATE. */
    private static final String HOME_APP = "fr.neamar.kiss";
    private static final String BADGE_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";
    private static float stepTotal = -1;

    private MainStep() {
    }

    /** The device's side of the main screen: a step counter sensor (before the step service starts), and a home
     *  screen app that shows the badge counts sent to it by broadcast. */
    public static void prepare() {
        Application app = RuntimeEnvironment.getApplication();
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = HOME_APP;
        home.activityInfo.name = HOME_APP + ".Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        ResolveInfo badges = new ResolveInfo();
        badges.activityInfo = new ActivityInfo();
        badges.activityInfo.packageName = HOME_APP;
        badges.activityInfo.name = HOME_APP + ".BadgeReceiver";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(BADGE_UPDATE), badges);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        if (sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER) == null) {
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        }
        stepTotal = -1;
    }

    /** The count on the app's icon: the last badge broadcast the home screen app got. */
    public static String badge() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (BADGE_UPDATE.equals(sent.get(i).getAction())) {
                return "  launcher badge: " + sent.get(i).getIntExtra("badge_count", 0);
            }
        }
        return "  launcher badge: none";
    }

    /** The sensor reports its total since boot: a first reading, then that total plus the steps. */
    public static String walk(int steps) {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor counter = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (stepTotal < 0) {
            stepTotal = 1000;
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter)
                    .setValues(new float[]{stepTotal}).setTimestamp(System.nanoTime()).build(), counter);
        }
        stepTotal += steps;
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter)
                .setValues(new float[]{stepTotal}).setTimestamp(System.nanoTime()).build(), counter);
        return "  step counter at " + (int) stepTotal;
    }

    public static String walkResult(Activity activity) {
        WebView page = webView(activity.getWindow().getDecorView());
        return "  key_step=" + SPUtil.getInt(activity, "key_step")
                + (page == null ? "" : ", last page event: " + shadowOf(page).getLastEvaluatedJavascript());
    }

    /** The intent of a link to the uri, with the app's screen that takes it. */
    public static Intent link(String uri) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri.trim())).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalArgumentException("no screen of the app takes " + uri);
        }
        return intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
    }

    public static Intent launch() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class);
    }

    /** Calls DataProvider as the Unity scene does: a method by name, with its one text argument or none. */
    public static String unity(String args) throws Exception {
        String[] parts = args.trim().split(" ", 2);
        for (Method method : DataProvider.class.getMethods()) {
            if (method.getName().equals(parts[0])) {
                Object[] arg = method.getParameterCount() == 0 ? new Object[0] : new Object[]{parts.length > 1 ? parts[1] : ""};
                method.invoke(new DataProvider(), arg);
                return "  unity called " + parts[0];
            }
        }
        throw new IllegalArgumentException("DataProvider has no " + parts[0]);
    }

    /** A picture of a QR code of the text (none: a blank one) in target/run, for the photo step to pick. */
    public static File qrPicture(String text) throws WriterException, IOException {
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        if (!text.trim().isEmpty()) {
            BitMatrix code = new QRCodeWriter().encode(text.trim(), BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    picture.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        File file = new File("target/run", "qr-" + System.nanoTime() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream png = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        return file;
    }

    static String gallery(AppRunner app, String text) throws Exception {
        File file = qrPicture(text);
        return "  " + file + (text.trim().isEmpty() ? " (no code)" : " (QR code: " + text.trim() + ")") + "\n" + PhotoStep.run(app, file.getPath());
    }

    /** The page in the shown web view follows a link: its client may take the url, else the view loads it. */
    public static String web(Activity activity, String url) {
        WebView view = webView(activity.getWindow().getDecorView());
        if (view == null) {
            throw new IllegalStateException("no web view shown");
        }
        WebViewClient client = shadowOf(view).getWebViewClient();
        if (client != null && client.shouldOverrideUrlLoading(view, url.trim())) {
            return "  the app took the link " + url.trim();
        }
        // the engine's history, which Robolectric's web view keeps only when told: the page shown, then the link
        if (view.copyBackForwardList().getSize() == 0 && view.getUrl() != null) {
            shadowOf(view).pushEntryToHistory(view.getUrl());
        }
        view.loadUrl(url.trim());
        shadowOf(view).pushEntryToHistory(url.trim());
        shadowOf(view).performSuccessfulPageLoadClientCallbacks();
        return "  the page loads " + url.trim();
    }

    private static WebView webView(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
