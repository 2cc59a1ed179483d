package com.zenvabex.asiangameshz.run;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.INfcTag;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import com.alibaba.ariver.app.AppNode;
import com.alibaba.ariver.app.PageNode;
import com.alibaba.ariver.commonability.bluetooth.ble.utils.BluetoothHelper;
import com.alibaba.ariver.commonability.bluetooth.bt.task.BluetoothSocketService;
import com.alibaba.ariver.commonability.bluetooth.jsapi.BluetoothExtension;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The run command's step {@code device <action> <json>}: the other side of the Bluetooth and NFC
 * calls, played on Robolectric's shadows (a remote Bluetooth device, an NFC tag held to the phone).
 * <ul>
 * <li>{@code bt-found {"deviceId","name","rssi"}}: a device is in range (found by a running discovery)
 * and will accept a pairing.</li>
 * <li>{@code bt-bond {"deviceId","accept"}}: the device takes (or refuses) the pairing.</li>
 * <li>{@code bt-send {"socketId","data":"hex"}}: the device sends bytes on the socket;
 * {@code bt-read {"socketId"}}: what the device got on it.</li>
 * <li>{@code nfc-tag {"techs":["NFC-A","ISO-DEP","NDEF"],"uri"}}: a tag is held to the phone.</li>
 * </ul>
 */
public final class DeviceStep {
    private static final String[] TECH_NAMES = {"", "NFC-A", "NFC-B", "ISO-DEP", "NFC-F", "NFC-V", "NDEF"};
    /** The NDEF messages written to the tags given by nfcTag. */
    public static final List<NdefMessage> NDEF_WRITES = new ArrayList<>();

    private DeviceStep() {
    }

    /** The run's phone: Bluetooth on, NFC present and on. */
    public static void phone() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
    }

    /**
     * Runs the step against the mini-program page of the js steps; gives what the device did and
     * what the page got since (answers, events) as lines for the run's log.
     */
    public static String run(Activity activity, String action, String json) throws Exception {
        String done = "  " + run(JsStep.page(activity), action, json) + "\n";
        JsStep.settle(300);
        return (done + JsStep.report()).replaceAll("\\s+$", "");
    }

    public static String run(PageNode page, String action, String json) throws Exception {
        JSONObject args = json == null || json.trim().isEmpty() ? new JSONObject() : JSON.parseObject(json);
        Context app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        switch (action) {
            case "bt-found": {
                BluetoothDevice device = adapter.getRemoteDevice(args.getString("deviceId"));
                shadowOf(device).setName(args.getString("name"));
                shadowOf(device).setCreatedBond(true);
                app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                        .putExtra(BluetoothDevice.EXTRA_RSSI, args.getShortValue("rssi")));
                return "device " + device.getAddress() + " in range";
            }
            case "bt-bond": {
                BluetoothDevice device = adapter.getRemoteDevice(args.getString("deviceId"));
                boolean accept = !args.containsKey("accept") || args.getBooleanValue("accept");
                int state = accept ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE;
                shadowOf(device).setBondState(state);
                if (accept) {
                    Set<BluetoothDevice> bonded = new HashSet<>(adapter.getBondedDevices());
                    bonded.add(device);
                    shadowOf(adapter).setBondedDevices(bonded);
                }
                app.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                        .putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_BOND_STATE, state));
                return "device " + device.getAddress() + (accept ? " bonded" : " refused the pairing");
            }
            case "bt-send": {
                OutputStream out = shadowOf(socket(page, args.getString("socketId"))).getInputStreamFeeder();
                out.write(hex(args.getString("data")));
                out.flush();
                return "device sent " + args.getString("data");
            }
            case "bt-read": {
                InputStream in = shadowOf(socket(page, args.getString("socketId"))).getOutputStreamSink();
                byte[] bytes = new byte[in.available()];
                int count = in.read(bytes, 0, bytes.length);
                return "device got " + BluetoothHelper.bytesToHexString(Arrays.copyOf(bytes, Math.max(count, 0)));
            }
            case "location": {
                // the phone's GPS fix (WGS-84), with the app allowed to read it
                shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
                LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
                shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
                Location location = new Location(LocationManager.GPS_PROVIDER);
                location.setLatitude(args.getDoubleValue("latitude"));
                location.setLongitude(args.getDoubleValue("longitude"));
                location.setAccuracy(5);
                location.setTime(System.currentTimeMillis());
                shadowOf(manager).simulateLocation(location);
                // the AMap location SDK's fix too (its stand-in's setting)
                System.setProperty("amap.location", location.getLatitude() + "," + location.getLongitude());
                return "location " + location.getLatitude() + "," + location.getLongitude();
            }
            case "nfc-tag": {
                JSONArray techs = args.getJSONArray("techs");
                List<String> names = techs == null ? Arrays.asList("NFC-A", "ISO-DEP", "NDEF") : techs.toJavaList(String.class);
                String uri = args.containsKey("uri") ? args.getString("uri") : "https://tag.example/a";
                ((AppNode) page.getApp()).onNewIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                        .putExtra(NfcAdapter.EXTRA_TAG, nfcTag(names))
                        .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{new NdefMessage(NdefRecord.createUri(uri))}));
                return "tag " + names + " held to the phone";
            }
            default:
                throw new IllegalArgumentException("unknown device action: " + action);
        }
    }

    /**
     * A tag of these techs (NFC-A sak 08, atqa 0400; a writable NDEF tag) whose chip connects and
     * takes NDEF writes (kept in NDEF_WRITES). Robolectric's tag technologies connect only in their
     * shadow, so the tag is made with NDEF selected, as connecting it would do on a phone.
     */
    public static Tag nfcTag(List<String> names) {
        INfcTag chip = (INfcTag) Proxy.newProxyInstance(INfcTag.class.getClassLoader(), new Class[]{INfcTag.class},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "ndefWrite":
                            NDEF_WRITES.add((NdefMessage) args[1]);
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
        int[] techs = new int[names.size()];
        Bundle[] extras = new Bundle[names.size()];
        for (int i = 0; i < techs.length; i++) {
            techs[i] = Arrays.asList(TECH_NAMES).indexOf(names.get(i));
            extras[i] = new Bundle();
            if (techs[i] == 1) {
                extras[i].putShort("sak", (short) 0x08);
                extras[i].putByteArray("atqa", new byte[]{4, 0});
            } else if (techs[i] == 6) {
                extras[i].putInt("ndefmaxlength", 716);
                extras[i].putInt("ndefcardstate", 2);
                extras[i].putInt("ndeftype", 2);
            }
        }
        Tag tag = new Tag(new byte[]{1, 2, 3, 4}, techs, extras, 7, 1L, chip);
        if (names.contains("NDEF")) {
            tag.setConnectedTechnology(6);
        }
        return tag;
    }

    /** The device end of a socket the page created: the one the Bluetooth extension holds under the id. */
    public static BluetoothSocket socket(PageNode page, String socketId) throws Exception {
        Object extension = page.getApp().getExtensionManager().getExtensions(BluetoothExtension.class, page).get(0);
        Object service = field(extension, BluetoothExtension.class, "mBluetoothService");
        Map<?, ?> sockets = (Map<?, ?>) field(service, service.getClass(), "mSocketServiceManager");
        return ((BluetoothSocketService) sockets.get(socketId)).getBluetoothSocket();
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static byte[] hex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
