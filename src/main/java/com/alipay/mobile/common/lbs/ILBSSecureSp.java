/*
 * Declares one hook that turns on encryption for a given Context.
 */
package com.alipay.mobile.common.lbs;

import android.content.Context;

public interface ILBSSecureSp {
    public void enableEncrypt(Context context);
}
