/*
 * Receives the index of the item selected in the picker.
 */
package com.zenvabex.asiangameshz.widget.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
