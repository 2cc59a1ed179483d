package com.zenvabex.asiangameshz.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.graphics.SurfaceTexture;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.alice.ICallBackToJS;
import com.alipay.android.phone.alice.IJSSupport;
import com.alipay.android.phone.alice.JsContext;
import com.alipay.camera.CameraConfigurationManager;
import com.alipay.camera.base.AntCamera;
import com.alipay.mobile.scan.arplatform.camera.CameraManager;
import com.alipay.mobile.scan.arplatform.download.ARResourceCenter;
import com.alipay.mobile.scan.host.ArScanHostActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The scan page's side of the AR tab: "ar open {launch params}" opens the scan page stand-in (ArScanHostActivity) with
 * them as its "schemeParams"; "ar frame {pattern|code}" is a camera frame (a picture: "left" or "top" half bright,
 * "dark", or a QR code of the text "code"); "ar dat {path, patterns}" writes such frames as an auto-test .dat file;
 * "ar js {fn, params}" is a call of the scene's script to the tab's JS bridge; "ar do <method>" is a tap the tab's
 * view hands it (onTakeScreenShot, onRecordStart, onRecordEnd, onShareClicked...); "ar back" is the back key on the
 * page. Each prints what the tab asked of
 * the page, its state and the RPC and download lines of its log.
 */
public final class ArStep {
    private static int logIndex;

    private ArStep() {
    }

