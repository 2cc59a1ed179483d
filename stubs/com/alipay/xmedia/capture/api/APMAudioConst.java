// Stand-in for the xmedia audio capture's states, as its listener hears them.
package com.alipay.xmedia.capture.api;

public class APMAudioConst {
    public static final int STATUS_STARTED = 2;
    public static final int STATUS_RELEASED = 8;
    public static final int STATUS_CANCELED = 9;
    public static final int STATUS_RECORDING = 20;
    public static final int STATUS_STOPPED = 30;
    public static final int STATUS_INTERRUPTED = 90;

    public static String toStatus(int status) {
        switch (status) {
            case STATUS_STARTED:
                return "started";
            case STATUS_RELEASED:
                return "released";
            case STATUS_CANCELED:
                return "canceled";
            case STATUS_RECORDING:
                return "recording";
            case STATUS_STOPPED:
                return "stopped";
            case STATUS_INTERRUPTED:
                return "interrupted";
            default:
                return "status " + status;
        }
    }
}
