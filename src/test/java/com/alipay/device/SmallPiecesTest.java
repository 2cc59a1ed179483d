/*
 * Checks several small SDK pieces. It covers the device property readers, the zip entry map file
 * parser, binary bundle patching guarded by MD5 digests, and template download and RPC. The two
 * network tests start BackendServer on a free port and point the RPC gateway system property at
 * it. They stop the server and clear the property in a finally block, so a later test never
 * reaches a stopped server through a stale gateway. The other tests need no server and share no
 * state.
 */
package com.alipay.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.impl.RpcServiceImpl;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.birdnest.api.BirdNestEngine;
import com.alipay.birdnest.api.TemplateManager;
import com.alipay.mobiletms.common.service.facade.rpc.TemplateReq;
import com.alipay.mobiletms.common.service.facade.rpc.TemplateReqModel;
import com.alipay.mobiletms.common.service.facade.rpc.TemplateRes;
import com.alipay.mobiletms.common.service.facade.rpc.TemplateRpcService;
import com.alipay.mobiletms.common.service.facade.rpc.pb.Request;
import com.alipay.mpaas.bundle.zip.ZipEntryMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import esports.backend.BackendServer;

/** The small SDK pieces: device info, the bundle patch and its zip map, the template RPC and the templates it serves. */
@RunWith(RobolectricTestRunner.class)
public class SmallPiecesTest {

    @Test
    public void deviceInfoReadsTheBuildAndRomProperties() {
        // The brand, manufacturer and hardware strings are set on the shadowed Build, so the
        // readers below see fixed values whatever the emulated image reports.
        ShadowBuild.setBrand("Xiaomi");
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowBuild.setHardware("qcom");
        // The ROM version is expected to come from the incremental build property, so overriding
        // that property alone decides the result.
        ShadowSystemProperties.override("ro.build.version.incremental", "14.0.3");
        assertEquals("14.0.3", DeviceInfo2.getRomVersion());
        assertTrue(DeviceInfo2.isMiui());
        assertTrue(DeviceInfo2.isQualcomm());
        assertFalse(DeviceInfo2.isMediaTek());
    }

    @Test
    public void zipMapParsesNewToOldEntries() throws Exception {
        File map = File.createTempFile("zipmap", ".txt");
        // Two lines use " => " with the new name on the left, and one key holds a space, so the
        // parser must split on the arrow and not on whitespace; the third line has no arrow and
        // must be skipped.
        Files.write(map.toPath(), "classes.dex => classes2.dex\nres/a b.png => res/a.png\nbroken line\n".getBytes());
        ZipEntryMap entries = new ZipEntryMap(map);
        assertEquals("classes2.dex", entries.getOldEntry("classes.dex"));
        assertEquals("res/a.png", entries.getOldEntry("res/a b.png"));
        assertNull(entries.getOldEntry("broken line"));
        // A map file that does not exist is expected to build an empty map instead of throwing, so
        // every lookup returns null.
        assertNull(new ZipEntryMap(new File(map.getPath() + ".none")).getOldEntry("classes.dex"));
    }

