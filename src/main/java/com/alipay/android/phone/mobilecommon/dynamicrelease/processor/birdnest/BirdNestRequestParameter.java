/*
 * Builds the dynamic-release query for BirdNest resources. Each call to getRequestParam creates a
 * new DynamicResourceParam, tags it with the BIRDNEST biz type and copies in the BirdNest version
 * the log context currently holds, so the answer is relative to what the client already has.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.birdnest;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseRequestParameter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

/**
 * 动态打包请求参数
 *
 */
public final class BirdNestRequestParameter implements DynamicReleaseRequestParameter {

    Context context;

    public BirdNestRequestParameter(Context context) {
        this.context = context;
    }

    @Override
    public final DynamicResourceParam getRequestParam() {
        DynamicResourceParam param = new DynamicResourceParam();

        // Note: BIRDNEST表示动态打包资源
        param.bizType = DynamicResourceBizType.BIRDNEST;
        // 更新版本号
        param.updateVersion = LoggerFactory.getLogContext().getBirdNestVersion();

        return param;
    }

}
