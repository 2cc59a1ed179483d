package com.alipay.multimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.LocalMultimediaFileService;
import com.alipay.android.phone.multimedia.apmmodelmanager.api.ModelManager;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.xmedia.common.biz.utils.MD5Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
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
        File zip = new File(folder.getRoot(), "ocrmodel");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("model.xnn"));
            out.write("weights".getBytes(StandardCharsets.UTF_8));
        }
        String md5 = MD5Utils.getFileMD5String(zip);
        Files.write(new File(folder.getRoot(), "facemodel").toPath(), "plain weights".getBytes(StandardCharsets.UTF_8));
        MediaFileServer server = new MediaFileServer(folder.getRoot(), 0);
        System.setProperty(LocalMultimediaFileService.SERVER_PROPERTY, server.url());
        List<JSONObject> results = new CopyOnWriteArrayList<>();
        H5Page page = page(results);
        try {
            String call = "{\"modelId\":\"ocrmodel\",\"md5\":\"" + md5 + "\",\"useInternalStorage\":true}";
            assertTrue(page.getBridge().sendToNative("downloadModelFile", JSONObject.parseObject(call), context(page, results)));
            await(() -> !results.isEmpty());
            assertEquals(0, results.get(0).getIntValue("error"));
            String path = results.get(0).getJSONArray("result").getString(0);
            assertEquals("weights", new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            assertEquals(1, server.fullRequests.get());

            // the second call is answered from the cache, at once
            results.clear();
            page.getBridge().sendToNative("downloadModelFile", JSONObject.parseObject(call), context(page, results));
            assertEquals(path, results.get(0).getJSONArray("result").getString(0));
            assertEquals(1, server.fullRequests.get());

            results.clear();
            ModelManager.getInstance().addCallback("test", (code, msg, paths) -> results.add(new JSONObject().fluentPut("error", code)));
            ModelManager.getInstance().downloadModelFile("test", "facemodel", "0123456789abcdef0123456789abcdef", true);
            await(() -> !results.isEmpty());
            assertEquals(ModelManager.MMError.ERROR_CHECK.getCode(), results.get(0).getIntValue("error"));
        } finally {
            server.stop();
        }
    }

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

    private static void await(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.call());
    }
}
