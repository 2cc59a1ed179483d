/*
 * Single callback that receives the Activity being resumed and returns nothing.
 */
package com.mpaas.cdp.api;

import android.app.Activity;

import com.alipay.mobile.framework.MpaasClassInfo;

/**
 * 本地window开屏广告需要的生命周期
 */
@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-mpaas-cdp-cdp")
public interface IMCdpLifeCycleApi {

    void onResume(Activity activity);
}
