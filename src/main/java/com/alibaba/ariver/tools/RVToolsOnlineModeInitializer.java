/*
 * Builds the NETWORK-mode start param for scan launches, which require a link group.
 * ASSISTANT_SCAN reads it from config while it is fresh, and ALIPAY_HOME_SCAN reads the linkGroup
 * start parameter. Without a link group it returns null, which makes runIfNeeded roll back. With
 * one, it records the link group and useOnlineServer in the bundle before building.
 */
package com.alibaba.ariver.tools;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.core.RVToolsStartParam;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.utils.RVToolsHelper;
import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
@Keep
class RVToolsOnlineModeInitializer {
    private static final String TAG = "RVTools_OnlineModeInitializer";

    RVToolsOnlineModeInitializer() {
    }

    static RVToolsStartParam parseStartParam(App app, RVToolsChannel channel, StartClientBundle startClientBundle) {
        String linkGroup = getLinkGroup(channel, startClientBundle);
        if (TextUtils.isEmpty(linkGroup)) {
            RVLogger.d(TAG, "channel=" + channel.getChannelDesc() + ", linkGroup is empty");
            return null;
        }

        // Assistant scans get INNER_USER. Home scans, the only other channel that can reach here
        // with a link group, get THIRD_PART_USER.
        Role role = channel == RVToolsChannel.ASSISTANT_SCAN ? Role.INNER_USER : Role.THIRD_PART_USER;

        // These puts change the bundle passed in, which runIfNeeded supplies as its copy, so the
        // caller's original start params stay untouched.
        startClientBundle.startParams.putString("RVTools_linkGroup", linkGroup);
        startClientBundle.startParams.putBoolean("useOnlineServer", true);

        return new RVToolsStartParam.Builder()
                .appModel(app.getData(AppModel.class, false))
                .role(role)
                .startMode(RVToolsStartMode.NETWORK)
                .startClientBundle(startClientBundle)
                .build();
    }

    /**
     * Any channel other than the two scan channels yields an empty link group and therefore a null
     * start param.
     */
    private static String getLinkGroup(RVToolsChannel channel, StartClientBundle startClientBundle) {

        String linkGroup = "";
        switch (channel) {
            case ASSISTANT_SCAN:
                linkGroup = getLinkGroupFromConfigService();
                break;
            case ALIPAY_HOME_SCAN:
                linkGroup = getLinkGroupFromStartParam(startClientBundle);
                break;
            default:
                break;
        }

        if (TextUtils.isEmpty(linkGroup)) {
            RVLogger.d(TAG, "linkGroup=null");
        } else {
            RVLogger.d(TAG, "linkGroup=" + linkGroup);
        }

        return linkGroup;
    }

    /**
     * The stored link group is used only when it is non-empty, its request time is positive, and
     * it is at most 15 minutes (900000 ms) old by wall clock. For example, requested at 1,000,000
     * and checked at 1,900,000 it is used; one millisecond later it is dropped. A missing request
     * time defaults to "-1" and is never fresh.
     */
    private static String getLinkGroupFromConfigService() {
        RVConfigService rvConfigService = RVProxy.get(RVConfigService.class);
        String linkGroupRequestTimeKey = "rvtools_ide_link_group_request_time";
        long linkGroupRequestTime = RVToolsHelper.parseLong(rvConfigService.getConfig(linkGroupRequestTimeKey, "-1"));
        // 15min
        long validLinkGroupTime = 1000 * 60 * 15L;
        String linkGroupKey = "rvtools_ide_link_group";
        String linkGroup = rvConfigService.getConfig(linkGroupKey, "");
        if (!TextUtils.isEmpty(linkGroup) &&
                linkGroupRequestTime > 0 &&
                (System.currentTimeMillis() - linkGroupRequestTime <= validLinkGroupTime)) {
            RVLogger.d(TAG, "use memory link group, linkGroup=" + linkGroup);
        } else {
            linkGroup = "";
        }
        return linkGroup;
    }

    /**
     * A missing linkGroup key yields an empty link group.
     */
    private static String getLinkGroupFromStartParam(StartClientBundle startClientBundle) {
        return BundleUtils.getString(startClientBundle.startParams, "linkGroup", "");
    }
}
