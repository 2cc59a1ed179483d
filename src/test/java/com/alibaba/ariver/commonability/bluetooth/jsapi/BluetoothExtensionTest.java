/*
 * Drives the classic Bluetooth JS calls end to end against Robolectric's shadow adapter and
 * device, checking the answers and events the page receives. setUp grants location permission,
 * turns on ta_bluetooth_support, fetches the default adapter and a shadow device at ADDRESS, and
 * opens a page to call on. tearDown resets JsStep and clears the config, so each test starts
 * fresh. Radio-side changes are fed in through shadows and system broadcasts, and results are read
 * back through call, which returns the JSON answer to a single API call.
 */
package com.alibaba.ariver.commonability.bluetooth.jsapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.fastjson.JSONObject;
import com.zenvabex.asiangameshz.run.DeviceStep;
import com.zenvabex.asiangameshz.run.JsStep;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.PipedInputStream;
import java.util.Collections;

/** The classic Bluetooth JS API, called through the host's bridge on Robolectric's Bluetooth. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BluetoothExtensionTest {
    /**
     * A fixed MAC address that getRemoteDevice accepts. The tests expect it back as deviceId.
     */
    private static final String ADDRESS = "00:11:22:AA:BB:CC";
    /**
     * The standard Serial Port Profile UUID, passed as the socket's service uuid.
     */
    private static final String SPP = "00001101-0000-1000-8000-00805F9B34FB";
    private PageNode page;
    private BluetoothAdapter adapter;
    private BluetoothDevice device;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Turns classic Bluetooth support on for the page. Two tests below set it to false to
        // check the answers given when it is off.
        RVProxy.get(RVConfigService.class).putConfigCache("ta_bluetooth_support", "true");
        DeviceStep.phone();
        adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName("Printer");
        page = JsStep.page(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @After
    public void tearDown() {
        JsStep.reset();
        // Set back to null so the next test does not start with this value.
        RVProxy.get(RVConfigService.class).putConfigCache("ta_bluetooth_support", null);
    }

    /**
     * Returns the answer to one API call. Pairing uses the four-argument form instead, because its
     * answer arrives later.
     */
    private JSONObject call(String api, String json) {
        return JsStep.call(page, api, json).answer();
    }

    @Test
    public void adapterOpensAndCloses() {
        // Before openBluetoothAdapter, the device list is refused with error 10000.
        assertEquals(10000, (int) call("getBluetoothDevices", "{\"includeClassic\":true}").getInteger("error"));
        assertTrue(call("openBluetoothAdapter", "{}").getBooleanValue("success"));
        assertTrue(call("getBluetoothDevices", "{\"includeClassic\":true}").containsKey("devices"));
        assertTrue(call("closeBluetoothAdapter", "{}").getBooleanValue("success"));
        // The same 10000 error comes back once the adapter has been closed.
        assertEquals(10000, (int) call("getBluetoothDevices", "{\"includeClassic\":true}").getInteger("error"));
        // With the shadow adapter disabled, open itself fails with 10001.
        shadowOf(adapter).setEnabled(false);
        assertEquals(10001, (int) call("openBluetoothAdapter", "{}").getInteger("error"));
    }

    @Test
    public void discoveryReportsFoundDevicesAfterAReopen() {
        // Open, close, then open again before discovery, so the found-device path has to work on a
        // reopened adapter.
        call("openBluetoothAdapter", "{}");
        call("closeBluetoothAdapter", "{}");
        call("openBluetoothAdapter", "{}");
        assertTrue(call("startBluetoothDevicesDiscovery", "{\"includeClassic\":true}").getBooleanValue("success"));
        // Robolectric delivers this broadcast to the registered receivers as if the system had
        // found the device with an RSSI of -40.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_RSSI, (short) -40));
        JSONObject found = JsStep.awaitEvent(page, "bluetoothDeviceFound");
        assertNotNull(found);
        // The event's payload sits two data levels deep, and its devices array holds the found
        // device first.
        JSONObject first = found.getJSONObject("data").getJSONObject("data").getJSONArray("devices").getJSONObject(0);
        assertEquals(ADDRESS, first.getString("deviceId"));
        assertEquals(-40, (int) first.getInteger("RSSI"));
        // The name Printer comes from the shadow device set up in setUp, which shows that a found
        // device is also returned by getBluetoothDevices.
        JSONObject devices = call("getBluetoothDevices", "{\"includeClassic\":true}");
        assertEquals("Printer", devices.getJSONArray("devices").getJSONObject(0).getString("name"));
        assertTrue(call("stopBluetoothDevicesDiscovery", "{\"includeClassic\":true}").getBooleanValue("success"));
        // Stopping discovery has to end discovery on the adapter itself, not just answer success.
        assertTrue(!adapter.isDiscovering());
    }

    @Test
    public void pairingAnswersWhenTheBondIsMade() {
        call("openBluetoothAdapter", "{}");
        // Makes createBond on the shadow device report that a bond was started, so pairing waits
        // for the bond broadcast.
        shadowOf(device).setCreatedBond(true);
        // The trailing 0 asks for the answer without waiting, which is why answer() below is still
        // null.
        JsStep.Result pair = JsStep.call(page, "makeBluetoothPair",
                "{\"deviceId\":\"" + ADDRESS + "\",\"pin\":{\"ArrayBuffer\":[1,2,3,4]}}", 0);
        assertNull(pair.answer());
        // The pin from the call, bytes 1 2 3 4, is checked on the device after the answer arrives.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // The bond state is set on the shadow before this broadcast goes out, and the broadcast
        // carries BOND_BONDED as well.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        // Waits up to 2000 ms for the answer that was held back.
        assertTrue(pair.awaitAnswer(2000).getBooleanValue("success"));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, shadowOf(device).getPin());
        // getBluetoothPairs reads the adapter's bonded set, so the device is placed there
        // explicitly.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        assertEquals(ADDRESS, call("getBluetoothPairs", "{}").getJSONArray("devices").getJSONObject(0).getString("deviceId"));
    }

    @Test
    public void socketRoundTrip() throws Exception {
        call("openBluetoothAdapter", "{}");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // auth and encrypt are both true and the SPP uuid is used. The open event only follows the
        // connect call below.
        assertTrue(call("createBluetoothSocket", "{\"socketId\":\"s1\",\"deviceId\":\"" + ADDRESS
                + "\",\"auth\":true,\"encrypt\":true,\"uuid\":\"" + SPP + "\"}").getBooleanValue("success"));
        assertTrue(call("connectBluetoothSocket", "{\"socketId\":\"s1\"}").getBooleanValue("success"));
        assertNotNull(JsStep.awaitEvent(page, "BluetoothSocketOpen"));

        assertTrue(call("writeBluetoothSocketValue", "{\"socketId\":\"s1\",\"data\":{\"ArrayBuffer\":[104,105]}}")
                .getBooleanValue("success"));
        // The shadow socket's output sink shows what the page wrote: the ArrayBuffer bytes 104 and
        // 105, checked against "hi".
        PipedInputStream sent = shadowOf(DeviceStep.socket(page, "s1")).getOutputStreamSink();
        byte[] bytes = new byte[2];
        assertEquals(2, sent.read(bytes));
        assertArrayEquals("hi".getBytes(), bytes);

        // Bytes written to the shadow's input feeder reach the extension as data from the remote
        // device, and flush pushes them through the pipe.
        shadowOf(DeviceStep.socket(page, "s1")).getInputStreamFeeder().write(new byte[]{(byte) 0xCA, (byte) 0xFE});
        shadowOf(DeviceStep.socket(page, "s1")).getInputStreamFeeder().flush();
        JSONObject message = JsStep.awaitEvent(page, "BluetoothSocketMessage");
        // Incoming bytes reach the page as upper-case hex, so 0xCA 0xFE arrives as CAFE.
        assertEquals("CAFE", message.getJSONObject("data").getJSONObject("data").getString("data"));

        assertTrue(call("closeBluetoothSocket", "{\"socketId\":\"s1\"}").getBooleanValue("success"));
        assertNotNull(JsStep.awaitEvent(page, "BluetoothSocketClose"));
        // Closing s1 a second time is answered with error 60002.
        assertEquals(60002, (int) call("closeBluetoothSocket", "{\"socketId\":\"s1\"}").getInteger("error"));
    }

    @Test
    public void aMissingDeviceIdIsAnInvalidParam() {
        call("openBluetoothAdapter", "{}");
        // A missing deviceId gets error 2 from both socket creation and pairing.
        assertEquals(2, (int) call("createBluetoothSocket", "{\"socketId\":\"s1\"}").getInteger("error"));
        assertEquals(2, (int) call("makeBluetoothPair", "{}").getInteger("error"));
    }

    @Test
    public void socketCallsAnswerWhenClassicBluetoothIsOff() {
        // With classic support off, the adapter is still opened (its answer is not checked), and
        // each socket call answers error 4.
        RVProxy.get(RVConfigService.class).putConfigCache("ta_bluetooth_support", "false");
        call("openBluetoothAdapter", "{}");
        assertEquals(4, (int) call("createBluetoothSocket", "{\"socketId\":\"s1\",\"deviceId\":\"" + ADDRESS + "\"}")
                .getInteger("error"));
        assertEquals(4, (int) call("connectBluetoothSocket", "{\"socketId\":\"s1\"}").getInteger("error"));
    }

    @Test
    public void otherClassicCallsAnswerWhenClassicBluetoothIsOff() {
        // The write, close, pair, cancel-pair and pairs-list calls all answer error 4 in the same
        // situation.
        RVProxy.get(RVConfigService.class).putConfigCache("ta_bluetooth_support", "false");
        call("openBluetoothAdapter", "{}");
        assertEquals(4, (int) call("writeBluetoothSocketValue", "{\"socketId\":\"s1\",\"data\":{\"ArrayBuffer\":[104,105]}}")
                .getInteger("error"));
        assertEquals(4, (int) call("closeBluetoothSocket", "{\"socketId\":\"s1\"}").getInteger("error"));
        assertEquals(4, (int) call("makeBluetoothPair", "{\"deviceId\":\"" + ADDRESS + "\"}").getInteger("error"));
        assertEquals(4, (int) call("cancelBluetoothPair", "{\"deviceId\":\"" + ADDRESS + "\"}").getInteger("error"));
        assertEquals(4, (int) call("getBluetoothPairs", "{}").getInteger("error"));
    }
}
