package com.alipay.android.phone.multimedia.xmediacorebiz.utils;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Receives the camera frames that the page's camera sends for one process id: between init and
 * uninit, each frame posted for that id goes to the callback.
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
public class XImageReceiver {
    private static final Map<String, XImageReceiver> sReceivers = new ConcurrentHashMap<>();

    private final String mProcessId;
    private volatile ImageCallback mCallback;

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":android-phone-multimedia-xmediacorebiz")
    public interface ImageCallback {
        void onYuvFrameAvailable(byte[] data, int width, int height, int rotation);

        void onRgbFrameAvailable(byte[] data, int width, int height);
    }

    public XImageReceiver(String processId) {
        mProcessId = processId;
    }

    public void init() {
        sReceivers.put(mProcessId, this);
    }

    public void uninit() {
        sReceivers.remove(mProcessId, this);
    }

    public void setCallback(ImageCallback callback) {
        mCallback = callback;
    }

    /** The camera's side: an NV21 frame for a process; false when no receiver takes it. */
    public static boolean postYuvFrame(String processId, byte[] data, int width, int height, int rotation) {
        XImageReceiver receiver = sReceivers.get(processId);
        ImageCallback callback = receiver == null ? null : receiver.mCallback;
        if (callback == null) {
            return false;
        }
        callback.onYuvFrameAvailable(data, width, height, rotation);
        return true;
    }
}
