// Stand-in for the mini-program container kernel (host, not rebuilt): the settings of one RPC proxy.
package com.alibaba.ariver.kernel.common.rpc;

import java.util.Map;

public class RVRpcConfig {
    private String mTinyAppId;
    private Map<String, String> mRequestHeader;

    public String getTinyAppId() {
        return mTinyAppId;
    }

    public Map<String, String> getRequestHeader() {
        return mRequestHeader;
    }

    public static class Builder {
        private final RVRpcConfig mConfig = new RVRpcConfig();

        public Builder tinyAppId(String tinyAppId) {
            mConfig.mTinyAppId = tinyAppId;
            return this;
        }

        public Builder requestHeader(Map<String, String> requestHeader) {
            mConfig.mRequestHeader = requestHeader;
            return this;
        }

        public RVRpcConfig build() {
            return mConfig;
        }
    }
}
