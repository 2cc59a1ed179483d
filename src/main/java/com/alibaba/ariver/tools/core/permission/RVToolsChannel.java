package com.alibaba.ariver.tools.core.permission;

/**
 * How the app was started for debugging. The channel name is the value of the start param
 * {@code RVTools_channel} that names it.
 */
public enum RVToolsChannel {
    UNKNOWN("unknown", "未知渠道"),
    ASSISTANT_SCAN("assistantScan", "调试助手扫码"),
    ALIPAY_HOME_SCAN("homeScan", "首页扫码"),
    START_BY_OTHER_TOOLS("otherTools", "其他工具启动");

    private final String mChannelName;
    private final String mChannelDesc;

    RVToolsChannel(String channelName, String channelDesc) {
        mChannelName = channelName;
        mChannelDesc = channelDesc;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public String getChannelDesc() {
        return mChannelDesc;
    }
}
