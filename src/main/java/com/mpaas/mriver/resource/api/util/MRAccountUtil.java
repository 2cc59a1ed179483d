/*
 * Resolves the current user id and caches it process-wide, asking the account service first and
 * the logging context second.
 */
package com.mpaas.mriver.resource.api.util;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVAccountService;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * 获取当前userId
 *
 */
public class MRAccountUtil {
    /**
     * The placeholder doubles as the "not yet resolved" marker: while the cache holds it, every
     * call repeats the lookup, so a user id that becomes available later is still picked up.
     */
    private static String cachedUserId = "dummy_userid";

    public static String getUserId() {
        if ("dummy_userid".equals(cachedUserId)) {
            RVAccountService accountService = RVProxy.get(RVAccountService.class);
            String uid = null;
            if (accountService != null) {
                uid = accountService.getUserId();
            }
            if (TextUtils.isEmpty(uid)) {
                uid = LoggerFactory.getLogContext().getUserId();
            }
            if (TextUtils.isEmpty(uid)) {
                uid = "dummy_userid";
            }
            cachedUserId = uid;
        }

        if (RVKernelUtils.isDebug()) {
            RVLogger.d("MRV.AriverRes", "getUserId: " + cachedUserId);
        }

        return cachedUserId;
    }
}
