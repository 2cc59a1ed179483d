/*
 * Implements ILBSSecureSp: enabling encryption only passes the given context to d.a.
 */
package com.alipay.mobilelbs.biz.impl;

import android.content.Context;

import com.alipay.mobile.common.lbs.ILBSSecureSp;
import com.alipay.mobilelbs.biz.util.d;

public class LBSSecureSpImpl implements ILBSSecureSp
{
    @Override
    public void enableEncrypt(Context context)
    {
        d.a(context);
    }
}
