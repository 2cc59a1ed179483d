/*
 * Builds the hotpatch dynamic-release query: the HOTPATCH biz type, the hotpatch version from the
 * log context, and an issue description kept in the "DynamicReleaseTools" preferences.
 */
package com.alipay.android.phone.mobilecommon.dynamicrelease.processor.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseRequestParameter;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.quinox.utils.StringUtil;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

/**
 * Hotpatch请求参数
 *
 */
public class HotpatchRequestParameter implements DynamicReleaseRequestParameter {
    private final Context context;

    public HotpatchRequestParameter(Context context) {
        this.context = context;
    }

    /* (non-Javadoc)
     * @see com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseRequestParameter#getRequestParam()
     */
    @Override
    public DynamicResourceParam getRequestParam() {
        DynamicResourceParam drParam = new DynamicResourceParam();

        // Note: HOTPATCH表示动态Hotpatch发布
        drParam.bizType = DynamicResourceBizType.HOTPATCH;
        // 更新版本号
        drParam.updateVersion = LoggerFactory.getLogContext().getHotpatchVersion();
        SharedPreferences sp = context.getSharedPreferences("DynamicReleaseTools",
            Context.MODE_PRIVATE);
        // The stored description is sent only while a real patch version exists. An empty version
        // or "0", the reset value, removes the stored key and sends an empty string, so a stale
        // description never outlives its patch.
        if (!StringUtil.isEmpty(drParam.updateVersion) && !"0".equals(drParam.updateVersion)) {
            drParam.issueDesc = sp.getString("hotpatch_issue_desc", "");
        } else {
            sp.edit().remove("hotpatch_issue_desc").apply();
            drParam.issueDesc = "";
        }

        return drParam;
    }
}