    static String run(AppRunner app, String action, String args) throws Exception {
        JSONObject json = args.trim().startsWith("{") ? JSONObject.parseObject(args) : new JSONObject();
        StringBuilder out = new StringBuilder();
        switch (action) {
            case "open": {
                System.setProperty(ARResourceCenter.SERVER_PROPERTY, System.getProperty("rpc.gateway") + "/arres");
                Bundle scheme = new Bundle();
                for (Map.Entry<String, Object> e : json.entrySet()) {
                    scheme.putString(e.getKey(), String.valueOf(e.getValue()));
                }
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArScanHostActivity.class);
                intent.putExtra("schemeParams", scheme);
                app.deliver(intent);
                break;
            }
            case "frame":
                frame(app, json);
                break;
            case "dat": {
                // frames of the size the camera stand-in gives the tab's camera
                Camera probe = Camera.open(0);
                Camera.Parameters parameters = probe.getParameters();
                new CameraConfigurationManager(app.top(), null, null, null).setDesiredCameraParameters(null, parameters, 0);
                Camera.Size size = parameters.getPreviewSize();
                probe.release();
                JSONArray patterns = json.getJSONArray("patterns");
                try (DataOutputStream dat = new DataOutputStream(new FileOutputStream(json.getString("path")))) {
                    dat.writeInt(size.width);
                    dat.writeInt(size.height);
                    dat.writeInt(patterns.size());
                    dat.writeLong(patterns.size() * 1000L);
                    for (int i = 0; i < patterns.size(); i++) {
                        dat.write(nv21(size.width, size.height, patterns.getString(i), null));
                    }
                }
                out.append("  ").append(patterns.size()).append(" frames of ").append(size.width).append('x').append(size.height)
                        .append(" in ").append(json.getString("path")).append('\n');
                break;
            }
            case "js": {
                final List<String> answers = new ArrayList<>();
                IJSSupport bridge = (IJSSupport) field(tab(app), "renderPresenter");
                bridge.callFromJS(json.getString("fn"), json.containsKey("params") ? json.getJSONObject("params").toJSONString() : "{}",
                        new JsContext(1L, 1L), new ICallBackToJS() {
                            @Override
                            public void onResult(String result, String source, JsContext sender) {
                                answers.add(result + " " + source);
                            }
                        });
                app.settle(3000);
                for (String answer : answers) {
                    out.append("  js answer: ").append(answer).append('\n');
                }
                break;
            }
            case "back":
                app.top().onBackPressed();
                break;
            case "do":
                tab(app).getClass().getMethod(args.trim()).invoke(tab(app));
                break;
            default:
                throw new IllegalArgumentException("ar steps: open, frame, dat, js, back, do");
        }
        display(app, 3000);
        return out + report(app);
    }

    /** The display gives each texture view that waits for one its surface (the scan page's, an embed step's). */
    public static void giveSurfaces(View view) {
        if (view instanceof TextureView) {
            TextureView texture = (TextureView) view;
            if (texture.getSurfaceTexture() == null && texture.getSurfaceTextureListener() != null) {
                SurfaceTexture surface = new SurfaceTexture(0);
                texture.setSurfaceTexture(surface);
                texture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, Math.max(1, texture.getWidth()),
                        Math.max(1, texture.getHeight()));
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            giveSurfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /** The display for the given time: the top screen is drawn about every 33 ms, as a device's display draws it. */
    static void display(AppRunner app, long ms) throws Exception {
        for (long t = 0; t < ms; t += 100) {
            if (app.top() instanceof ArScanHostActivity) {
                View decor = app.top().getWindow().getDecorView();
                giveSurfaces(decor);
                if (decor.getWidth() > 0 && decor.getHeight() > 0) {
                    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
                    for (int i = 0; i < 3; i++) {
                        decor.draw(new Canvas(bitmap));
                    }
                }
            }
            app.settle(100);
        }
    }

    /** The tab of the top scan page. */
    static Object tab(AppRunner app) {
        return ((ArScanHostActivity) app.top()).getTab();
    }

    static Camera arCamera(AppRunner app) throws Exception {
        CameraManager manager = (CameraManager) field(tab(app), "cameraManager");
        AntCamera camera = manager.getCamera();
        if (camera == null) {
            throw new IllegalStateException("the AR camera is not open");
        }
        return camera.getCamera();
    }

    private static void frame(AppRunner app, JSONObject json) throws Exception {
        Camera camera = arCamera(app);
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] data = nv21(size.width, size.height, json.getString("pattern"), json.getString("code"));
        // the scan controller skips every other frame: the camera gives a few
        for (int i = 0; i < 4; i++) {
            shadowOf(camera).invokePreviewCallback(data.clone());
            app.settle(300);
        }
    }

    /** A frame: its luma is the picture, its chroma grey. */
    static byte[] nv21(int width, int height, String pattern, String code) throws Exception {
        byte[] data = new byte[width * height * 3 / 2];
        BitMatrix qr = code == null ? null : new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, height * 3 / 4, height * 3 / 4);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma;
                if (qr != null) {
                    int qx = x - (width - qr.getWidth()) / 2, qy = y - (height - qr.getHeight()) / 2;
                    luma = qx >= 0 && qy >= 0 && qx < qr.getWidth() && qy < qr.getHeight() && qr.get(qx, qy) ? 0 : 255;
                } else if ("left".equals(pattern)) {
                    luma = x < width / 2 ? 230 : 20;
                } else if ("top".equals(pattern)) {
                    luma = y < height / 2 ? 230 : 20;
                } else {
                    luma = 20;
                }
                data[y * width + x] = (byte) luma;
            }
        }
        for (int i = width * height; i < data.length; i++) {
            data[i] = (byte) 128;
        }
        return data;
    }

    static Object field(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // the field is the superclass's
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** What the tab asked of the page, its state, and its RPC, download and render log lines since the last report. */
    static String report(AppRunner app) throws Exception {
        StringBuilder out = new StringBuilder();
        for (String event : ArScanHostActivity.EVENTS) {
            out.append("  page: ").append(event).append('\n');
        }
        ArScanHostActivity.EVENTS.clear();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (int i = logIndex; i < logs.size(); i++) {
            ShadowLog.LogItem item = logs.get(i);
            if (item.tag.contains("httpcaller") || item.tag.equals("ARScan.ARResourceCenter") || item.tag.equals("AdvertisementService")
                    || item.tag.equals("ShareService") || item.tag.equals("SchemeService") || item.tag.equals("ShareTokenService") || item.tag.equals("ARScan.HMCodeEngineHelper") && item.msg.contains("_HMCODE_")
                    || item.tag.equals("Ant3D.Ant3DView") && item.msg.startsWith("scene start")
                    || item.tag.equals("ARScan.A3DRenderPresenter") && item.msg.startsWith("onFirstFrame")
                    || item.type >= Log.ERROR && item.tag.startsWith("ARScan.")) {
                out.append("  log ").append(item.tag).append(": ").append(item.msg)
                        .append(item.throwable == null ? "" : " (" + item.throwable + ")").append('\n');
            }
        }
        logIndex = logs.size();
        Activity top = app.top();
        if (top instanceof ArScanHostActivity) {
            Object tab = tab(app);
            out.append("  tab: state ").append(field(tab, "curState")).append(", mode ").append(field(tab, "mode"));
        } else {
            out.append("  (the scan page is closed)");
        }
        return out.toString();
    }
}
