/*
 * Immutable event that carries the decoded code text; QRScanActivity posts it on the default
 * EventBus after a successful scan.
 */
package com.zenvabex.asiangameshz.event;

//扫码成功
public class ScanCodeSuccessEvent {
    private final String result;

    public ScanCodeSuccessEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
