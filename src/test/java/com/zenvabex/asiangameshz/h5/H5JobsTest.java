/*
 * Runs the H5 app 33330006 the way the program starts it, against a local backend started in
 * `setUp`; that backend serves the RPC gateway, the `/oss` upload endpoint and the test pages
 * under `/files`. Pages are opened with a bundle built from a JSON string, and bridge events go to
 * the top H5 page through `call`, whose answers pile up in `answers`. The camera, poster and crop
 * screens are built one by one from the intents they start, and `returnResult` hands each finished
 * screen's result back by hand. `loggedIn` registers and logs in a user over RPC and stores that
 * user in `UserInfoManager` for the pages that need one.
 */
package com.zenvabex.asiangameshz.h5;

import static com.zenvabex.asiangameshz.ui.login.Screens.loginClient;
import static com.zenvabex.asiangameshz.ui.login.Screens.next;
import static com.zenvabex.asiangameshz.ui.login.Screens.nextIntent;
import static com.zenvabex.asiangameshz.ui.login.Screens.registered;
import static com.zenvabex.asiangameshz.ui.login.Screens.startApp;
import static com.zenvabex.asiangameshz.ui.login.Screens.tap;
import static com.zenvabex.asiangameshz.ui.login.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.google.gson.Gson;
import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.api.base.CustomActivityManager;
import com.zenvabex.asiangameshz.api.config.ProjectConfig;
import com.zenvabex.asiangameshz.api.model.UserBean;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.rpc.H5Client;
import com.zenvabex.asiangameshz.api.rpc.MineClient;
import com.zenvabex.asiangameshz.api.rpc.request.ActivityGetcollactlistM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.ActivityGetcollectionactM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDologinifM1PostReq;
import com.zenvabex.asiangameshz.h5.model.PhotoInfoBean;
import com.zenvabex.asiangameshz.h5.ui.CreatePicTakeActionActivity;
import com.zenvabex.asiangameshz.h5.ui.CustomCameraActionActivity;
import com.zenvabex.asiangameshz.h5.ui.CustomCameraActivity;
import com.zenvabex.asiangameshz.h5.ui.H5Activity;
import com.zenvabex.asiangameshz.h5.ui.QRScanActivity;
import com.zenvabex.asiangameshz.h5.ui.WebViewActivity;
import com.zenvabex.asiangameshz.run.AppRunner;
import com.zenvabex.asiangameshz.run.ShadowPictureCamera;
import com.zenvabex.asiangameshz.ui.activity.MainActivity;
import com.zenvabex.asiangameshz.ui.login.LoginActivity;
import com.zenvabex.asiangameshz.ui.login.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import esports.backend.BackendServer;

