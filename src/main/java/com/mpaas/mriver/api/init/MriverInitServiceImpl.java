/*
 * Starts Mriver, then the UC engine, when the service is created, using the MriverInitParam
 * registered with the mPaaS init parameters, or defaults when none was given. The work runs on a
 * new thread named mriver-init, so onCreate returns at once and every callback runs on that
 * thread. UC init runs only after Mriver init succeeds; each step reports its outcome to its own
 * callback, and a Mriver failure is also passed to the UC callback.
 */
package com.mpaas.mriver.api.init;

import android.os.Bundle;
import android.util.Log;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.core.MPInitParam;
import com.mpaas.core.impl.MPInit;
import com.mpaas.mriver.base.setup.MRSetupComposer;
import com.mpaas.mriver.nebula.api.uc.MRUCService;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public class MriverInitServiceImpl extends MriverInitService {
    @Override
    protected void onCreate(Bundle bundle) {
        final MriverInitParam threadParam;
        MPInitParam mpInitParam = MPInit.getMPInitParam();
        // Falls back to a new MPInitParam when MPInit holds none, so the lookup below never runs
        // on null.
        if (mpInitParam == null) {
            mpInitParam = MPInitParam.obtain();
        }
        final MriverInitParam mriverInitParam = (MriverInitParam) mpInitParam.getComponentInitParam(MriverInitParam.NAME);
        // With no MRIVER entry, defaults apply: Mriver and UC both initialize automatically with
        // logging on.
        if (mriverInitParam == null) {
            threadParam = MriverInitParam.getDefault();
        } else {
            threadParam = mriverInitParam;
        }
        if (!threadParam.isAutoInitMriver()) {
            Log.d("MriverInitService", "Do not auto init mriver by param.");
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The result of initUc is ignored; its outcome reaches the caller only through
                    // the UC callback.
                    if (MriverInitServiceImpl.this.initMriver(threadParam)) {
                        MriverInitServiceImpl.this.initUc(threadParam);
                    }
                }
            }, "mriver-init").start();
        }
    }

    @Override
    protected void onDestroy(Bundle bundle) {
    }

    private boolean initMriver(MriverInitParam param) {
        boolean isError = false;
        Log.d("MriverInitService", "start init mriver");
        try {
            // Setup uses the application context of the micro application framework; any exception
            // from it is caught below.
            MRSetupComposer.current().setApplication(getMicroApplicationContext().getApplicationContext()).enableLogging(param.isEnableLog()).init();
            if (param.getMriverInitCallback() != null) {
                param.getMriverInitCallback().onInit();
            }
        } catch (Exception e) {
            isError = true;
            Log.e("MriverInitService", "init mriver failed", e);
            if (param.getMriverInitCallback() != null) {
                param.getMriverInitCallback().onError(e);
            }
            // The UC callback is told as well, because initUc will not run after this failure.
            if (param.getUCInitCallback() != null) {
                param.getUCInitCallback().onError(e);
            }
        }
        Log.d("MriverInitService", "end init mriver");
        if (isError) {
            return false;
        }
        return true;
    }

    private boolean initUc(MriverInitParam param) {
        boolean isError = false;
        // A missing UC bundle is reported to the UC callback even when autoInitUc is false, and
        // initUc still returns true in that case.
        if (!MRUCService.getInstance().hasUCBundle()) {
            if (param.getUCInitCallback() != null) {
                param.getUCInitCallback().onError(new Exception("No uc bundle"));
            }
        } else if (param.isAutoInitUc()) {
            Log.d("MriverInitService", "start init uc");
            try {
                MRUCService.getInstance().init(getMicroApplicationContext().getApplicationContext(), true);
                if (param.getUCInitCallback() != null) {
                    param.getUCInitCallback().onInit();
                }
            } catch (Exception e) {
                isError = true;
                if (param.getUCInitCallback() != null) {
                    param.getUCInitCallback().onError(e);
                }
            }
            Log.d("MriverInitService", "end init uc");
        }
        if (isError) {
            return false;
        }
        return true;
    }
}
