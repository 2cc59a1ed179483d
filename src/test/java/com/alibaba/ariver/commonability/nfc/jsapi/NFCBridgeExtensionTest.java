package com.alibaba.ariver.commonability.nfc.jsapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.provider.Settings;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.fastjson.JSONObject;
import com.zenvabex.asiangameshz.run.JsStep;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The NFC JS API, called through the host's bridge on Robolectric's NFC adapter and a fake tag. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NFCBridgeExtensionTest {
    private static final int NFC_A = 1;
    private static final int ISO_DEP = 3;
    private static final int NDEF = 6;
    private ActivityController<Activity> controller;
    private PageNode page;
    private ShadowNfcAdapter nfc;
    /** The NDEF messages written to the fake tag. */
    private final List<Object> received = new ArrayList<>();
    private Tag tag;

    @Before
    public void setUp() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        controller = Robolectric.buildActivity(Activity.class).setup();
        nfc = shadowOf(NfcAdapter.getDefaultAdapter(controller.get()));
        nfc.setEnabled(true);
        page = JsStep.page(controller.get());
    }

    @After
    public void tearDown() {
        JsStep.reset();
    }

    private JSONObject call(String api, String json) {
        return JsStep.call(page, api, json).answer();
    }

    /** A tag that answers as a device would: it connects and takes NDEF writes. */
    private Tag tag() {
        INfcTag service = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class[]{INfcTag.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "ndefWrite":
                            received.add(args[1]);
                            return 0;
                        case "isTagUpToDate":
                        case "isPresent":
                        case "isNdef":
                        case "ndefIsWritable":
                            return true;
                        default:
                            return method.getReturnType() == boolean.class ? false
                                    : method.getReturnType() == int.class ? 0 : null;
                    }
                });
        Bundle nfcA = new Bundle();
        nfcA.putShort("sak", (short) 0x08);
        nfcA.putByteArray("atqa", new byte[]{4, 0});
        Bundle ndef = new Bundle();
        ndef.putInt("ndefmaxlength", 716);
        ndef.putInt("ndefcardstate", 2);
        ndef.putInt("ndeftype", 2);
        tag = new Tag(new byte[]{1, 2, 3, 4}, new int[]{NFC_A, ISO_DEP, NDEF}, new Bundle[]{nfcA, new Bundle(), ndef}, 7, 1L, service);
        return tag;
    }

    /** Discovery on, then the tag is held to the phone (the activity gets its intent). */
    private void discoverTag() {
        assertTrue(call("startNFCDiscovery", "{}").getBooleanValue("success"));
        assertNotNull(nfc.getTechLists());
        NdefMessage message = new NdefMessage(NdefRecord.createUri("https://tag.example/a"));
        ((AppNode) page.getApp()).onNewIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, tag())
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message}));
        JSONObject discovered = JsStep.awaitEvent(page, "NFCDiscovered");
        assertNotNull(discovered);
        assertEquals("[\"NFC-A\",\"ISO-DEP\",\"NDEF\"]", discovered.getJSONObject("data").getJSONObject("data").getJSONArray("techs").toJSONString());
    }

    @Test
    public void adapterState() {
        assertTrue(call("getNFCAdapter", "{}").getBooleanValue("success"));
        nfc.setEnabled(false);
        assertEquals(13001, (int) call("getNFCAdapter", "{}").getInteger("error"));
    }

    @Test
    public void enableGoesThroughTheSettings() {
        nfc.setEnabled(false);
        JsStep.Result enable = JsStep.call(page, "enableNFC", "{}", 0);
        assertNull(enable.answer());
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        nfc.setEnabled(true);
        controller.pause().resume();
        assertTrue(enable.awaitAnswer(2000).getBooleanValue("success"));
    }

    @Test
    public void aTagsTechCall() throws Exception {
        discoverTag();
        assertEquals(8, (int) answerOf("getNFCTag", "a", "NFC-A", "getNfcASak").getInteger("sak"));
        assertTrue(call("getNFCTag", "{\"instanceId\":\"i\",\"tech\":\"ISO-DEP\"}").getBooleanValue("success"));
        assertEquals(13022, (int) call("transceiveNFC", "{\"instanceId\":\"i\",\"data\":{\"ArrayBuffer\":[0,164]}}").getInteger("error"));
        assertTrue(call("connectNFC", "{\"instanceId\":\"i\"}").getBooleanValue("success"));
        ShadowIsoDep isoDep = Shadow.extract(technology("i"));
        isoDep.setTransceiveResponse(new byte[]{(byte) 0x90, 0});
        JSONObject answer = call("transceiveNFC", "{\"instanceId\":\"i\",\"data\":{\"ArrayBuffer\":[0,164,4,0]}}");
        assertArrayEquals(new byte[]{(byte) 0x90, 0}, answer.getBytes("data"));
        assertTrue(call("closeNFC", "{\"instanceId\":\"i\"}").getBooleanValue("success"));
    }

    private JSONObject answerOf(String getTag, String instanceId, String tech, String api) {
        assertTrue(call(getTag, "{\"instanceId\":\"" + instanceId + "\",\"tech\":\"" + tech + "\"}").getBooleanValue("success"));
        return call(api, "{\"instanceId\":\"" + instanceId + "\"}");
    }

    /** The tag technology the extension keeps under the instance id. */
    private Object technology(String instanceId) throws Exception {
        Object extension = page.getApp().getExtensionManager().getExtensions(NFCBridgeExtension.class, page).get(0);
        Field field = NFCBridgeExtension.class.getDeclaredField("tagInstances");
        field.setAccessible(true);
        return ((NfcTagInstance) ((Map<?, ?>) field.get(extension)).get(instanceId)).technology;
    }

    @Test
    public void ndefWrite() {
        discoverTag();
        assertTrue(call("getNFCTag", "{\"instanceId\":\"n\",\"tech\":\"NDEF\"}").getBooleanValue("success"));
        assertTrue(call("connectNFC", "{\"instanceId\":\"n\"}").getBooleanValue("success"));
        // Robolectric's tag technologies connect only in their shadow; the tag is told as a device would be.
        tag.setConnectedTechnology(NDEF);
        assertTrue(call("writeNdefMessage", "{\"instanceId\":\"n\",\"texts\":[\"hello\"],\"uris\":[\"https://tag.example/b\"]}")
                .getBooleanValue("success"));
        NdefRecord[] records = ((NdefMessage) received.get(0)).getRecords();
        assertEquals(2, records.length);
        assertEquals("https://tag.example/b", records[1].toUri().toString());
    }

    @Test
    public void harmlessMistakesAreAnswered() {
        discoverTag();
        assertEquals(13014, (int) call("getNFCTag", "{\"instanceId\":\"x\",\"tech\":\"NFC-Z\"}").getInteger("error"));
        assertEquals(13020, (int) call("connectNFC", "{\"instanceId\":\"missing\"}").getInteger("error"));
        assertEquals(13019, (int) call("stopNFCDiscovery", "{}").getInteger("error"));
    }
}
