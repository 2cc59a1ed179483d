/*
 * Two-step life cycle: onCreate hands over a non-null Context, and onDestroy releases what
 * onCreate and later calls set up.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-commonability")
public interface LifeCycle {

    void onCreate(@NonNull Context context);

    void onDestroy();
}
