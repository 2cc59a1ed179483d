/*
 * Issues ids that are unique within the process by appending an atomically incremented counter to
 * a fixed prefix, through the single INSTANCE.
 */
package com.alibaba.ariver.commonability.map.app.core;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicLong;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public class H5MapIDAssistant {
    public static final H5MapIDAssistant INSTANCE = new H5MapIDAssistant();
    private AtomicLong mIDCount = new AtomicLong();
    private static final String MAGIC_NUMBER = "5aCH6Iqx";

    private H5MapIDAssistant(){}

    public String obtainID(){
        // The counter starts at 0, so the first id is the prefix followed by "1", then "2", and so
        // on, even across threads.
        return MAGIC_NUMBER + mIDCount.incrementAndGet();
    }
}
