/*
 * Called when a picker is dismissed, with the dismissed object passed in.
 */
package com.zenvabex.asiangameshz.widget.pickerview.listener;

public interface OnDismissListener {
    public void onDismiss(Object o);
}
