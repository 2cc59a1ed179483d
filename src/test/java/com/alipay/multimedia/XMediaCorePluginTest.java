/*
 * Drives the XMediaCore H5 plug-in through a page's bridge. A run with an unknown processId fails,
 * and startXMediaCoreBiz, with a model served by a local MediaFileServer, answers with a
 * processId. A run with that id and an image returns a detection, and stopXMediaCoreBiz ends it.
 * All answers land in one list in call order, so each step reads its answer at the next index and
 * waits only where the answer comes later.
 */
package com.alipay.multimedia;

import static com.alipay.multimedia.XMediaCoreServiceTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.LocalMultimediaFileService;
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
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import esports.media.MediaFileServer;

/** A page starts, runs and stops a core service through the H5 plug-in that the registration names. */
@RunWith(RobolectricTestRunner.class)
public class XMediaCorePluginTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPageStartsRunsAndStopsADetection() throws Exception {
        // Named after the modelId used in the start call, whose md5 is computed from this same
        // file.
        File model = new File(folder.getRoot(), "detectmodel");
        Files.write(model.toPath(), "detect weights".getBytes(StandardCharsets.UTF_8));
        MediaFileServer server = new MediaFileServer(folder.getRoot(), 0);
        System.setProperty(LocalMultimediaFileService.SERVER_PROPERTY, server.url());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        H5Service h5 = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        Bundle params = new Bundle();
        params.putString("url", "http://127.0.0.1/xmedia.html");
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(params);
        H5Page page = h5.createPage(activity, bundle);
        List<JSONObject> results = new CopyOnWriteArrayList<>();
        H5BridgeContext context = new H5BridgeContext() {
            public boolean sendBridgeResult(JSONObject result) {
                return results.add(result);
            }

            public Activity getActivity() {
                return activity;
            }
        };
        try {
            // No process named "none" was started, so the answer is error 1; it is read at index 0
            // with no wait, so it comes before sendToNative returns.
            page.getBridge().sendToNative("runXMediaCoreBiz", JSONObject.parseObject("{\"processId\":\"none\"}"), context);
            assertEquals(1, results.get(0).getIntValue("error"));
            page.getBridge().sendToNative("startXMediaCoreBiz", JSONObject.parseObject("{\"bizId\":\"page\","
                    + "\"bizType\":\"commonDetect\",\"modelId\":\"detectmodel\",\"md5\":\"" + MD5Utils.getFileMD5String(model) + "\"}"), context);
            // The start answer comes later, as entry 1, and carries the processId the later calls
            // need.
            await(() -> results.size() == 2);
            String processId = results.get(1).getString("processId");
            assertEquals(0, results.get(1).getIntValue("error"));
            // Sends RemoteOcrTest's PNG with source 0; the first result must carry the name
            // common_detect.
            page.getBridge().sendToNative("runXMediaCoreBiz", new JSONObject().fluentPut("processId", processId)
                    .fluentPut("source", 0).fluentPut("imageBase64", RemoteOcrTest.PNG_8X6), context);
            await(() -> results.size() == 3);
            assertEquals(0, results.get(2).getIntValue("error"));
            assertEquals("common_detect", results.get(2).getJSONArray("result").getJSONObject(0).getString("name"));
            // The stop answer is read at index 3 with no wait, so it comes before sendToNative
            // returns.
            page.getBridge().sendToNative("stopXMediaCoreBiz", new JSONObject().fluentPut("processId", processId), context);
            assertEquals(0, results.get(3).getIntValue("error"));
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
    }
}
