/*
 * Calls the container's JS APIs on the page of a started app and checks each answer. The APIs
 * covered are HTTP request and file download against BackendServer, saving images, local and
 * plugin storage, the update manager, the selector pickers, city selection, and sending storage to
 * a debug panel. setUp starts the server, sets the gateway property, runs AppRunner.prepareDevice
 * and keeps the page that every call uses. The call helper fills in the server URL and waits for
 * the answer, while event polls for page events. APIs that open an activity or dialog are driven
 * by building it with Robolectric from the last started intent, clicking its views and only then
 * awaiting the Result.
 */
package com.mpaas.mriver.jsapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.remotedebug.utils.RemoteDebugUtils;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.beehive.compositeui.multilevel.MultilevelSelectActivity;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.mpaas.mriver.jsapi.city.view.CitySelectActivity;
import com.zenvabex.asiangameshz.run.AppRunner;
import com.zenvabex.asiangameshz.run.JsStep;

import esports.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/** The mini-program JS APIs of MriverManifest, called on the page of an app that Mriver.startApp started. */
@RunWith(RobolectricTestRunner.class)
public class MriverJsApiTest {
    private String base;
    /**
     * Page of the app started in setUp. The debug-panel test replaces it with the page of a fresh
     * start.
     */
    private PageNode page;

    @Before
    public void setUp() throws Exception {
        base = "http://127.0.0.1:" + BackendServer.start(0);
        System.setProperty(RpcServiceImpl.GATEWAY_PROPERTY, base);
        AppRunner.prepareDevice();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        page = JsStep.page(host);
    }

    @After
    public void tearDown() {
        JsStep.reset();
        BackendServer.stop();
    }

    private JSONObject call(String api, String json) {
        // Replaces every {base} marker with the server URL, then blocks up to 5000 ms for the
        // API's answer.
        return JsStep.call(page, api, json.replace("{base}", base)).awaitAnswer(5000);
    }

    /** The page event of this name, waiting up to ten seconds (downloads and installs run meanwhile). */
    private JSONObject event(String name) {
        // Calls JsStep.awaitEvent up to five times and stops at the first non-null event. It
        // returns null if none arrived, so a caller that reads the event's data then throws.
        JSONObject event = null;
        for (int i = 0; i < 5 && event == null; i++) {
            event = JsStep.awaitEvent(page, name);
        }
        return event;
    }

    @Test
    public void requestAnswersWithTheServersPageAndNeedsItsTaskId() {
        // With a requestTaskId the request answers status 200 with the HTML body as data. The same
        // request without the task id must answer error 2.
        JSONObject answer = call("request", "{\"url\":\"{base}/files/page.html\",\"requestTaskId\":7}");
        assertEquals(200, (int) answer.getInteger("status"));
        assertTrue(answer.getString("data").contains("<html>"));
        assertEquals(2, (int) call("request", "{\"url\":\"{base}/files/page.html\"}").getInteger("error"));
    }

    @Test
    public void downloadFileKeepsTheFileAndReportsItsTask() {
        // The answer must name a local tempFilePath holding a non-empty file and an apFilePath
        // with the asserted prefix. A downloadTaskStateChange event must reach progress 100.
        JSONObject answer = call("downloadFile", "{\"url\":\"{base}/files/placeholder.png\"}");
        assertTrue(new File(answer.getString("tempFilePath")).length() > 0);
        assertTrue(answer.getString("apFilePath").startsWith("https://resource/"));
        JSONObject event = event("downloadTaskStateChange");
        assertEquals(100, (int) event.getJSONObject("data").getInteger("progress"));
    }

    @Test
    public void downloadFileReportsTheShareOfTheBytesWritten() {
        // Each recorded downloadTaskStateChange must have progress equal to written over expected
        // bytes times 100, rounded. For example, 512 of 2048 bytes gives 25. The float cast keeps
        // partial downloads from dividing to 0 in long arithmetic.
        call("downloadFile", "{\"url\":\"{base}/files/cdp_pop.png\",\"downloadTaskId\":3}");
        int events = 0;
        for (JSONObject record : page.getRenderEvents()) {
            if ("downloadTaskStateChange".equals(record.getString("event"))) {
                JSONObject data = record.getJSONObject("data");
                long expected = data.getLongValue("totalBytesExpectedToWrite");
                // The event's JSON is the assertion message, so a mismatch shows the byte counts.
                assertEquals(data.toJSONString(), Math.round((float) data.getLongValue("totalBytesWritten") / expected * 100),
                        (int) data.getInteger("progress"));
                events++;
            }
        }
        // More than one event is required, so the download must report its progress in several
        // steps.
        assertTrue(events > 1);
    }

