/*
 * Base Runnable that keeps a postcode string given at construction, for subclasses to read when
 * they run.
 */
package com.alipay.mobile.scan.arplatform.util;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product",
        Product = ":android-phone-wallet-arplatform")
public abstract class StampRunnable implements Runnable {
    protected String postcode = null;

    public StampRunnable(String inPostcode) {
        this.postcode = inPostcode;
    }
}
