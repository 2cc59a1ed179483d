/*
 * Single-method callback that receives a View and an int position. BaseListAdapter stores one of
 * these.
 */
package com.zenvabex.asiangameshz.api.widget.recyclerview;

import android.view.View;

public interface OnCustomListener {
    void onCustomerListener(View view, int position);
}
