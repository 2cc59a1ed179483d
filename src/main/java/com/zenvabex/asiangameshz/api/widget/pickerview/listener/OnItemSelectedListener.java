/*
 * Single-method callback that is handed one int index.
 */
package com.zenvabex.asiangameshz.api.widget.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