    @Test
    public void birdnestTemplatesAreDownloadedAndComparedByVersion() throws Exception {
        // Port 0 lets the OS pick a free port; start returns the port it bound, which forms the
        // gateway URL.
        System.setProperty(RpcServiceImpl.GATEWAY_PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        try {
            BirdNestEngine engine = new BirdNestEngine(org.robolectric.RuntimeEnvironment.getApplication());
            TemplateManager manager = new TemplateManager();
            // The request maps each template id to a JSON string; status is passed to every
            // download call below.
            java.util.Map<String, String> names = new java.util.HashMap<>();
            names.put("WALLET_CARD", "{\"time\":\"\"}");
            java.util.Map<String, BirdNestEngine.TemplateStatus> status = new java.util.HashMap<>();
            // no local copy counts as an update
            assertEquals(BirdNestEngine.TemplateStatus.UPDATE, manager.downloadTemplate(engine, names, status, null, null).get("WALLET_CARD"));
            assertEquals("5.2.0", engine.getTemplate("WALLET_CARD", null).tplVersion);
            // With the local copy at the server's 5.2.0, a second download reports EXIST, not
            // UPDATE.
            assertEquals(BirdNestEngine.TemplateStatus.EXIST, manager.downloadTemplate(engine, names, status, null, null).get("WALLET_CARD"));
            // Lowering the stored version to 5.1.9 makes the server copy newer again, so the
            // decision rests on the version compare and not merely on whether a local copy exists.
            engine.getTemplate("WALLET_CARD", null).tplVersion = "5.1.9";
            assertEquals(BirdNestEngine.TemplateStatus.UPDATE, manager.downloadTemplate(engine, names, status, null, null).get("WALLET_CARD"));
            names.put("NO_SUCH_TEMPLATE", "{}");
            // WALLET_CARD is removed so that this request asks only for an id the server does not
            // know.
            names.remove("WALLET_CARD");
            assertEquals(BirdNestEngine.TemplateStatus.FAIL, manager.downloadTemplate(engine, names, status, null, null).get("NO_SUCH_TEMPLATE"));
            // The compare is numeric per dot-separated part: 10 > 9 in the second part, though
            // "5.10.0" sorts before "5.9.0" as a string.
            assertTrue(TemplateManager.compareVersion("5.10.0", "5.9.0") > 0);
            assertFalse(TemplateManager.isEngineVersionCompatible("5.4.0"));
        } finally {
            BackendServer.stop();
            System.clearProperty(RpcServiceImpl.GATEWAY_PROPERTY);
        }
    }

    @Test
    public void bundlePatchMakesTheNewFileOrRefusesABadOne() throws Exception {
        File old = File.createTempFile("bundle", ".jar");
        File patch = File.createTempFile("bundle", ".patch");
        File made = File.createTempFile("bundle", ".new");
        byte[] newBytes = "classes.dex v2: the step counter and the ad space".getBytes();
        Files.write(old.toPath(), "classes.dex v1: the step counter".getBytes());
        try (java.io.OutputStream out = new java.io.FileOutputStream(patch)) {
            // A real bsdiff patch from the old bytes to the new ones is built with jbsdiff, giving
            // the patcher valid input.
            io.sigpipe.jbsdiff.Diff.diff(Files.readAllBytes(old.toPath()), newBytes, out);
        }
        // applyPatch receives the expected digest of the output and the digest of the patch file
        // as lowercase hex.
        String newMd5 = org.apache.commons.codec.digest.DigestUtils.md5Hex(newBytes);
        String patchMd5 = org.apache.commons.codec.digest.DigestUtils.md5Hex(Files.readAllBytes(patch.toPath()));
        com.alipay.mpaas.bundle.patcher.PatchApplier patcher = new com.alipay.android.phone.mobilecommon.dynamicrelease.processor.bundle.patch.BundlePatcher();
        assertTrue(patcher.applyPatch(old, made, patch, newMd5, patchMd5));
        // The file written must equal the new bytes exactly, not merely pass the digest check.
        assertArrayEquals(newBytes, Files.readAllBytes(made.toPath()));
        // Only the patch digest differs from the successful call, so the refusal comes from the
        // digest mismatch alone.
        assertFalse(patcher.applyPatch(old, made, patch, newMd5, "0123456789abcdef0123456789abcdef"));
    }

    @Test
    public void templateRpcIsAnsweredByTheServer() throws Exception {
        System.setProperty(RpcServiceImpl.GATEWAY_PROPERTY, "http://127.0.0.1:" + BackendServer.start(0));
        try {
            // The RPC service is looked up through the framework's application context by
            // interface name, then a typed proxy for the template facade is built from it.
            RpcService rpc = LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            TemplateRpcService tms = rpc.getRpcProxy(TemplateRpcService.class);
            TemplateReq req = new TemplateReq();
            TemplateReqModel model = new TemplateReqModel();
            model.tplId = "WALLET_CARD";
            TemplateReqModel unknown = new TemplateReqModel();
            unknown.tplId = "NO_SUCH_TEMPLATE";
            // One known id and one unknown id go in the same request.
            req.templateReqModelList = java.util.Arrays.asList(model, unknown);
            TemplateRes res = tms.queryTemplate(req);
            assertTrue(res.success);
            // The response still succeeds, but only the known template is returned; the unknown id
            // is dropped instead of failing the call.
            assertEquals(1, res.templateJsonList.size());
            assertTrue(res.templateJsonList.get(0).contains("\"tplVersion\":\"5.2.0\""));
            Request sync = new Request();
            sync.birdParams = "{}";
            // A sync query with empty bird parameters is answered with two templates.
            assertEquals(2, tms.querySyncTpls(sync).templateJsonList.size());
        } finally {
            BackendServer.stop();
            System.clearProperty(RpcServiceImpl.GATEWAY_PROPERTY);
        }
    }
}
