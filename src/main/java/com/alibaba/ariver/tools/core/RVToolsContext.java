package com.alibaba.ariver.tools.core;

import com.alibaba.ariver.app.api.activity.StartClientBundle;

/**
 * State of one RVTools install: its start param and, online, its network config.
 */
public class RVToolsContext {
    private RVToolsStartParam mStartParam;
    private NetWorkConfig mNetWorkConfig;

    public RVToolsStartParam getStartParam() {
        return mStartParam;
    }

    public void setStartParam(RVToolsStartParam startParam) {
        mStartParam = startParam;
    }

    public NetWorkConfig getNetWorkConfig() {
        return mNetWorkConfig;
    }

    public void setNetWorkConfig(NetWorkConfig netWorkConfig) {
        mNetWorkConfig = netWorkConfig;
    }

    /**
     * True once a network config was set, which initNetWork does before it connects.
     */
    public boolean isNetWorkEnabled() {
        return mNetWorkConfig != null;
    }

    public boolean isOnlineMode() {
        return mStartParam != null && mStartParam.getStartMode() == RVToolsStartMode.NETWORK;
    }

    /**
     * The bundle RVTools started with, the same one its init cost time is written to.
     */
    public StartClientBundle getStartInfo() {
        return mStartParam.getTinyAppStartClientBundle();
    }
}
