/*
 * Runs one client connection per service. setParam and setCallback must come first. connect then
 * checks the bond, replaces any old socket with one built from the SocketParam, and starts a
 * thread that connects and reads until end of stream, an error or destroy. Opens, reads and drops
 * reach the callback under the socket id, while writes run on the caller's thread; the volatile
 * flags carry state between them.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.task;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothMethodRouter;
import com.alibaba.ariver.commonability.bluetooth.bt.Response;
import com.alibaba.ariver.commonability.bluetooth.bt.SocketParam;
import com.alibaba.ariver.commonability.bluetooth.bt.api.BluetoothSocketCallback;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnSendMessageListener;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * One client socket: created and connected by connect(), then read on its own thread until it
 * closes. Events go to the callback under the socket id.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class BluetoothSocketService {

    private static final String TAG = "CommonAbility#BluetoothSocketService";
    private final String mSocketId;
    private BluetoothSocketCallback mCallback;
    private String mAddress;
    private SocketParam mParam;
    private volatile BluetoothSocket mSocket;
    /**
     * Set by the worker after connect succeeds, and cleared when reading ends or on destroy; write
     * depends on it.
     */
    private volatile boolean mConnected;
    /**
     * Once set, the worker stops reporting errors and closes, since those follow from destroy
     * closing the socket.
     */
    private volatile boolean mDestroyed;
    private Thread mThread;

    public BluetoothSocketService(String socketId) {
        mSocketId = socketId;
    }

    public String socketId() {
        return mSocketId;
    }

    public void setCallback(BluetoothSocketCallback callback) {
        mCallback = callback;
    }

    public void setParam(String address, SocketParam param) {
        mAddress = address;
        mParam = param;
    }

    public BluetoothSocket getBluetoothSocket() {
        return mSocket;
    }

    public boolean isConnected() {
        return mConnected && mSocket != null && mSocket.isConnected();
    }

    /** Creates the socket for the device, then connects and reads on a thread of its own. */
    public synchronized void connect() {
        // A live worker means a connect or read is still running, so a second call is ignored
        // rather than opening a second socket.
        if (mThread != null && mThread.isAlive()) {
            return;
        }
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mAddress);
        // Unpaired devices are refused with NOT_PAIR before any socket is made.
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            mCallback.onError(mSocketId, Response.NOT_PAIR);
            return;
        }
        // The previous socket is closed before being replaced, so it does not stay open when
        // connect runs again after a drop.
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException e) {
                RVLogger.e(TAG, "close " + mSocketId, e);
            }
        }
        try {
            mSocket = BluetoothMethodRouter.createBluetoothSocket(device, mParam);
        } catch (Exception e) {
            RVLogger.e(TAG, "createBluetoothSocket", e);
            mSocket = null;
        }
        if (mSocket == null) {
            mCallback.onError(mSocketId, Response.UNKNOWN_SOCKET_PARAM);
            return;
        }
        // The worker uses this local copy, so a later connect that swaps mSocket cannot change
        // which socket it connects and reads.
        final BluetoothSocket socket = mSocket;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket.connect();
                } catch (IOException e) {
                    RVLogger.e(TAG, "connect " + mSocketId, e);
                    try {
                        socket.close();
                    } catch (IOException closeError) {
                        RVLogger.e(TAG, "close " + mSocketId, closeError);
                    }
                    // A failure after destroy comes from destroy closing the socket under the
                    // blocking connect, so it is not reported.
                    if (!mDestroyed) {
                        mCallback.onError(mSocketId, Response.CONNECT_ERROR);
                    }
                    return;
                }
                mConnected = true;
                mCallback.onSocketStateChanged(mSocketId, true, null);
                read(socket);
            }
        }, "bt-socket-" + mSocketId);
        mThread.start();
    }

    private void read(BluetoothSocket socket) {
        // The buffer is reused, so each message is a copy of exactly count bytes. For example,
        // 1500 waiting bytes may arrive as 1024 and then 476, each in its own onMessage.
        byte[] buffer = new byte[1024];
        try {
            InputStream in = socket.getInputStream();
            int count;
            while (!mDestroyed && (count = in.read(buffer)) != -1) {
                if (count > 0) {
                    mCallback.onMessage(mSocketId, Arrays.copyOf(buffer, count));
                }
            }
        } catch (IOException e) {
            // Closing the socket, by destroy or the peer, ends a blocking read with an
            // IOException, which is only logged.
            RVLogger.d(TAG, "read " + mSocketId + " ended: " + e.getMessage());
        }
        boolean wasConnected = mConnected;
        mConnected = false;
        // A drop is reported only for a socket that had opened, and only when destroy did not
        // cause it.
        if (!mDestroyed && wasConnected) {
            mCallback.onSocketStateChanged(mSocketId, false, Response.CONNECT_ERROR);
        }
    }

    public void write(byte[] data, OnSendMessageListener listener) {
        // An unconnected socket gets the error twice: once on the callback and once on the
        // listener.
        if (!isConnected()) {
            mCallback.onError(mSocketId, Response.NOT_CONNECTED);
            listener.onSendMessage(mSocketId, false, Response.error(Response.NOT_CONNECTED));
            return;
        }
        try {
            mSocket.getOutputStream().write(data);
            mSocket.getOutputStream().flush();
            listener.onSendMessage(mSocketId, true, Response.success());
        } catch (IOException e) {
            RVLogger.e(TAG, "write " + mSocketId, e);
            mCallback.onError(mSocketId, Response.WRITE_ERROR);
            listener.onSendMessage(mSocketId, false, Response.error(Response.WRITE_ERROR));
        }
    }

    public void destroy() {
        // Flags are set before closing, so the worker, woken by the close, already sees it was
        // destroyed and stays silent.
        mDestroyed = true;
        mConnected = false;
        BluetoothSocket socket = mSocket;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                RVLogger.e(TAG, "close " + mSocketId, e);
            }
        }
        if (mThread != null) {
            mThread.interrupt();
        }
    }
}
