package com.alipay.android.phone.alice;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * A JS call's native callback context, with the engine session it was made in (-1 once answered).
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "base-component", Product = ":android-phone-wallet-ant3d")
public class JsContext {
    public long context;
    public long session;

    public JsContext(long context, long session) {
        this.context = context;
        this.session = session;
    }
}
