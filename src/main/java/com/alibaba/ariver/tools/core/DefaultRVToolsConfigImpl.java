/*
 * Decides whether the rvtools debugging tools are active for a launch described by a start-params
 * Bundle. The global config switch governs the result: without it the answer is false, and with it
 * the launch must also be a built-in crawling plugin or a debug or trial scene.
 */
package com.alibaba.ariver.tools.core;

import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.resource.api.models.AppInfoScene;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 默认的rvtools配置实现，判断当前是否开启rvtools
 */

@MpaasClassInfo(ExportJarName = "unknown", Level = "product", Product = ":com-alibaba-ariver-ariver")
public class DefaultRVToolsConfigImpl implements RVToolsConfig{

    private AtomicBoolean mDisabled = new AtomicBoolean(false);

    @Override
    public boolean isEnable(Bundle bundle) {
        if (mDisabled.get()) {
            return true;
        }

        boolean isInnerCrawlingPlugin = isInnerCrawlingPlugin(bundle);

        // 全局 rvtools配置只有为true的时候才会开启检查，否则认为是关闭状态
        // 是否开关的优先级 > 是否是内置巡检插件
        // 如果全局开关开启，则验证是否是内置插件，如果是内置插件可以直接判定为开关已打开，不需要继续执行后续检查
        if (isGlobalSwitchOn() && isInnerCrawlingPlugin) {
            return true;
        }

        // 全局开关开启时，debug或体验版场景同样开启
        return isGlobalSwitchOn() && isDebugOrTrialScene(bundle);
    }

    private static boolean isInnerCrawlingPlugin(Bundle bundle) {
        return AppInfoScene.isInnerCrawlingAntPlugin(bundle);
    }

    private static boolean isDebugOrTrialScene(Bundle bundle) {
        AppInfoScene appInfoScene = AppInfoScene.extractScene(bundle);
        // Any scene other than DEBUG or TRIAL counts as not enabled, including whatever
        // extractScene yields for a bundle it does not recognise.
        return AppInfoScene.DEBUG == appInfoScene || AppInfoScene.TRIAL == appInfoScene;
    }

    private static boolean isGlobalSwitchOn() {
        RVConfigService configService = RVProxy.get(RVConfigService.class);
        // Only the text true, in any letter case, turns the switch on. A missing config service or
        // the empty default both give false. Each call queries the config service again.
        return configService != null && "true".equalsIgnoreCase(configService.getConfig("ta_rvtools_global_switch", ""));
    }
}
