/*
 * Tests model downloads and the auto-clean of stored models. The first test calls an H5 page's
 * downloadModelFile bridge action, which fetches a zip from a local MediaFileServer, unzips it and
 * answers with the unzipped file's path. A second call must then be answered without a new server
 * request, and a direct ModelManager download whose md5 does not match must fail with ERROR_CHECK.
 * The second test fills the internal model folder past its limit and checks which folder
 * ModelAutoCleanStrategy removes, then raises the limit through the config loader. Both tests undo
 * their global changes in finally blocks.
 */
package com.alipay.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.LocalMultimediaFileService;
import com.alipay.android.phone.multimedia.apmmodelmanager.api.ModelManager;
import com.alipay.android.phone.multimedia.apmmodelmanager.utils.ModelAutoCleanStrategy;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.xmedia.common.basicmodule.configloader.loader.ConfigLoader;
import com.alipay.xmedia.common.basicmodule.configloader.loader.been.ConfigRegisterParams;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.alipay.xmedia.common.biz.utils.MD5Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import esports.media.MediaFileServer;

/** A page's downloadModelFile: the model zip comes from the file server, is unzipped and kept; a model file must match its md5. */
@RunWith(RobolectricTestRunner.class)
public class ModelManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void downloadsUnzipsAndKeepsAModelThenRefusesABadMd5() throws Exception {
        // The zip has no extension, is named after the model id and holds one entry; the md5 below
        // is taken over the whole zip, not over the unzipped entry.
        File zip = new File(folder.getRoot(), "ocrmodel");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("model.xnn"));
            out.write("weights".getBytes(StandardCharsets.UTF_8));
        }
        String md5 = MD5Utils.getFileMD5String(zip);
        // A second, unzipped model for the md5 check at the end of the test.
        Files.write(new File(folder.getRoot(), "facemodel").toPath(), "plain weights".getBytes(StandardCharsets.UTF_8));
        MediaFileServer server = new MediaFileServer(folder.getRoot(), 0);
        System.setProperty(LocalMultimediaFileService.SERVER_PROPERTY, server.url());
        List<JSONObject> results = new CopyOnWriteArrayList<>();
        H5Page page = page(results);
        try {
            String call = "{\"modelId\":\"ocrmodel\",\"md5\":\"" + md5 + "\",\"useInternalStorage\":true}";
            // The call must return true; the answer itself arrives through sendBridgeResult into
            // results, hence the await.
            assertTrue(page.getBridge().sendToNative("downloadModelFile", JSONObject.parseObject(call), context(page, results)));
            await(() -> !results.isEmpty());
            assertEquals(0, results.get(0).getIntValue("error"));
            // The first entry of the result array is the path of the unzipped model.xnn; its
            // content must be the bytes written into the zip entry.
            String path = results.get(0).getJSONArray("result").getString(0);
            assertEquals("weights", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            // fullRequests counts whole-file requests the server answered: one so far.
            assertEquals(1, server.fullRequests.get());

            // the second call is answered from the cache, at once
            results.clear();
            // results.get(0) is read without awaiting, so the cached path must already be in
            // results when sendToNative returns, and the unchanged request count shows the server
            // was not asked again.
            page.getBridge().sendToNative("downloadModelFile", JSONObject.parseObject(call), context(page, results));
            assertEquals(path, results.get(0).getJSONArray("result").getString(0));
            assertEquals(1, server.fullRequests.get());

            results.clear();
            // The callback is registered under the same "test" key the download below uses; its
            // code is wrapped in a JSONObject so the same results list and await can serve.
            ModelManager.getInstance().addCallback("test", (code, msg, paths) -> results.add(new JSONObject().fluentPut("error", code)));
            // The test expects this md5 not to match facemodel's bytes, so the check after the
            // download must answer ERROR_CHECK.
            ModelManager.getInstance().downloadModelFile("test", "facemodel", "0123456789abcdef0123456789abcdef", true);
            await(() -> !results.isEmpty());
            assertEquals(ModelManager.MMError.ERROR_CHECK.getCode(), results.get(0).getIntValue("error"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theAutoCleanKeepsTheInternalModelsWithinTheirLimit() throws Exception {
        // two models of 12 MB in the internal model folder: 24 MB, over the default limit of 20 MB
        File root = new File(AppUtils.getApplicationContext().getFilesDir(), "apmmodel");
        // The older folder is stamped a minute earlier, so the cleaner drops it first: 24 MB minus
        // 12 MB leaves 12 MB, within the 20 MB limit, and the newer folder stays.
        File older = model(root, "oldermodel", System.currentTimeMillis() - 60000);
        File newer = model(root, "newermodel", System.currentTimeMillis());
        try {
            // without the external storage permission, the internal folder is cleaned all the same
            new ModelAutoCleanStrategy().doClean(null);
            assertFalse(older.exists());
            assertTrue(newer.exists());

            // a limit of 4096 MB keeps them all
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The first clean deleted the older model, so it is made again: 24 MB again, far below
            // 4096 MB.
            model(root, "oldermodel", System.currentTimeMillis() - 60000);
            // The strategy reads maxSizeInMB from the XMEDIA_CLEAN_STRATEGY_CONFIG value
            // registered here.
            cleanConfig("{\"maxSizeInMB\":4096}");
            new ModelAutoCleanStrategy().doClean(null);
            assertTrue(older.exists());
            assertTrue(newer.exists());
        } finally {
            // Resets the clean config to empty and takes the permission back so neither carries
            // over; the folders are deleted by hand because they lie in the app's files dir,
            // outside the temporary folder.
            cleanConfig("");
            Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            delete(older);
            delete(newer);
        }
    }

    /**
     * Creates a folder holding one model.xnn of 12 MiB, set by setLength without writing bytes.
     * The folder's time is stamped last, because creating the file inside it would update that
     * time again.
     */
    private static File model(File root, String name, long modified) throws Exception {
        File dir = new File(root, name);
        dir.mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(new File(dir, "model.xnn"), "rw")) {
            file.setLength(12L * 1024 * 1024);
        }
        dir.setLastModified(modified);
        return dir;
    }

    /**
     * Registers the key with the given value as its default, which is how the test supplies a
     * clean config.
     */
    private static void cleanConfig(String value) {
        ConfigLoader.getIns().registerConfig(ConfigRegisterParams.newBuilder(String.class)
                .key("XMEDIA_CLEAN_STRATEGY_CONFIG").defaultValue(value).build());
    }

    /**
     * Deletes depth first, because File.delete fails on a non-empty directory; listFiles gives
     * null for a plain file, which ends the recursion.
     */
    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Builds a set-up Activity and asks the H5Service from the micro application context to create
     * a page on a local url; that page's bridge handles downloadModelFile.
     */
    private static H5Page page(List<JSONObject> results) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Service service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Bundle params = new Bundle();
        params.putString("url", "http://127.0.0.1/model.html");
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        return service.createPage(activity, bundle);
    }

    /**
     * Every bridge answer is appended to results; getActivity hands back the page's activity.
     */
    private static H5BridgeContext context(H5Page page, List<JSONObject> results) {
        return new H5BridgeContext() {
            public boolean sendBridgeResult(JSONObject result) {
                return results.add(result);
            }

            public Activity getActivity() {
                return page.getActivity();
            }
        };
    }

    /**
     * Polls up to 200 rounds of 20 ms, about 4 seconds, and idles the main looper each round so
     * posted callbacks run. It then checks the condition once more, so a timeout fails the test.
     */
    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }
}
