/*
 * Forwards ACL link changes to one listener. After onCreate supplies a context, registerReceiver
 * subscribes to the connected and disconnected broadcasts. onReceive passes each device address
 * with a connected flag, and onDestroy unregisters and forgets the context.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import com.alibaba.ariver.commonability.bluetooth.bt.api.LifeCycle;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnDeviceConnectionListener;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * Turns the ACL connect and disconnect broadcasts into onConnectionChanged.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BluetoothConnectionReceiver extends BroadcastReceiver implements LifeCycle {

    private static final String TAG = "CommonAbility#BluetoothConnectionReceiver";
    private Context mContext;
    private OnDeviceConnectionListener mListener;
    private boolean mRegistered;

    @Override
    public void onCreate(@NonNull Context context) {
        mContext = context;
    }

    /**
     * May be set before or after registering; broadcasts arriving while it is null, or without a
     * device extra, are dropped.
     */
    public void setOnDeviceConnectionListener(OnDeviceConnectionListener listener) {
        mListener = listener;
    }

    public void registerReceiver() {
        // Needs onCreate first. The flag keeps repeated calls from registering twice and lets
        // onDestroy unregister only what was registered.
        if (mContext != null && !mRegistered) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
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
        mContext = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null || mListener == null) {
            return;
        }
        // Only the two ACL actions are registered, so anything other than ACTION_ACL_CONNECTED is
        // the disconnect.
        boolean connected = BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction());
        RVLogger.d(TAG, device.getAddress() + " connected:" + connected);
        mListener.onConnectionChanged(device.getAddress(), connected);
    }
}
