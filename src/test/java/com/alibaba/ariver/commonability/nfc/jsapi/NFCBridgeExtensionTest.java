/*
 * Exercises NFCBridgeExtension's JS API on a page whose activity uses Robolectric's NfcAdapter
 * shadow. setUp calls DeviceStep.phone() and takes the adapter shadow before the page is built.
 * discoverTag, which every tag test runs first, starts discovery and has DeviceStep present a tag
 * with NFC-A, ISO-DEP and NDEF. Tests then bind a tech to an instance id, connect, transceive or
 * write, and check the answers and error codes. NDEF writes land in DeviceStep.NDEF_WRITES, which
 * tearDown clears.
 */
package com.alibaba.ariver.commonability.nfc.jsapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.provider.Settings;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.fastjson.JSONObject;
import com.zenvabex.asiangameshz.run.DeviceStep;
import com.zenvabex.asiangameshz.run.JsStep;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.lang.reflect.Field;
import java.util.Map;

/** The NFC JS API, called through the host's bridge on Robolectric's NFC adapter and a fake tag. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NFCBridgeExtensionTest {
    private ActivityController<Activity> controller;
    private PageNode page;
    private ShadowNfcAdapter nfc;

    @Before
    public void setUp() {
        DeviceStep.phone();
        controller = Robolectric.buildActivity(Activity.class).setup();
        // The shadow lets tests switch the adapter on and off and read the tech lists that
        // discovery registers.
        nfc = shadowOf(NfcAdapter.getDefaultAdapter(controller.get()));
        page = JsStep.page(controller.get());
    }

    @After
    public void tearDown() {
        JsStep.reset();
        DeviceStep.NDEF_WRITES.clear();
    }

    private JSONObject call(String api, String json) {
        return JsStep.call(page, api, json).answer();
    }

    /** Discovery on, then the tag is held to the phone (the activity gets its intent). */
    private void discoverTag() throws Exception {
        assertTrue(call("startNFCDiscovery", "{}").getBooleanValue("success"));
        // Discovery must register tech lists on the adapter; null here means it never reached the
        // adapter.
        assertNotNull(nfc.getTechLists());
        DeviceStep.run(page, "nfc-tag", "{\"techs\":[\"NFC-A\",\"ISO-DEP\",\"NDEF\"]}");
        // Waits for NFCDiscovered on the page. Its data.data.techs must list the tag's techs in
        // the order DeviceStep gave them.
        JSONObject discovered = JsStep.awaitEvent(page, "NFCDiscovered");
        assertNotNull(discovered);
        assertEquals("[\"NFC-A\",\"ISO-DEP\",\"NDEF\"]", discovered.getJSONObject("data").getJSONObject("data").getJSONArray("techs").toJSONString());
    }

    @Test
    public void adapterState() {
        assertTrue(call("getNFCAdapter", "{}").getBooleanValue("success"));
        nfc.setEnabled(false);
        // With the adapter off, getNFCAdapter answers error 13001.
        assertEquals(13001, (int) call("getNFCAdapter", "{}").getInteger("error"));
    }

    @Test
    public void enableGoesThroughTheSettings() {
        nfc.setEnabled(false);
        // enableNFC opens the NFC settings screen instead of answering, so answer() is null at
        // this point.
        JsStep.Result enable = JsStep.call(page, "enableNFC", "{}", 0);
        assertNull(enable.answer());
        assertEquals(Settings.ACTION_NFC_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        nfc.setEnabled(true);
        // Pausing and resuming the activity, as on return from settings, lets enableNFC look at
        // the adapter again. It is now on, so the call answers success.
        JsStep.clientOr(controller).pause().resume();
        assertTrue(enable.awaitAnswer(2000).getBooleanValue("success"));
    }

    @Test
    public void aTagsTechCall() throws Exception {
        discoverTag();
        // getNfcASak answers the SAK of the fake NFC-A tag, 8.
        assertEquals(8, (int) answerOf("getNFCTag", "a", "NFC-A", "getNfcASak").getInteger("sak"));
        assertTrue(call("getNFCTag", "{\"instanceId\":\"i\",\"tech\":\"ISO-DEP\"}").getBooleanValue("success"));
        // Before connectNFC, transceive on the ISO-DEP instance answers 13022.
        assertEquals(13022, (int) call("transceiveNFC", "{\"instanceId\":\"i\",\"data\":{\"ArrayBuffer\":[0,164]}}").getInteger("error"));
        assertTrue(call("connectNFC", "{\"instanceId\":\"i\"}").getBooleanValue("success"));
        // The ShadowIsoDep behind the instance's technology sets the bytes that the next
        // transceive returns. The answer must carry them back as data.
        ShadowIsoDep isoDep = Shadow.extract(technology("i"));
        isoDep.setTransceiveResponse(new byte[]{(byte) 0x90, 0});
        JSONObject answer = call("transceiveNFC", "{\"instanceId\":\"i\",\"data\":{\"ArrayBuffer\":[0,164,4,0]}}");
        assertArrayEquals(new byte[]{(byte) 0x90, 0}, answer.getBytes("data"));
        assertTrue(call("closeNFC", "{\"instanceId\":\"i\"}").getBooleanValue("success"));
    }

    /**
     * Binds the tech to the instance id, asserting success, then calls api with only that id.
     */
    private JSONObject answerOf(String getTag, String instanceId, String tech, String api) {
        assertTrue(call(getTag, "{\"instanceId\":\"" + instanceId + "\",\"tech\":\"" + tech + "\"}").getBooleanValue("success"));
        return call(api, "{\"instanceId\":\"" + instanceId + "\"}");
    }

    /** The tag technology the extension keeps under the instance id. */
    private Object technology(String instanceId) throws Exception {
        // Reads the private tagInstances map by reflection from the page's first
        // NFCBridgeExtension. It returns the technology field of the NfcTagInstance stored under
        // the id.
        Object extension = page.getApp().getExtensionManager().getExtensions(NFCBridgeExtension.class, page).get(0);
        Field field = NFCBridgeExtension.class.getDeclaredField("tagInstances");
        field.setAccessible(true);
        return ((NfcTagInstance) ((Map<?, ?>) field.get(extension)).get(instanceId)).technology;
    }

    @Test
    public void ndefWrite() throws Exception {
        discoverTag();
        assertTrue(call("getNFCTag", "{\"instanceId\":\"n\",\"tech\":\"NDEF\"}").getBooleanValue("success"));
        assertTrue(call("connectNFC", "{\"instanceId\":\"n\"}").getBooleanValue("success"));
        // One text and one uri give two records in the written message, with the uri record
        // second.
        assertTrue(call("writeNdefMessage", "{\"instanceId\":\"n\",\"texts\":[\"hello\"],\"uris\":[\"https://tag.example/b\"]}")
                .getBooleanValue("success"));
        NdefRecord[] records = DeviceStep.NDEF_WRITES.get(0).getRecords();
        assertEquals(2, records.length);
        assertEquals("https://tag.example/b", records[1].toUri().toString());
    }

    @Test
    public void harmlessMistakesAreAnswered() throws Exception {
        discoverTag();
        // An unknown tech name answers 13014, an instance id never bound answers 13020, and
        // stopNFCDiscovery answers 13019 in this state.
        assertEquals(13014, (int) call("getNFCTag", "{\"instanceId\":\"x\",\"tech\":\"NFC-Z\"}").getInteger("error"));
        assertEquals(13020, (int) call("connectNFC", "{\"instanceId\":\"missing\"}").getInteger("error"));
        assertEquals(13019, (int) call("stopNFCDiscovery", "{}").getInteger("error"));
    }

    @Test
    public void aTechTheTagLacksIsNotSupported() throws Exception {
        discoverTag();
        // NFC-B is a tech the tag does not carry, so the answer is 13015 rather than 13014. The
        // failed getNFCTag leaves nothing under b, so connectNFC answers 13020.
        assertEquals(13015, (int) call("getNFCTag", "{\"instanceId\":\"b\",\"tech\":\"NFC-B\"}").getInteger("error"));
        assertEquals(13020, (int) call("connectNFC", "{\"instanceId\":\"b\"}").getInteger("error"));
    }
}