/** The H5 screens (app 33330006) as the program starts them, with the bridge calls a page makes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowPictureCamera.class)
public class H5JobsTest {
    /**
     * Its bytes are compared with what saving `gateway/files/placeholder.png` writes, so this file
     * and the one the backend serves must be identical.
     */
    private static final File PICTURE = new File("stubs/esports/backend/files/placeholder.png");
    /**
     * Photo info for the poster flows, sent to `takePic` and `albumPic` and parsed into
     * `PhotoInfoBean.InfoBean` for the camera screens; without it `takePic` starts nothing.
     */
    private static final String INFO = "{\"info\":{\"id\":\"1\",\"androidPicUrl\":\"\",\"androidBPicUrl\":\"\",\"backColor\":\"0667F4\","
            + "\"ctext\":\"我为亚运加油\",\"ctextColor\":\"FFFFFF\",\"etext\":\"Cheer\",\"etextColor\":\"FFFFFF\"}}";
    /**
     * Answers from bridge calls in arrival order; tests wait until the list is not empty and read
     * the first entry.
     */
    private final List<JSONObject> answers = new ArrayList<>();
    /**
     * The backend address read from the gateway property; test pages, saved images and the OSS
     * endpoint all hang off it.
     */
    private String gateway;

    @Before
    public void setUp() throws Exception {
        // Screens held by `CustomActivityManager` from a previous test are cleared first.
        CustomActivityManager.getInstance().popAllActivity();
        Screens.startBackend();
        // This is read after `Screens.startBackend`, which the test relies on to have set the
        // gateway property.
        gateway = System.getProperty(RpcServiceImpl.GATEWAY_PROPERTY);
        System.setProperty(OSSClient.ENDPOINT_PROPERTY, gateway + "/oss");
        AppRunner.prepareDevice();
        // The image directory has to exist, because `list()` and `listFiles()` return null for a
        // missing directory and the file counts and `savedCopyOf` would then throw.
        new File(ProjectConfig.DIR_IMG).mkdirs();
    }

    @After
    public void tearDown() {
        Screens.stopBackend();
        System.clearProperty(OSSClient.ENDPOINT_PROPERTY);
        // "signin.openId" is set during the share step, so it is cleared here too.
        System.clearProperty("signin.openId");
    }

    private static Bundle bundle(String json) {
        Bundle bundle = new Bundle();
        // Booleans stay booleans and every other value becomes its string form. For example,
        // {"actId":"1","canShare":true,"n":3} gives string "1", boolean true and string "3".
        JSONObject.parseObject(json).forEach((k, v) -> {
            if (v instanceof Boolean) {
                bundle.putBoolean(k, (Boolean) v);
            } else {
                bundle.putString(k, String.valueOf(v));
            }
        });
        return bundle;
    }

    private static H5Activity open(String json) {
        // The cast fits only when these extras start an `H5Activity`; with "ali" set, the WebView
        // test casts to `WebViewActivity` instead.
        return (H5Activity) startApp("33330006", bundle(json));
    }

    private static H5Page page() {
        // Bridge calls go to the top page, so after a second `open` they reach the newer page.
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .<H5Service>findServiceByInterface(H5Service.class.getName()).getTopH5Page();
    }

    /** AlipayJSBridge.call from the top page; its answers are collected. */
    private boolean call(String event, String json) {
        H5Page page = page();
        // The answer context records each result in `answers` and reports the activity of the page
        // captured here.
        return page.getBridge().sendToNative(event, JSONObject.parseObject(json), new H5BridgeContext() {
            public boolean sendBridgeResult(JSONObject result) {
                return answers.add(result);
            }

            public Activity getActivity() {
                return page.getActivity();
            }
        });
    }

    private String loggedIn(String phone) {
        // The user is registered with the same password the login request then sends.
        registered(phone, "secret");
        EsDologinifM1PostReq req = new EsDologinifM1PostReq();
        req.telephone = phone;
        req.password = "secret";
        req.type = "0";
        // The login `data` is a `UserBean` in JSON; storing it as the current user is what makes
        // pages see a logged-in user, and its es_user id is returned.
        UserBean user = new Gson().fromJson(loginClient().esDologinifM1Post(req).data, UserBean.class);
        UserInfoManager.getInstance().setNowUser(RuntimeEnvironment.getApplication(), user);
        return user.getEs_user().getId();
    }

    private static TextView title(Activity screen) {
        return screen.findViewById(R.id.tv_title);
    }

    /** The screen finishes with its result, which the screen that started it for a result receives. */
    private static void returnResult(Activity from, Activity to, Intent started) {
        // Screens built separately by Robolectric do not pass results to each other, so once
        // `from` finishes, its code and intent are delivered to `to` as the answer to `started`.
        waitFor(from::isFinishing);
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    private static boolean savedCopyOf(File picture) throws Exception {
        // Any file in the image directory whose bytes equal the picture counts as the saved copy.
        for (File file : new File(ProjectConfig.DIR_IMG).listFiles()) {
            if (Arrays.equals(Files.readAllBytes(file.toPath()), Files.readAllBytes(picture.toPath()))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void appIdsAndUrlsOpenTheirPagesAndTheTitleShows() {
        // Only an appId is given; "hiddenNavigation" goes in as a boolean extra.
        H5Activity messages = open("{\"appId\":\"20193051\",\"hiddenNavigation\":true}");
        WebView web = (WebView) page().getContentView();
        assertEquals("https://www.h5portal.example/h5/pages/messageCenter/index.html#/", web.getUrl());
        // After `h5PageFinished`, the screen's title shows the web view's title.
        call("h5PageFinished", "{}");
        assertEquals(web.getTitle(), title(messages).getText().toString());

        open("{\"appId\":\"20190301\",\"url\":\"/index.html#/orderConfirm\"}");
        // For this appId, the given url is appended to the app's `www` base address.
        assertEquals("https://20190301.h5app.example/www/index.html#/orderConfirm", ((WebView) page().getContentView()).getUrl());
    }

    @Test
    public void detailPageCollectsSharesAndOpensTheSignUpPage() {
        String userId = loggedIn("13900000021");
        RpcService rpc = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        ActivityGetcollectionactM1PostReq collect = new ActivityGetcollectionactM1PostReq();
        collect.userId = userId;
        collect.actId = "1";
        // Activity 1 is collected before the page opens, so the detail page starts with its
        // collect icon selected.
        rpc.getRpcProxy(H5Client.class).activityGetcollectionactM1Post(collect);
        ActivityGetcollactlistM1PostReq list = new ActivityGetcollactlistM1PostReq();
        list.userId = userId;
        MineClient mine = rpc.getRpcProxy(MineClient.class);

        H5Activity detail = open("{\"actId\":\"1\",\"canShare\":true,\"canCollection\":true,\"url\":\"" + gateway + "/files/page.html\"}");
        // The title comes from the backend, so the test waits for it and for the selected collect
        // icon together.
        waitFor(() -> "城市健步行".contentEquals(title(detail).getText()) && detail.findViewById(R.id.iv_collect).isSelected());
        tap(detail, R.id.iv_collect);
        waitFor(() -> !detail.findViewById(R.id.iv_collect).isSelected());
        // After the first tap the collection list no longer names the activity.
        assertFalse(mine.activityGetcollactlistM1Post(list).data.contains("城市健步行"));
        tap(detail, R.id.iv_collect);
        waitFor(() -> detail.findViewById(R.id.iv_collect).isSelected());
        assertTrue(mine.activityGetcollactlistM1Post(list).data.contains("\"name\":\"城市健步行\""));

        // The share step runs with this property set; `tearDown` clears it.
        System.setProperty("signin.openId", "wx-21");
        tap(detail, R.id.iv_share);
        // The WeChat entry of the share dialog is chosen, and the test then waits for the success
        // toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_wechat).performClick();
        waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));

        waitFor(() -> detail.findViewById(R.id.tv_activity_sign).isShown());
        tap(detail, R.id.tv_activity_sign);
        Intent signUp = shadowOf(detail).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), signUp.getComponent().getClassName());
        assertEquals("20190301", signUp.getStringExtra("appId"));
        // Sign-up opens another `H5Activity` for app 20190301 with "noSign" set to true.
        assertTrue(signUp.getBooleanExtra("noSign", false));
    }

    @Test
    public void longPressOnAnImageSavesIt() throws Exception {
        open("{\"url\":\"" + gateway + "/files/page.html\"}");
        WebView web = (WebView) page().getContentView();
        // The fake hit result tells the long-click handler that an image at the placeholder URL
        // was pressed.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, gateway + "/files/placeholder.png"));
        shadowOf(web).getOnLongClickListener().onLongClick(web);
        // Counting before the choice is made lets the test see exactly one new file afterwards.
        int before = new File(ProjectConfig.DIR_IMG).list().length;
        // The first item of the dialog is the save choice, as the toast that follows confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(() -> "已保存图片到本地".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, new File(ProjectConfig.DIR_IMG).list().length);
        assertTrue(savedCopyOf(PICTURE));
    }

    @Test
    public void bridgeEventsUploadSaveAndQuit() throws Exception {
        H5Activity page = open("{\"url\":\"" + gateway + "/files/page.html\"}");
        byte[] png = Files.readAllBytes(PICTURE.toPath());
        // The picture goes in as a base64 data URL; the answer's `imgUrl` has to serve the same
        // bytes.
        call("esportsUploadImg", "{\"imgData\":\"data:image/png;base64," + Base64.getEncoder().encodeToString(png) + "\"}");
        waitFor(() -> !answers.isEmpty());
        try (InputStream served = new URL(answers.get(0).getString("imgUrl")).openStream()) {
            assertArrayEquals(png, served.readAllBytes());
        }

        int before = new File(ProjectConfig.DIR_IMG).list().length;
        call("saveImg", "{\"imgUrl\":\"" + gateway + "/files/placeholder.png\"}");
        waitFor(() -> "已保存图片到本地".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, new File(ProjectConfig.DIR_IMG).list().length);
        assertTrue(savedCopyOf(PICTURE));

        call("esportsQuit", "{}");
        // `esportsQuit` finishes the page's screen.
        assertTrue(page.isFinishing());
    }

    @Test
    public void bridgeEventsOpenTheMapChooserTheScanAndTheLoginThatAnswersThePage() {
        H5Activity page = open("{\"url\":\"" + gateway + "/files/page.html\"}");
        call("esportsOpenMap", "{\"lat\":\"30.25\",\"lng\":\"120.16\",\"address\":\"西湖\"}");
        ArrayList<View> amap = new ArrayList<>();
        // The navigation entry is found by its text inside the dialog's decor view.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(amap, "使用高德地图导航", View.FIND_VIEWS_WITH_TEXT);
        amap.get(0).performClick();
        // With no such map app installed, choosing it only shows a toast.
        assertEquals("您尚未安装高德地图", ShadowToast.getTextOfLatestToast());
        call("esportsOpenScan", "{}");
        assertEquals(QRScanActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        call("esportsLogin", "{}");
        // `esportsLogin` opens the login screen.
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        String userId = loggedIn("13900000022");
        // This broadcast tells the page that login succeeded; the page then runs
        // `esportsLoginCallback` with the stored user's id.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.zenvabex.asiangameshz.home").putExtra("type", "LoginSuccess"));
        WebView web = (WebView) page().getContentView();
        waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("esportsLoginCallback"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"userId\":\"" + userId + "\""));
    }

    @Test
    public void takenPictureIsMadeIntoThePosterUploadedAndItsUrlAnswered() throws Exception {
        loggedIn("13900000023");
        H5Activity page = open("{\"url\":\"" + gateway + "/files/page.html\"}");
        call("takePic", "{}");
        // Without photo info, `takePic` starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        call("takePic", INFO);
        Intent cameraIntent = nextIntent();
        CustomCameraActivity camera = (CustomCameraActivity) Robolectric.buildActivity(CustomCameraActivity.class, cameraIntent).setup().get();
        tap(camera, R.id.iv_take);
        waitFor(() -> camera.findViewById(R.id.ll_has_pic).isShown());
        tap(camera, R.id.iv_complete);
        Intent posterIntent = nextIntent();
        // `posterIntentClass` builds whichever screen the camera started.
        Activity poster = Robolectric.buildActivity(posterIntentClass(posterIntent), posterIntent).setup().get();
        tap(poster, R.id.tv_right);
        returnResult(poster, camera, posterIntent);
        // Results are handed back in order, poster to camera and then camera to page; only then
        // does the page upload the poster and answer with its URL.
        returnResult(camera, page, cameraIntent);
        waitFor(() -> !answers.isEmpty());
        String url = answers.get(0).getString("url");
        // The poster is stored under this OSS path of the local backend.
        assertTrue(url, url.startsWith(gateway + "/oss/e-sports/activity-user/cheerforasiangames/"));
        try (InputStream served = new URL(url).openStream()) {
            assertTrue(served.readAllBytes().length > 0);
        }
    }

    @Test
    public void cameraOpensAgainAfterAFailedSaveAndShowsEachNewPhoto() {
        PhotoInfoBean.InfoBean info = new Gson().fromJson(JSONObject.parseObject(INFO).getString("info"), PhotoInfoBean.InfoBean.class);
        // The camera screen gets the parsed info as its "data" extra, as the picture flows pass
        // it.
        Intent cameraIntent = new Intent(RuntimeEnvironment.getApplication(), CustomCameraActivity.class).putExtra("data", info);
        CustomCameraActivity camera = Robolectric.buildActivity(CustomCameraActivity.class, cameraIntent).setup().get();
        File images = new File(ProjectConfig.DIR_IMG);
        File away = new File(images.getPath() + "-away");
        // With the image directory renamed away, the first save cannot write its file.
        assertTrue(images.renameTo(away));
        tap(camera, R.id.iv_take);
        // The test waits for the dialog to close after the failed save, before the directory is
        // put back.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(away.renameTo(images));
        tap(camera, R.id.iv_take);
        waitFor(() -> camera.findViewById(R.id.ll_has_pic).isShown());
        // Going back to the camera and taking a new picture has to show the new photo's preview
        // again.
        tap(camera, R.id.iv_return_camera);
        tap(camera, R.id.iv_take);
        waitFor(() -> camera.findViewById(R.id.ll_has_pic).isShown());
        assertTrue(camera.findViewById(R.id.iv_down_photo).isShown());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> posterIntentClass(Intent intent) throws ClassNotFoundException {
        // The unchecked cast assumes the component names an `Activity`; a missing class throws
        // `ClassNotFoundException`.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void webViewActivityShowsTheUrlOpensOtherAppsLinksAndGoesBackToMain() {
        ComponentName alipay = new ComponentName("app.alipays", "app.alipays.ViewActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipays");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(alipay);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(alipay, filter);

        // With "ali" set, the same app id starts a `WebViewActivity`, which loads the given URL
        // unchanged.
        WebViewActivity pay = (WebViewActivity) startApp("33330006", bundle("{\"ali\":true,\"backToMain\":true,\"url\":\"" + gateway + "/files/page.html?pay=2\"}"));
        WebView web = pay.findViewById(R.id.webview);
        assertEquals(gateway + "/files/page.html?pay=2", web.getUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startapp"));
        // The alipays link is taken over and launched as a view intent with that scheme.
        assertEquals("alipays", shadowOf(pay).getNextStartedActivity().getData().getScheme());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://pay"));
        // The weixin link is also taken over, but no screen starts, since no app for it is
        // registered here.
        assertNull(shadowOf(pay).getNextStartedActivity());

        pay.onBackPressed();
        // With "backToMain" set, back opens the main screen and finishes this one.
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(pay.isFinishing());
    }

    @Test
    public void pickedPictureIsCroppedMadeIntoThePosterAndUploaded() throws Exception {
        loggedIn("13900000024");
        H5Activity page = open("{\"url\":\"" + gateway + "/files/page.html\"}");
        call("albumPic", INFO);
        Intent pick = shadowOf(page).getNextStartedActivity();
        // `albumPic` opens the system picker with `ACTION_PICK`.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(PICTURE)));
        Intent crop = shadowOf(page).getNextStartedActivity();
        // The crop request asks for an aspect of 3 on the x axis.
        assertEquals(3, crop.getIntExtra("aspectX", 0));
        // No cropper runs here, so the test writes the picture to the URI the crop intent names as
        // `EXTRA_OUTPUT`.
        Files.copy(PICTURE.toPath(), new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Intent posterIntent = nextIntent();
        Activity poster = Robolectric.buildActivity(posterIntentClass(posterIntent), posterIntent).setup().get();
        tap(poster, R.id.tv_right);
        returnResult(poster, page, posterIntent);
        waitFor(() -> !answers.isEmpty());
        assertTrue(answers.get(0).getString("url").startsWith(gateway + "/oss/e-sports/activity-user/cheerforasiangames/"));
    }

    @Test
    public void nestedPageWithQuitNumClosesThatManyPages() {
        H5Activity outer = open("{\"url\":\"" + gateway + "/files/page.html\"}");
        // A result carrying quitNum "3" finishes this page and passes "2" on to the one below it,
        // so each page closes and counts one down.
        shadowOf(outer).callOnActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("quitNum", "3"));
        assertTrue(outer.isFinishing());
        assertEquals("2", shadowOf(outer).getResultIntent().getStringExtra("quitNum"));
    }

    @Test
    public void newsAndWelfareDetailsLoadTheirTitles() {
        H5Activity news = open("{\"inforId\":\"1\",\"url\":\"" + gateway + "/files/page.html\"}");
        // "inforId" opens a news detail whose title is loaded from the backend.
        waitFor(() -> "亚运场馆全面开放".contentEquals(title(news).getText()));
        // "welId" opens a welfare detail in the same way.
        H5Activity welfare = open("{\"welId\":\"1\",\"url\":\"" + gateway + "/files/page.html\"}");
        waitFor(() -> "为山区孩子捐步".contentEquals(title(welfare).getText()));
    }

    @Test
    public void actionCameraMakesItsPictureWithTheFrameAndReturnsTheFile() throws Exception {
        PhotoInfoBean.InfoBean info = new Gson().fromJson(JSONObject.parseObject(INFO).getString("info"), PhotoInfoBean.InfoBean.class);
        Intent cameraIntent = new Intent(RuntimeEnvironment.getApplication(), CustomCameraActionActivity.class).putExtra("data", info);
        CustomCameraActionActivity camera = Robolectric.buildActivity(CustomCameraActionActivity.class, cameraIntent).setup().get();
        tap(camera, R.id.iv_take);
        waitFor(() -> camera.findViewById(R.id.ll_has_pic).isShown());
        tap(camera, R.id.iv_complete);
        Intent posterIntent = nextIntent();
        // The action camera opens `CreatePicTakeActionActivity` as its poster screen.
        assertEquals(CreatePicTakeActionActivity.class.getName(), posterIntent.getComponent().getClassName());
        Activity poster = Robolectric.buildActivity(CreatePicTakeActionActivity.class, posterIntent).setup().get();
        tap(poster, R.id.tv_right);
        returnResult(poster, camera, posterIntent);
        assertTrue(camera.isFinishing());
        // The camera finishes with the poster file's path under "filename", and that file must not
        // be empty.
        assertTrue(new File(shadowOf(camera).getResultIntent().getStringExtra("filename")).length() > 0);
    }
}
