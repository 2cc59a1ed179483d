/*
 * Immutable event that carries a page-switch mode string and returns it unchanged from getMode.
 */
package com.zenvabex.asiangameshz.event;

//切换页面
public class ChangePageEvent {
    private final String mode;

    public ChangePageEvent(String mode) {
        this.mode = mode;
    }

    public String getMode() {
        return mode;
    }
}
