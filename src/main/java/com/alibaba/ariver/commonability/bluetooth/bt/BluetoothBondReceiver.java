/*
 * Tracks pair requests by device address. makeBluetoothPair records a PendingPair, asks BondUtils
 * to create the bond, and posts a timeout on the main looper. onReceive, listening for bond-state
 * and pairing-request broadcasts, supplies the stored pin and settles the request. Every outcome
 * goes through finish, which removes the entry, cancels its timeout and calls the listener, so
 * each recorded request is answered at most once. onCreate must come before registerReceiver.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.alibaba.ariver.commonability.bluetooth.bt.api.LifeCycle;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnBondStateListener;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pairs devices: starts the bond, gives the pin when the device asks for it, and answers each pair
 * request once, when the bond is made, refused, or not made within its timeout.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BluetoothBondReceiver extends BroadcastReceiver implements LifeCycle {

    private static final String TAG = "CommonAbility#BluetoothBondReceiver";
    private Context mContext;
    private boolean mRegistered;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * At most one pending request per address; entries leave only through finish or onDestroy.
     */
    private final Map<String, PendingPair> mPending = new ConcurrentHashMap<>();

    private static class PendingPair {
        byte[] pin;
        OnBondStateListener listener;
        Runnable timeout;
    }

    @Override
    public void onCreate(@NonNull Context context) {
        mContext = context;
    }

    public void registerReceiver() {
        // Needs a context from onCreate; the flag makes repeated calls register once.
        if (mContext != null && !mRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
            mContext.registerReceiver(this, filter);
            mRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        if (mRegistered) {
            mContext.unregisterReceiver(this);
            mRegistered = false;
        }
        // Cancels every posted timeout so none fires after teardown; the listeners of these
        // requests get no answer.
        for (PendingPair pending : mPending.values()) {
            mHandler.removeCallbacks(pending.timeout);
        }
        mPending.clear();
        mContext = null;
    }

    public void makeBluetoothPair(final BluetoothDevice device, byte[] pin, int timeout, OnBondStateListener listener) {
        final String address = device.getAddress();
        // An already bonded device is answered success at once, and no request is recorded.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            listener.onBondStateChanged(address, Response.success());
            return;
        }
        PendingPair pending = new PendingPair();
        pending.pin = pin;
        pending.listener = listener;
        pending.timeout = new Runnable() {
            @Override
            public void run() {
                finish(address, Response.error(Response.OPERATION_TIMEOUT));
            }
        };
        // A newer request for the same address replaces the old one, whose timeout is cancelled
        // and whose listener gets PAIR_EXCEPTION.
        PendingPair previous = mPending.put(address, pending);
        if (previous != null) {
            mHandler.removeCallbacks(previous.timeout);
            previous.listener.onBondStateChanged(address, Response.error(Response.PAIR_EXCEPTION));
        }
        // If the bond cannot even be started, the request is settled now and no timeout is posted.
        if (!BondUtils.createBond(device)) {
            finish(address, Response.error(Response.PAIR_EXCEPTION));
            return;
        }
        // timeout is in milliseconds; if it fires first, finish answers OPERATION_TIMEOUT.
        mHandler.postDelayed(pending.timeout, timeout);
    }

    public void cancelBluetoothPair(BluetoothDevice device, OnBondStateListener listener) {
        // A bond in progress is cancelled; otherwise an existing bond is removed. The listener
        // hears only whether that call succeeded. A pending request for the device is settled
        // through onReceive if the state then turns to BOND_NONE.
        boolean result = device.getBondState() == BluetoothDevice.BOND_BONDING
                ? BondUtils.cancelBondProcess(device) : BondUtils.removeBond(device);
        listener.onBondStateChanged(device.getAddress(),
                result ? Response.success() : Response.error(Response.CANCEL_PAIR_EXCEPTION));
    }

    public List<BluetoothDeviceMirror> getBluetoothPairs() {
        List<BluetoothDeviceMirror> pairs = new ArrayList<>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.getBondedDevices() != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                pairs.add(BluetoothDeviceMirror.createMirror(device));
            }
        }
        return pairs;
    }

    private void finish(String address, Response response) {
        // Removing first means a late second outcome, such as a broadcast after a timeout, finds
        // nothing and does nothing.
        PendingPair pending = mPending.remove(address);
        if (pending != null) {
            mHandler.removeCallbacks(pending.timeout);
            pending.listener.onBondStateChanged(address, response);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Broadcasts about devices with no pending request are ignored.
        if (device == null || !mPending.containsKey(device.getAddress())) {
            return;
        }
        if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction())) {
            byte[] pin = mPending.get(device.getAddress()).pin;
            // A null or empty pin leaves the pairing request unanswered here.
            if (pin != null && pin.length > 0) {
                BondUtils.setPin(device, pin);
            }
            return;
        }
        int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
        RVLogger.d(TAG, device.getAddress() + " bond state:" + state);
        // BOND_BONDING and the ERROR default are ignored. Only the two end states settle the
        // request, and BOND_NONE is read as refusal.
        if (state == BluetoothDevice.BOND_BONDED) {
            finish(device.getAddress(), Response.success());
        } else if (state == BluetoothDevice.BOND_NONE) {
            finish(device.getAddress(), Response.error(Response.USER_DENIED));
        }
    }
}
