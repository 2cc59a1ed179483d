/*
 * Drives the main screen against a local backend that is started before each test and stopped
 * after, with the device prepared once the backend runs. Tests log a user in through the backend's
 * RPC client and build the main screen with the privacy flag set. They then reach it three ways:
 * through bridge events sent to the top H5 page, through MainStep's walk, link and picture
 * helpers, and through clicks on views. Much of the work runs on background calls, so results are
 * awaited with until, and started screens are read in the order they were launched.
 */
package com.zenvabex.asiangameshz.ui.activity;

import static com.zenvabex.asiangameshz.ui.login.Screens.loginClient;
import static com.zenvabex.asiangameshz.ui.login.Screens.registered;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherActivity;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.google.gson.Gson;
import com.zenvabex.asiangameshz.DataProvider;
import com.zenvabex.asiangameshz.R;
import com.zenvabex.asiangameshz.api.model.UserBean;
import com.zenvabex.asiangameshz.h5.ui.H5Activity;
import com.zenvabex.asiangameshz.api.model.UserInfoManager;
import com.zenvabex.asiangameshz.api.model.sp.SPUtil;
import com.zenvabex.asiangameshz.api.rpc.StepClient;
import com.zenvabex.asiangameshz.api.rpc.request.EsDologinifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsDowalkinifM1PostReq;
import com.zenvabex.asiangameshz.api.rpc.request.EsGetwalkcountifM1PostReq;
import com.zenvabex.asiangameshz.mine.ui.activity.EnergyActivity;
import com.zenvabex.asiangameshz.mine.ui.activity.SearchSingleActivity;
import com.zenvabex.asiangameshz.mine.ui.activity.SettingActivity;
import com.zenvabex.asiangameshz.mine.ui.activity.StepCountActivity;
import com.zenvabex.asiangameshz.run.AppRunner;
import com.zenvabex.asiangameshz.run.MainStep;
import com.zenvabex.asiangameshz.ui.login.LoginActivity;
import com.zenvabex.asiangameshz.ui.login.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The main screen's jobs beyond its start: steps, badges, the upgrade check, H5 events, the mine tab, leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {
    /**
     * The application context shared by the login, preference and step helpers below.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Bridge results in the order native code sent them; tests that read an index clear the list
     * first unless no earlier event could have added to it.
     */
    private final List<JSONObject> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Screens.startBackend();
        AppRunner.prepareDevice();
    }

    @After
    public void tearDown() throws Exception {
        Screens.stopBackend();
    }

    /** A user registered on the backend and logged in on this phone. */
    private UserBean loggedIn(String phone) {
        registered(phone, "secret1");
        EsDologinifM1PostReq login = new EsDologinifM1PostReq();
        login.telephone = phone;
        login.password = "secret1";
        login.type = "0";
        // The login answer's data is the user JSON; storing it makes screens built afterwards see
        // a logged-in user.
        UserBean user = new Gson().fromJson(loginClient().esDologinifM1Post(login).data, UserBean.class);
        UserInfoManager.getInstance().setNowUser(app, user);
        return user;
    }

    private MainActivity main() {
        // Every main screen here is built with the privacy flag already stored as true, as the
        // link tests below also do by hand.
        SPUtil.saveboolean(app, "key_privacy", true);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static H5Page h5Page() {
        // Null until the main screen has opened an H5 page, which is why tests wait for it before
        // sending events.
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .<H5Service>findServiceByInterface(H5Service.class.getName()).getTopH5Page();
    }

    private boolean h5(String event, String json) {
        // Sends the event straight to the page's bridge as if the page had called it; each result
        // native code returns is added to results, and the context reports no activity.
        return h5Page().getBridge().sendToNative(event, JSONObject.parseObject(json), new H5BridgeContext() {
            public boolean sendBridgeResult(JSONObject result) {
                return results.add(result);
            }

            public Activity getActivity() {
                return null;
            }
        });
    }

    /** Lets the main looper's clock run, in steps that also give the background calls real time, until the condition holds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Allows at most 300 rounds of 100 ms looper time plus 20 ms real sleep, so the looper
        // clock can move 30 s before the assertion fails with timed out.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The next screen the program started, after the background calls had their time. */
    private static Intent started() throws InterruptedException {
        // Peeking leaves the intent queued while waiting; getting then removes it, so the next
        // call sees the screen started after this one.
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertStarted(Class<? extends Activity> screen, String key, String value) throws InterruptedException {
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (key != null) {
            // String.valueOf lets an extra of any type be compared with its text.
            assertEquals(value, String.valueOf(intent.getExtras().get(key)));
        }
    }

    private static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        // Returns null for a view not yet inflated, so polling conditions can read tabs that are
        // still loading.
        return view == null ? null : view.getText().toString();
    }

    private static StepClient stepClient() {
        // The same RPC proxy the app uses, so tests can read back what the app uploaded to the
        // backend.
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .<RpcService>findServiceByInterface(RpcService.class.getName()).getRpcProxy(StepClient.class);
    }

    private static boolean upgradeDialogShown() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a showing alert whose title is the upgrade text counts, so a dismissed or different
        // dialog does not.
        return dialog != null && dialog.isShowing() && "升级".equals(shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void stepsOfTheSensorAreKeptSentToTheHomePageAndUploaded() throws Exception {
        UserBean user = loggedIn("13800000121");
        main();
        MainStep.walk(1200);
        // Each walk is checked in three places: the stored step count, the event evaluated in the
        // home page's JavaScript, and the day's total read back from the backend.
        until(() -> SPUtil.getInt(app, "key_step") == 1200);
        until(() -> String.valueOf(shadowOf((WebView) h5Page().getContentView()).getLastEvaluatedJavascript())
                .contains("\"esportsStep\",false,false);e.data={\"step\":\"1200\"}"));
        EsGetwalkcountifM1PostReq req = new EsGetwalkcountifM1PostReq();
        req.userId = user.getEs_user().getId();
        until(() -> String.valueOf(stepClient().esGetwalkcountifM1Post(req).data).contains("\"dayWalk\":1200"));
    }

    @Test
    public void theUploadedDistanceIsTheWholeMetresOfTheKilometres() throws Exception {
        EsGetwalkcountifM1PostReq req = new EsGetwalkcountifM1PostReq();
        req.userId = loggedIn("13800000127").getEs_user().getId();
        main();
        MainStep.walk(11472); // 8.03 km
        // The walk must reach the backend as a day length of 8030, the whole metres of 8.03 km.
        until(() -> String.valueOf(stepClient().esGetwalkcountifM1Post(req).data).contains("\"dayLength\":8030"));
    }

    @Test
    public void unreadMessagesBadgeTheHomeTabAndTheAppsIcon() throws Exception {
        loggedIn("13800000122");
        MainActivity main = main();
        // The red dot shows once the unread count has loaded; the count view and the launcher
        // badge then both read 2.
        until(() -> main.findViewById(R.id.vRed).getVisibility() == View.VISIBLE);
        assertEquals("2", text(main, 487194693));
        assertEquals("  launcher badge: 2", MainStep.badge());
    }

    @Test
    public void theUpgradeDialogShowsOnlyForANewerVersionThanTheApps() throws Exception {
        main();
        until(MainJobsTest::upgradeDialogShown);
        // 升级: the package the backend names downloads and goes to the installer
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming starts an intent whose type is the Android package archive, the installer's
        // input.
        assertEquals("application/vnd.android.package-archive", started().getType());

        // With the installed version set to 1.1.0, a fresh main screen must show no upgrade
        // dialog; until here only waits out 1.5 s of real time so the check can run.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1.0";
        main();
        long end = System.currentTimeMillis() + 1500;
        until(() -> System.currentTimeMillis() > end);
        assertFalse(upgradeDialogShown());
    }

    @Test
    public void pageEventsPickTabsOpenTheScanOverlayAndTheLogin() throws Exception {
        MainActivity main = main();
        until(() -> h5Page() != null);
        // The menu event selects a tab and answers success, the scan event shows the scan overlay,
        // and the login event starts the login screen.
        h5("esportsMenu", "{\"type\":\"activity\"}");
        assertTrue(main.findViewById(R.id.llMenu2).isSelected());
        assertEquals(true, results.get(0).getBoolean("success"));
        h5("esportsHomeScan", "{}");
        assertEquals(View.VISIBLE, main.findViewById(R.id.Unity_).getVisibility());
        h5("esportsLogin", "{}");
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMineTabShowsTheUsersNameAndEnergy() throws Exception {
        EsDowalkinifM1PostReq exchange = new EsDowalkinifM1PostReq();
        exchange.userId = loggedIn("13800000123").getEs_user().getId();
        MainActivity main = main();
        MainStep.walk(6000);
        until(() -> "0".equals(stepClient().esDowalkinifM1Post(exchange).code));
        main.findViewById(R.id.rlMenu5).performClick();
        until(() -> "用户0123".equals(text(main, R.id.tv_user_name)) && "2".equals(text(main, R.id.tv_energy)));
    }

    @Test
    public void anEsportsLinkOpensItsUrlInTheH5App() throws Exception {
        SPUtil.saveboolean(app, "key_privacy", true);
        // The link's url query is opened in the H5 screen.
        Robolectric.buildActivity(MainActivity.class, MainStep.link("esports://?url=http://127.0.0.1/linked.html")).setup();
        assertStarted(H5Activity.class, "url", "http://127.0.0.1/linked.html");
    }

    @Test
    public void anEsportsLinkWithoutAQueryLeavesTheMainScreenOpen() throws Exception {
        SPUtil.saveboolean(app, "key_privacy", true);
        // A link without a url query, given at start and again as a new intent, must leave the
        // screen running.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, MainStep.link("esports://home")).setup()
                .newIntent(MainStep.link("esports://home")).get();
        assertFalse(main.isFinishing());
    }

    @Test
    public void anEsportsLinkToAnotherHostOpensNoPage() throws Exception {
        SPUtil.saveboolean(app, "key_privacy", true);
        Robolectric.buildActivity(MainActivity.class, MainStep.link("esports://?url=https://other.example/page.html")).setup()
                .newIntent(MainStep.link("esports://?url=https://other.example/page.html"));
        // Drains every started screen; none may be the H5 screen for a link to another host.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(H5Activity.class.getName().equals(intent.getComponent().getClassName()));
        }
    }

    /**
     * Native graphics mode gives bitmaps real pixels, which reading the QR code from a gallery
     * picture relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scanResultsOfUnityAndOfAGalleryPictureOpenTheH5App() throws Exception {
        MainActivity main = main();
        main.findViewById(487194690).performClick();
        // A scanned http address opens in the H5 screen and hides the scan overlay.
        new DataProvider().getScaneCodeSucceed("http://127.0.0.1/scanned.html");
        assertStarted(H5Activity.class, "url", "http://127.0.0.1/scanned.html");
        assertEquals(View.INVISIBLE, main.findViewById(R.id.Unity_).getVisibility());
        // Scanned text that is not an address opens the H5 app by its id instead.
        new DataProvider().getScaneCodeSucceed("ticket-42");
        assertStarted(H5Activity.class, "appId", "20190401");

        main.findViewById(R.id.tv_photo).performClick();
        Intent pick = started();
        // The pick request is answered with a picture holding a QR code of the given text; the
        // decoded text reaches the H5 screen as its qrcoderesult extra.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(MainStep.qrPicture("ticket-43"))));
        assertStarted(H5Activity.class, "qrcoderesult", "ticket-43");
    }

    @Test
    public void pluginEventsOpenTheMineAndH5AppsScreens() throws Exception {
        main();
        until(() -> h5Page() != null);
        // Each plugin event is checked by the screen it starts and, where it matters, by the extra
        // it passes.
        h5("esportsSearch", "{\"type\":\"activity\"}");
        assertStarted(SearchSingleActivity.class, "data", "activity");
        h5("esportsStepCount", "{}");
        assertStarted(StepCountActivity.class, null, null);
        // Cleared so that index 0 holds this event's result, not an earlier one.
        results.clear();
        h5("eportsPushFromDuiBa", "{\"pushType\":4}");
        assertEquals(true, results.get(0).getBoolean("success"));
        assertStarted(EnergyActivity.class, null, null);
        h5("esportsPushWindow", "{\"url\":\"http://127.0.0.1/news.html\"}");
        assertStarted(H5Activity.class, "url", "http://127.0.0.1/news.html");
        results.clear();
        h5("esportsAlipayAuth", "{}"); // the user cancels the Alipay sign-in
        // The sign-in result comes back later, so the test waits for it rather than reading at
        // once.
        until(() -> !results.isEmpty());
        assertEquals(false, results.get(0).getBoolean("success"));
    }

    @Test
    public void mineRowsOpenTheirMineScreensAndTheSignInPage() throws Exception {
        loggedIn("13800000124");
        MainActivity main = main();
        main.findViewById(R.id.rlMenu5).performClick();
        // The mine tab's rows appear only after its content loads, and started screens are cleared
        // so earlier starts are not mistaken for the rows' ones.
        until(() -> main.findViewById(R.id.ll_step) != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.ll_step).performClick();
        assertStarted(StepCountActivity.class, null, null);
        main.findViewById(R.id.ll_setting).performClick();
        assertStarted(SettingActivity.class, null, null);
        main.findViewById(R.id.ll_sign).performClick();
        Intent sign = started();
        assertEquals(H5Activity.class.getName(), sign.getComponent().getClassName());
        // The sign-in row opens an H5 page whose url carries a dbredirect parameter.
        assertTrue(sign.getStringExtra("url").contains("dbredirect="));
    }

    @Test
    public void theShopPageCarriesTheUserOpensOtherHostsInTheH5AppAndGoesBackInside() throws Exception {
        UserBean user = loggedIn("13800000125");
        MainActivity main = main();
        main.findViewById(R.id.llMenu4).performClick();
        until(() -> main.findViewById(R.id.webview) != null);
        WebView page = main.findViewById(R.id.webview);
        // The shop page's url carries the user's id.
        assertTrue(page.getUrl().contains("&userId=" + user.getEs_user().getId()));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // A page from another host opens in the H5 screen instead of the shop's web view.
        MainStep.web(main, "https://other.example/page.html");
        assertStarted(H5Activity.class, "url", "https://other.example/page.html");
        String mall = page.getUrl();
        // After another page loads inside the shop, back returns the web view to the shop page
        // rather than closing the main screen.
        MainStep.web(main, "https://api.example/h5/USassactive.html?activeUrl=next");
        main.onBackPressed();
        assertEquals(mall, page.getUrl());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theNextStartShowsTheDownloadedSplashWhichOpensItsActivity() throws Exception {
        loggedIn("13800000126");
        main();
        // The main screen's download stores the splash description; a new launcher start then
        // shows the splash, and tapping it opens the H5 app it names.
        until(() -> SPUtil.getObjectFromShare(app, "key_loading") != null);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        launcher.findViewById(R.id.iv_loading).performClick();
        assertStarted(H5Activity.class, "appId", "20190301");
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() throws Exception {
        MainActivity main = main();
        main.onBackPressed();
        // The first back only shows the toast; the second finishes the screen and kills the
        // process.
        assertEquals("请再按一次Back键退出!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
