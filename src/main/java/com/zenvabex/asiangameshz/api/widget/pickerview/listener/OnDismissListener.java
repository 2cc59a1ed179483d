/*
 * Single-method callback that is handed one untyped Object.
 */
package com.zenvabex.asiangameshz.api.widget.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object object);
}
