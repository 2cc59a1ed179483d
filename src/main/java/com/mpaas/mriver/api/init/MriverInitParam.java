/*
 * Options for the Mriver component, passed through the mPaaS init parameters and read back by
 * MriverInitServiceImpl under the name MRIVER. Each setter returns this, so calls can be chained
 * from getDefault(). By default Mriver and the UC engine both start automatically with logging on,
 * and no callbacks are set.
 */
package com.mpaas.mriver.api.init;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.mpaas.core.ComponentInitParam;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
public class MriverInitParam extends ComponentInitParam {
    public static final String NAME = "MRIVER";
    /**
     * When false, MriverInitServiceImpl skips its background init entirely, and the UC step with
     * it.
     */
    private boolean autoInitMriver = true;
    /**
     * Read only after Mriver init succeeds and a UC bundle is present; false then skips UC init
     * without calling the UC callback.
     */
    private boolean autoInitUc = true;
    /**
     * Passed to enableLogging by both Mriver.init and MriverInitServiceImpl.
     */
    private boolean enableLog = true;
    private MriverInitCallback mriverInitCallback = null;
    /**
     * Also receives the Mriver init error when that step fails, since UC init is then never
     * attempted.
     */
    private UCInitCallback ucInitCallback = null;

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
    public interface MriverInitCallback {
        void onError(Exception exc);

        void onInit();
    }

    @MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-mriver-mriver")
    public interface UCInitCallback {
        void onError(Exception exc);

        void onInit();
    }

    public static MriverInitParam getDefault() {
        return new MriverInitParam();
    }

    public boolean isAutoInitMriver() {
        return this.autoInitMriver;
    }

    public MriverInitParam setAutoInitMriver(boolean autoInitMriver) {
        this.autoInitMriver = autoInitMriver;
        return this;
    }

    public boolean isAutoInitUc() {
        return this.autoInitUc;
    }

    public MriverInitParam setAutoInitUc(boolean autoInitUc) {
        this.autoInitUc = autoInitUc;
        return this;
    }

    public boolean isEnableLog() {
        return this.enableLog;
    }

    public MriverInitParam setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public MriverInitCallback getMriverInitCallback() {
        return this.mriverInitCallback;
    }

    public MriverInitParam setMriverInitCallback(MriverInitCallback mriverInitCallback) {
        this.mriverInitCallback = mriverInitCallback;
        return this;
    }

    public UCInitCallback getUCInitCallback() {
        return this.ucInitCallback;
    }

    public MriverInitParam setUCInitCallback(UCInitCallback ucInitCallback) {
        this.ucInitCallback = ucInitCallback;
        return this;
    }

    @Override
    public String getName() {
        return "MRIVER";
    }
}
