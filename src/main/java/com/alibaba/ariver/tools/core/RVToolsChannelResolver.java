package com.alibaba.ariver.tools.core;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.tools.core.permission.RVToolsChannel;

/**
 * The channel is named by the start param {@code RVTools_channel}; without it, a {@code linkGroup}
 * start param means the app was scanned from the home page.
 */
public class RVToolsChannelResolver {
    static final String KEY_CHANNEL = "RVTools_channel";

    private RVToolsChannelResolver() {
    }

    public static RVToolsChannel resolveChannel(StartClientBundle startClientBundle) {
        Bundle startParams = startClientBundle == null ? null : startClientBundle.startParams;
        if (startParams == null) {
            return RVToolsChannel.UNKNOWN;
        }
        String channelName = startParams.getString(KEY_CHANNEL);
        for (RVToolsChannel channel : RVToolsChannel.values()) {
            if (channel.getChannelName().equals(channelName)) {
                return channel;
            }
        }
        return TextUtils.isEmpty(startParams.getString("linkGroup")) ? RVToolsChannel.UNKNOWN : RVToolsChannel.ALIPAY_HOME_SCAN;
    }
}
