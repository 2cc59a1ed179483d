/*
 * Collects classic Bluetooth discovery broadcasts into a device map for one scan session and hands
 * them to an OnDeviceFoundListener, either as each device is found (interval 0) or in batches from
 * a main-looper timer every interval milliseconds. onCreate must run first because it sets the
 * context, adapter and handler. setOnDeviceFoundListener must come before registerReceiver, which
 * resets the handler, copies the listener and settings into it, registers for
 * found/started/finished actions and schedules the first timed flush. When discovery finishes, the
 * receiver restarts it and registers itself again. onDestroy clears the context, so later
 * registerReceiver calls do nothing.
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
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.ariver.commonability.bluetooth.bt.api.LifeCycle;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnDeviceFoundListener;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BluetoothDiscoveryReceiver extends BroadcastReceiver implements LifeCycle {

    private static final String TAG = "CommonAbility#BluetoothDiscoveryReceiver";

    private BluetoothAdapter mBluetoothAdapter;
    private ScannerHandler mScannerHandler;
    private OnDeviceFoundListener mListener;
    /**
     * Guards unregisterReceiverInner so Context.unregisterReceiver is called only for a live
     * registration, since that call throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    private volatile boolean mRegistered;
    private Context mContext;

    @Override
    public void onCreate(@NonNull Context context) {
        mContext = context;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The handler runs on the main looper, so timed flushes run on the same thread as
        // onReceive for a receiver registered without a scheduler, and the handler's lists need no
        // locking.
        mScannerHandler = new ScannerHandler(Looper.getMainLooper());
    }

    public void setOnDeviceFoundListener(@NonNull OnDeviceFoundListener listener) {
        mListener = listener;
    }

    public void registerReceiver(boolean allowDuplicatesKey, int interval) {
        if (mContext != null) {
            // Drops any earlier registration and pending timer first, so repeated calls never
            // register twice or leave two flush loops running.
            unregisterReceiver();
            mScannerHandler.clear();
            mScannerHandler.setInterval(interval);
            mScannerHandler.setAllowDuplicatesKey(allowDuplicatesKey);
            // The listener is copied at this point, so a listener set afterwards is only used
            // after the next registerReceiver.
            mScannerHandler.setOnDeviceFoundListener(mListener);
            registerReceiverInner();
            // With interval 1000 the first batch goes out after one second; with interval 0
            // nothing is scheduled and onReceive flushes directly.
            mScannerHandler.prepareNextFlush();
        }
    }

    private void registerReceiverInner() {
        RVLogger.d(TAG, "registerReceiverInner");
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mContext.registerReceiver(this, filter);
        mRegistered = true;
    }

    /**
     * Returns the live values view of the handler's map, which the next registerReceiver empties.
     */
    public Collection<BluetoothDeviceMirror> getDeviceMirrors() {
        return mScannerHandler.getScanDevices();
    }

    public void unregisterReceiver() {
        RVLogger.d(TAG, "unregisterReceiver");
        unregisterReceiverInner();
        mScannerHandler.cancelFlush();
    }

    private void unregisterReceiverInner() {
        if (mRegistered) {
            mContext.unregisterReceiver(this);
            mRegistered = false;
        }
    }

    @Override
    public void onDestroy() {
        unregisterReceiver();
        mContext = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case BluetoothDevice.ACTION_FOUND:
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        BluetoothDeviceMirror deviceMirror = BluetoothDeviceMirror.createMirror(device);
                        // A missing RSSI extra gives 0, both when there are no extras and through
                        // getShort's default.
                        deviceMirror.RSSI = intent.getExtras() != null ? intent.getExtras().getShort(BluetoothDevice.EXTRA_RSSI) : 0;
                        mScannerHandler.addBluetoothDeviceMirror(deviceMirror);
                        // Delivers at once only when interval is 0; otherwise the device waits for
                        // the next timed flush.
                        mScannerHandler.flush(false);
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    RVLogger.d(TAG, "start discovery");
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    RVLogger.d(TAG, "finish discovery");
                    // restart discovery so scanning continues until explicitly stopped
                    mBluetoothAdapter.cancelDiscovery();
                    mBluetoothAdapter.startDiscovery();
                    unregisterReceiverInner();
                    registerReceiverInner();
                    break;
                default:
                    break;

            }
        }
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
    private static class ScannerHandler extends Handler {
        private final static int FLUSH_DATA = 1;
        /**
         * Devices first seen since the last flush; filled only when duplicates are not allowed.
         */
        private List<BluetoothDeviceMirror> mIncreasedDeviceMirror = new ArrayList<>();
        /**
         * Latest mirror per deviceId+type key for the whole session, cleared only by clear().
         */
        private Map<String, BluetoothDeviceMirror> mDeviceMap = new ArrayMap<>();
        private OnDeviceFoundListener mListener;
        private int mInterval;
        private boolean mAllowDuplicatesKey;

        ScannerHandler(Looper looper) {
            super(looper);
        }

        public void setInterval(int interval) {
            this.mInterval = interval;
        }

        public void setAllowDuplicatesKey(boolean allowDuplicatesKey) {
            this.mAllowDuplicatesKey = allowDuplicatesKey;
        }

        void addBluetoothDeviceMirror(BluetoothDeviceMirror deviceMirror) {
            if (deviceMirror != null) {
                String key = deviceMirror.deviceId + deviceMirror.type;
                // With duplicates disallowed, only the first sighting of a key is queued and later
                // sightings just replace the map entry; with duplicates allowed nothing is queued.
                if (!mAllowDuplicatesKey && !mDeviceMap.containsKey(key)) {
                    mIncreasedDeviceMirror.add(deviceMirror);
                }
                mDeviceMap.put(key, deviceMirror);
            }
        }

        void setOnDeviceFoundListener(OnDeviceFoundListener listener) {
            this.mListener = listener;
        }

        void flush(boolean isTimeout) {
            if (mInterval == 0 || isTimeout) {
                // Example with interval 0 and duplicates disallowed: device X found sends [X]; X
                // found again queues nothing, sendInfo is empty and no callback fires. With
                // duplicates allowed, every found device resends the whole map.
                if (mListener != null && (!mIncreasedDeviceMirror.isEmpty() || !mDeviceMap.isEmpty())) {
                    List<BluetoothDeviceMirror> sendInfo = new ArrayList<>();
                    if (mAllowDuplicatesKey) {
                        sendInfo.addAll(mDeviceMap.values());
                    } else {
                        sendInfo.addAll(mIncreasedDeviceMirror);
                        mIncreasedDeviceMirror.clear();
                    }

                    if (!sendInfo.isEmpty()) {
                        RVLogger.d(TAG, "flush data:" + sendInfo.size());
                        mListener.onDeviceFound(sendInfo);

                    }
                }
            }
        }

        /**
         * handleMessage calls this after each timed flush, so one call starts a repeating loop
         * that only cancelFlush stops.
         */
        private void prepareNextFlush() {
            if (mInterval != 0) {
                sendEmptyMessageDelayed(FLUSH_DATA, mInterval);
            }
        }

        private void cancelFlush() {
            removeMessages(FLUSH_DATA);
        }

        public void clear() {
            if (!mDeviceMap.isEmpty()) {
                mDeviceMap.clear();
            }
            if (!mIncreasedDeviceMirror.isEmpty()) {
                mIncreasedDeviceMirror.clear();
            }
        }

        public Collection<BluetoothDeviceMirror> getScanDevices() {
            return mDeviceMap.values();
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == FLUSH_DATA) {
                // Timed flush passes true so it delivers even though interval is non-zero, then
                // schedules the next one.
                flush(true);
                prepareNextFlush();
            }
        }

    }

}
