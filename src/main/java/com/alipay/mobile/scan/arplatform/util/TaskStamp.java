/*
 * Issues a tag built from a class's simple name, its creation time and a round number that
 * addPostcode advances, and checks a given string against the current tag.
 */
package com.alipay.mobile.scan.arplatform.util;

import android.text.TextUtils;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown",
        Level = "product",
        Product = ":android-phone-wallet-arplatform")
public class TaskStamp {
    private String baseCode;
    private volatile String city;
    private volatile int round;

    /**
     * Returns true only when the string exactly matches the current tag; a null tag matches
     * nothing, not even null.
     */
    public boolean belongsTheZone(String inPostcode) {
        return this.city != null && TextUtils.equals(this.city, inPostcode);
    }

    /**
     * Example: class Foo at time 1000 gives Foo(1000)_0, and each later addPostcode gives
     * Foo(1000)_1, _2 and so on. A null class clears the tag.
     */
    public void produceCity(Class clazz) {
        if (clazz == null) {
            this.round = 0;
            this.baseCode = null;
            this.city = null;
            return;
        }
        this.round = 0;
        long time = System.currentTimeMillis();
        this.baseCode = clazz.getSimpleName() + "(" + time + ")";
        this.city = this.baseCode + "_0";
    }

    public void addPostcode() {
        this.round++;
        this.city = this.baseCode + "_" + this.round;
    }

    public String getCity() {
        return this.city;
    }
}
