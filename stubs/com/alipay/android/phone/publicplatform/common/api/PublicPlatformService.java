// Stand-in for the life account (public platform) service: it keeps which life accounts the user of this device follows.
package com.alipay.android.phone.publicplatform.common.api;

import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.client.result.AddFollowResult;

import java.util.HashSet;
import java.util.Set;

public class PublicPlatformService {
    private final Set<String> follows = new HashSet<>();

    /**
     * In this stub userId is ignored, so every user shares one set of follows.
     */
    public synchronized boolean isFollow(String userId, String publicId) {
        return follows.contains(publicId);
    }

    public synchronized AddFollowResult addFollow(FollowReq req) {
        AddFollowResult result = new AddFollowResult();
        if (req == null || req.followObjectId == null || req.followObjectId.isEmpty()) {
            result.success = false;
            result.resultCode = "PARAM_ILLEGAL";
            result.resultMsg = "no life account";
            return result;
        }
        follows.add(req.followObjectId);
        result.success = true;
        result.resultCode = "SUCCESS";
        return result;
    }
}
