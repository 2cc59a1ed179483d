/*
 * Exercises the host-facing resource and debug calls against the local backend. setUp points the
 * RPC gateway at the backend and waits for Mriver.hasInit(). updateTheApp fetches the app info for
 * JsStep's app id and asserts that models arrived; the tests then read the stored model, download
 * its package, store patch info, switch verification through config values, and start an app from
 * a debug uri.
 */
package com.mpaas.mriver.api.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppCallback;
import com.alibaba.ariver.resource.api.appinfo.UpdateAppException;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.mpaas.mriver.api.app.MriverApp;
import com.mpaas.mriver.api.debug.MriverDebug;
import com.mpaas.mriver.api.integration.Mriver;
import com.mpaas.mriver.integration.MriverActivityBase;
import com.mpaas.mriver.resource.storage.dbdao.AppInfoStorage;
import com.zenvabex.asiangameshz.run.JsStep;

import esports.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The host app's calls: app info and package (MriverResource), verification, and debugging by uri. */
@RunWith(RobolectricTestRunner.class)
public class MriverResourceTest {
    private static final String APP_ID = JsStep.APP_ID;

    @Before
    public void setUp() throws Exception {
        System.setProperty(RpcServiceImpl.GATEWAY_PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        long end = System.currentTimeMillis() + 6000;
        // Waits at most 6 s; the loop does not assert, so the test goes on whether or not init
        // finished.
        while (!Mriver.hasInit() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /** Updates the app from the backend and waits for its models. */
    private static void updateTheApp(final BlockingQueue<Object> results) throws InterruptedException {
        // Success puts the model list on the queue and failure puts the exception; instanceof List
        // is false for the exception and for null when nothing came within 10 s.
        MriverResource.updateApp(APP_ID, new UpdateAppCallback() {
            public void onSuccess(List<AppModel> appModels) {
                results.add(appModels);
            }

            public void onError(UpdateAppException e) {
                results.add(e);
            }
        });
        assertTrue(results.poll(10, TimeUnit.SECONDS) instanceof List);
    }

    @Test
    public void updateStoresTheAppInfoAndItsPackageDownloads() throws Exception {
        // Two slots: the update's result is taken off before the download's result is added.
        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(2);
        updateTheApp(results);
        AppModel appModel = MriverResource.getAppModel(APP_ID);
        // The version 1.0.0 is what the backend returned for this app.
        assertEquals("1.0.0", appModel.getAppVersion());

        PackageDownloadCallback download = new PackageDownloadCallback() {
            public void onPrepare(String url) {
            }

            public void onProgress(String url, int progress) {
            }

            public void onCancel(String url) {
            }

            public void onFinish(String path) {
                results.add("finished");
            }

            public void onFailed(String url, int errorCode, String errorMsg) {
                results.add(errorCode);
            }
        };
        MriverResource.downloadAppPackage(APP_ID, download);
        assertEquals("finished", results.poll(10, TimeUnit.SECONDS));
        // The resource manager confirms the package the callback reported as finished.
        assertTrue(RVProxy.get(RVResourceManager.class).isDownloaded(appModel));
        // An app id with no stored info fails with code -1 within 1 s.
        MriverResource.downloadAppPackage("2026000000009999", download);
        assertEquals(-1, results.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void anAppsPatchInfoIsStoredWithItsInfo() throws Exception {
        final BlockingQueue<Object> results = new ArrayBlockingQueue<>(1);
        updateTheApp(results);
        AppModel appModel = MriverResource.getAppModel(APP_ID);
        appModel.getAppInfoModel().setPatchInfo("{\"1.0.0\":\"https://x.example/p.patch\"}");
        // The model is saved with its patch info and this app's cache is cleared, so the next
        // getAppModel reads from storage and the equal string shows the patch info was stored.
        AppInfoStorage.getInstance().saveAppInfo(appModel, false);
        AppInfoStorage.getInstance().clearCache(APP_ID);
        assertEquals("{\"1.0.0\":\"https://x.example/p.patch\"}", MriverResource.getAppModel(APP_ID).getAppInfoModel().getPatchInfo());
    }

    @Test
    public void verificationIsAConfigOfTheContainer() {
        // enableVerify with the release type sets the container config to "release"; disableVerify
        // sets it to "no".
        MriverResource.enableVerify(MriverResource.VERIFY_TYPE_RELEASE, "key");
        assertEquals("release", RVProxy.get(RVConfigService.class).getConfig("h5_shouldverifyapp", null));
        MriverResource.disableVerify();
        assertEquals("no", RVProxy.get(RVConfigService.class).getConfig("h5_shouldverifyapp", null));
    }

    @Test
    public void aDebugUriStartsTheAppWithItsQueryAsStartParams() {
        // The debug host is kept as the remote_debug_server config value.
        MriverDebug.setWssHost("wss://127.0.0.1:9/debug");
        assertEquals("wss://127.0.0.1:9/debug", RVProxy.get(RVConfigService.class).getConfig("remote_debug_server", null));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The real debug scheme is encoded inside the scheme query parameter; its appId, scene and
        // page are what the started app receives.
        MriverDebug.debugAppByUri(host, Uri.parse("https://x.example/?scheme="
                + Uri.encode("mpaas://debug?appId=" + APP_ID + "&scene=DEBUG&page=pages/a/a")));
        // Robolectric records the started intent without launching it, so the container activity
        // is built from that intent here.
        Activity client = Robolectric.buildActivity(MriverActivityBase.Main.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        App app = null;
        // Up to 300 rounds of settle(20) until the app found by id is attached to this client
        // activity; if it never is, the assertions below fail.
        for (int i = 0; i < 300 && (app == null || app.getAppContext().getActivity() != client); i++) {
            JsStep.settle(20);
            app = MriverApp.findAppByAppId(APP_ID);
        }
        assertEquals("DEBUG", app.getStartParams().getString("scene"));
        assertEquals("pages/a/a", app.getStartParams().getString("page"));
    }

    @Test
    public void aDebugUriWithoutItsNestedSchemeShowsTheError() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // With no nested scheme parameter, the toast with the error is shown before debugAppByUri
        // returns.
        MriverDebug.debugAppByUri(host, Uri.parse("https://x.example/?appId=" + APP_ID));
        assertEquals("error, scheme error", ShadowToast.getTextOfLatestToast());
    }
}