    @Test
    public void sendTinyLocalStorageToIdeAnswers() {
        JSONObject answer = call("sendTinyLocalStorageToIDE", "{}");
        assertNotNull(answer);
        assertTrue(answer.getBooleanValue("success"));
    }

    @Test
    public void saveImagePutsThePictureInDcim() {
        // The saved image must be the only file in DCIM and have a .png name, with the listing as
        // the assertion message. A toast must then name its absolute path.
        assertEquals("true", call("saveImage", "{\"src\":\"{base}/files/placeholder.png\",\"showActionSheet\":false}").getString("success"));
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertTrue(Arrays.toString(saved), saved != null && saved.length == 1 && saved[0].getName().endsWith(".png"));
        assertEquals("图片已保存到 " + saved[0].getAbsolutePath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localStorageKeepsItemsUnderItsLimits() {
        // Set, get and info must agree on the single key k.
        assertTrue(call("setTinyLocalStorage", "{\"key\":\"k\",\"data\":\"v\"}").getBooleanValue("success"));
        assertEquals("v", call("getTinyLocalStorage", "{\"key\":\"k\"}").getString("data"));
        assertEquals("[\"k\"]", call("getTinyLocalStorageInfo", "{}").getJSONArray("keys").toJSONString());
        // 200 * 1024 + 1 characters is one over the limit, so the set must be refused with the
        // size errorMessage.
        char[] big = new char[200 * 1024 + 1];
        Arrays.fill(big, 'x');
        JSONObject tooBig = call("setTinyLocalStorage", "{\"key\":\"big\",\"data\":\"" + new String(big) + "\"}");
        assertEquals("data长度超过200k", tooBig.getString("errorMessage"));
        // A set without a key answers error 2. After k is removed, getting it answers error 11.
        assertEquals(2, (int) call("setTinyLocalStorage", "{\"data\":\"v\"}").getInteger("error"));
        assertTrue(call("removeTinyLocalStorage", "{\"key\":\"k\"}").getBooleanValue("success"));
        assertEquals(11, (int) call("getTinyLocalStorage", "{\"key\":\"k\"}").getInteger("error"));
    }

    @Test
    public void pluginStorageKeepsItsItemsApartFromTheLocalStorage() {
        assertTrue(call("setPluginStorage", "{\"key\":\"k\",\"data\":\"v\"}").getBooleanValue("success"));
        assertEquals("v", call("getPluginStorage", "{\"key\":\"k\"}").getString("data"));
        assertEquals("[\"k\"]", call("getPluginStorageInfo", "{}").getJSONArray("keys").toJSONString());
        // A key written to plugin storage must not be visible to getTinyLocalStorage, which
        // answers error 11, so the two stores stay apart. A plugin set without data answers error
        // 2.
        assertEquals(11, (int) call("getTinyLocalStorage", "{\"key\":\"k\"}").getInteger("error"));
        assertEquals(2, (int) call("setPluginStorage", "{\"key\":\"k\"}").getInteger("error"));
        assertTrue(call("removePluginStorage", "{\"key\":\"k\"}").getBooleanValue("success"));
        assertEquals(11, (int) call("getPluginStorage", "{\"key\":\"k\"}").getInteger("error"));
    }

    @Test
    public void theUpdateManagerFetchesTheNewPackageAndApplyRestartsTheApp() {
        assertTrue(call("registerUpdateManager", "{}").getBooleanValue("success"));
        // After registration the page must receive checkForUpdate with hasUpdate true and then
        // updateReady.
        assertTrue(event("checkForUpdate").getJSONObject("data").getBooleanValue("hasUpdate"));
        assertNotNull(event("updateReady"));
        // The client activity is taken before applyUpdate, so isFinishing is checked on the
        // activity that was running the old package.
        Activity client = (Activity) page.getApp().getAppContext().getActivity();
        assertTrue(call("applyUpdate", "{}").getBooleanValue("success"));
        assertTrue(client.isFinishing());
    }

    @Test
    public void beehivePickersAnswerTheChoice() {
        // The list argument is a JSON array encoded inside a string, which is why the quotes are
        // escaped twice.
        JsStep.Result select = JsStep.call(page, "beehiveMultilevelSelect",
                "{\"list\":\"[{\\\"name\\\":\\\"Zhejiang\\\",\\\"subList\\\":[{\\\"name\\\":\\\"Ningbo\\\"}]}]\"}", 0);
        // The picker activity is built from the intent the application last started.
        Activity levels = Robolectric.buildActivity(MultilevelSelectActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // The list is the second child of the content view's first child. Two clicks at position 0
        // choose the first province and then its first city, and the answer lists both levels in
        // that order.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) levels.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);
        assertEquals("[{\"name\":\"Zhejiang\"},{\"name\":\"Ningbo\"}]", select.awaitAnswer(2000).getJSONArray("result").toJSONString());

        // selectedOneIndex 1 preselects B. Clicking the last child of the dialog's root must
        // confirm it, so the answer's selectedOneOption is B.
        JsStep.Result pick = JsStep.call(page, "beehiveOptionsPicker", "{\"optionsOne\":[\"A\",\"B\"],\"selectedOneIndex\":1}", 0);
        JsStep.settle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        root.getChildAt(root.getChildCount() - 1).performClick();
        assertEquals("B", pick.awaitAnswer(2000).getString("selectedOneOption"));
    }

    @Test
    public void getCitiesAnswersTheTappedCityAndSetLocatedCityNeedsTheLocationsId() {
        // The amap.location property sets the location that the city picker reports as located. It
        // is cleared at the end of the test.
        System.setProperty("amap.location", "30.2741,120.1551,杭州市,330100");
        JsStep.Result cities = JsStep.call(page, "getCities", "{\"currentCity\":\"\",\"setLocatedCity\":true}", 0);
        ActivityController<CitySelectActivity> pickerController = Robolectric.buildActivity(CitySelectActivity.class,
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        Activity picker = pickerController.get();
        // The locatedComplete event carries the id that setLocatedCity needs. Any other id answers
        // error 13, while the matching id echoes the city name.
        JSONObject located = event("locatedComplete");
        String id = located.getJSONObject("data").getString("locatedCityId");
        assertEquals(13, (int) call("setLocatedCity", "{\"locatedCityId\":\"other\",\"locatedCityName\":\"杭州市\"}").getInteger("error"));
        assertEquals("杭州市", call("setLocatedCity", "{\"locatedCityId\":\"" + id + "\",\"locatedCityName\":\"杭州市\"}").getString("locatedCityName"));
        ListView list = picker.findViewById(com.mpaas.mriver.jsapi.R.id.list);
        // Inflates each adapter row and clicks the first row whose city text matches. The answer's
        // adCode must then equal the asserted value.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView city = row.findViewById(com.mpaas.mriver.jsapi.R.id.city);
            if (city != null && "上海市".contentEquals(city.getText())) {
                row.performClick();
                break;
            }
        }
        assertEquals("310100", cities.awaitAnswer(2000).getString("adCode"));
        pickerController.pause().stop().destroy();
        System.clearProperty("amap.location");
    }

    /**
     * The shadow replaces RemoteDebugUtils, and instrumentedPackages makes Robolectric instrument
     * the remotedebug package so that the shadow applies.
     */
    @Test
    @Config(shadows = ShadowRemoteDebugUtils.class, instrumentedPackages = "com.alibaba.ariver.remotedebug")
    public void aDebugPanelIsSentTheStorageAsThePageWroteIt() {
        // sent is static, so it is cleared before the run and no earlier message can satisfy the
        // check.
        ShadowRemoteDebugUtils.sent = null;
        // nbsource=debug goes into START_PARAMS, then a reset and a fresh start, so this test's
        // page starts with it. The finally block removes it for the other tests.
        JsStep.START_PARAMS.putString("nbsource", "debug");
        try {
            JsStep.reset();
            page = JsStep.page(Robolectric.buildActivity(Activity.class).setup().get());
            assertTrue(call("setTinyLocalStorage", "{\"key\":\"k\",\"data\":\"v\"}").getBooleanValue("success"));
            // Polls up to 100 times with 20 ms each until the shadow records a message. That
            // message must be the whole storage as one JSON object under data.
            for (int i = 0; i < 100 && ShadowRemoteDebugUtils.sent == null; i++) {
                JsStep.settle(20);
            }
            assertEquals("{\"data\":{\"k\":\"v\"}}", ShadowRemoteDebugUtils.sent);
        } finally {
            JsStep.START_PARAMS.remove("nbsource");
        }
    }

    /** A debug panel is open and keeps the last message it was sent. */
    @Implements(RemoteDebugUtils.class)
    public static class ShadowRemoteDebugUtils {
        /**
         * volatile, so a message written on another thread is seen by the test's polling loop.
         */
        static volatile String sent;

        @Implementation
        protected static boolean isDebugPanelExists(Page page) {
            // Always reports a panel, so the storage is sent on every write.
            return true;
        }

        @Implementation
        protected static void sendMessageToRemoteDebugOrVConsole(Page page, String type, String message) {
            sent = message;
        }
    }
}
