/*
 * Shared base for the file and image services: init prepares the media environment, guarded by a
 * static flag that every subclass shares.
 */
package com.mpaas.multimedia.adapter.api;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.multimediabiz.biz.service.NoAlipayFrameworkUtils;

public class MPMediaService {

    private static boolean hasInit = false;

    protected static void init(Context context) {
        if (!hasInit) {
            hasInit = true;
            NoAlipayFrameworkUtils.initEnv(context);
        }
    }

}
