/*
 * Implements the CDP log interface by passing each tag and message straight to the matching
 * android.util.Log level, so the output goes to logcat.
 */
package com.mpaas.cdp.iml;

import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.cdp.api.IMCdpLogApi;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public class AndroidMCdpLogApi implements IMCdpLogApi {

    @Override
    public void i(String mTag, String msg) {
        Log.i(mTag, msg);
    }

    @Override
    public void e(String mTag, String msg) {
        Log.e(mTag, msg);
    }

    /**
     * The three-argument overload also hands the throwable to Log.e, which appends its stack trace
     * to the entry.
     */
    @Override
    public void e(String mTag, String msg, Throwable tr) {
        Log.e(mTag, msg, tr);
    }

    @Override
    public void d(String mTag, String msg) {
        Log.d(mTag, msg);
    }

    @Override
    public void v(String mTag, String msg) {
        Log.v(mTag, msg);

    }

    @Override
    public void w(String mTag, String msg) {
        Log.w(mTag, msg);

    }
}
